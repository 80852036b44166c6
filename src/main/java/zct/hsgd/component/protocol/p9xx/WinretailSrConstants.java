/*
 * Holds the relative endpoint paths for the SR and dealer services. The protocol classes here
 * return one of them from getUrl, and each path embeds the number of its protocol; for example,
 * WinProtocol98022 uses SAVE_SAVE_STORE_IMG, whose path contains 98022.
 */
package zct.hsgd.component.protocol.p9xx;

/**
 * Paths carry no host and no leading slash. Each one reads service prefix, api, group, protocol
 * number, v1 and action name, so a new endpoint added here should keep that same layout to match
 * its neighbours.
 */
public class WinretailSrConstants {

	/**获取签到列表*/
	public static final String GET_VISIT_LIST = "api-sfa/api/sfasr/98025/v1/findTask";

	/** 接口98022 保存门店图片*/
	public static final String SAVE_SAVE_STORE_IMG = "api-sfa/api/sfasr/98022/v1/saveStoreImg";

	/** 接口98023 保存任务图片*/
	public static final String SAVE_VISIT_TASK_IMG = "api-sfa/api/sfasr/98023/v1/saveTaskImg";

	/**接口21*/
	public static final String SAVE_UPLOAD_IMG="api-sfa/api/sfasr/98021/v1/uploadImg";

	/**删除图片接口*/
	public static final String SAVE_DELETE_IMG="api-sfa/api/sfasr/98024/v1/delTaskImg";

	/**供货商商品签到任务保存*/
	public static final String SR_TASK_SAVE_INFO="api-taskpackage/api/exhibittaskpackage/22502/v1/saveExhibitTaskPackage";

	/**产品生动化任务照片存储*/
	public static final String SR_TASK_TAKE_PHOTO="api-taskpackage/api/exhibittaskpackage/22501/v1/uploadExhibitTaskPackageImg";

	/** 获取代理商名称接口*/
	public static final String GET_DEALER_SALER = "api-sfa/api/sfasr/98026/v1/updateStatusByDealerSrSalerCode";

	/**获取SR结束签到的数据*/
	public static final String GET_END_VISIT_DATA = "api-sfa/api/sfasr/98027/v1/selectEndOfVisitByDealerSrSalerCode";

	/** 确认结束签到接口*/
	public static final String CONFIRM_END_VISIT = "api-sfa/api/sfasr/98028/v1/updateEndStatusByDealerSrSalerCode";

	/** 提交问题反馈*/
	public static final String SAVE_QUESTION_FEEDBACK = "api-sfa/api/sfadealer/98063/v1/saveQuestionFeedBack";

	/*** 获取问题反馈数据 */
	public static final String GET_QUESTION_FEEDBACK = "api-sfa/api/sfadealer/98062/v1/selectQuestionFeedBack";
	/*
	 * 搜索开门API
	 */
	public static final String SEARCH_DEALER_OPEN = "api-sfa/api/sfadealer/98015/v1/selectSfaDealerIsOpen";

	/** 拜访门店列表 */
	public static final String GET_VISIT_STORE_LIST = "api-sfa/api/sfadealer/98006/v1/findSrVisitStore";

}
