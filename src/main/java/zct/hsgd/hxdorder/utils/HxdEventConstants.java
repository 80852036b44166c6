/*
 * Defines the string event identifiers for the order flow's photo steps: taking, retaking, saving
 * and uploading work-order photos, starting the camera, adding watermarks, the 1401 request and
 * its missing-data cases, and the upload queue. Every value is the same text as its field name, so
 * an event read from logs or compared in code matches the identifier exactly. The class holds no
 * state or behaviour and only supplies these constants.
 */
package zct.hsgd.hxdorder.utils;

/**
 * Each field is a static final String set from a literal, so it is a compile-time constant that
 * Java copies into every class that reads it. A changed value therefore takes effect only where
 * those classes are recompiled. Renaming a field does not change its literal unless that is edited
 * too, so the name and the value can drift apart. DEALER_SENDOVER_UPLOADPHOTO_SUC and
 * DEALER_SENDOVER_UPLOADPHOTO_FAIL share the same note above them but carry different values for
 * the two outcomes.
 */
public class HxdEventConstants {
	//订货的工单验证码页面
	/* 点击补拍照片*/
	public static final String DEALER_SENDOVER_RETAKEPHOTO_CLICK = "DEALER_SENDOVER_RETAKEPHOTO_CLICK";
	/* 集采点击拍照*/
	public static final String DEALER_SENDOVER_TAKEPHOTO_CLICK = "DEALER_SENDOVER_TAKEPHOTO_CLICK";
	/* 点击马上支付*/
	public static final String DEALER_SENDOVER_TAKEPHOTO_GOPAY_CLICK = "DEALER_SENDOVER_TAKEPHOTO_GOPAY_CLICK";
	/* 进入拍照页面*/
	public static final String DEALER_SENDOVER_TAKEPHOTO_PAGE = "DEALER_SENDOVER_TAKEPHOTO_PAGE";
	/* 集采进入拍照页面*/
	public static final String FC_DEALER_SENDOVER_TAKEPHOTO_PAGE = "FC_DEALER_SENDOVER_TAKEPHOTO_PAGE";
	/*集采点击大图*/
	public static final String FC_DEALER_SENDOVER_BIGPHOTO_CLICK = "FC_DEALER_SENDOVER_BIGPHOTO_CLICK";
	/* 退出拍照 return*/
	public static final String DEALER_SENDOVER_CANCEL_CLICK = "DEALER_SENDOVER_CANCEL_CLICK";
	/* 点击保存图片*/
	public static final String DEALER_SENDOVER_STOREPHOTO_CLICK = "DEALER_SENDOVER_STOREPHOTO_CLICK";
	/* 点击使用此照片*/
	public static final String DEALER_SENDOVER_USEPHOTO_CLICK = "DEALER_SENDOVER_USEPHOTO_CLICK";
	/* 点击上传后返回的值*/
	public static final String DEALER_SENDOVER_UPLOADPHOTO_SUC = "DEALER_SENDOVER_UPLOADPHOTO_SUC";
	/* 点击上传后返回的值*/
	public static final String DEALER_SENDOVER_UPLOADPHOTO_FAIL = "DEALER_SENDOVER_UPLOADPHOTO_FAIL";
	
	//以下为工单拍照上传照片过程
	/*打开系统相机 */
	public static final String DEALER_OPEN_SYSTEM_CAMERA = "DEALER_OPEN_SYSTEM_CAMERA";
	/*打开自定义相机 */
	public static final String DEALER_OPEN_WINCAMERA = "DEALER_OPEN_WINCAMERA";
	/*自定义相机初始化失败*/
	public static final String DEALER_ORDER_CAMERA_INIT_FAIL = "DEALER_ORDER_CAMERA_INIT_FAIL";
	/* 已上传数据图片的总个数*/
	public static final String DEALER_OLD_PHOTO_LIST_SIZE = "DEALER_OLD_PHOTO_LIST_SIZE";
	/* 需上传的本地图片地址不能访问*/
	public static final String DEALER_LOCAL_PHOTO_PATH_ERROR = "DEALER_LOCAL_PHOTO_PATH_ERROR";
	/* 以上传数据图片超过true图片*/
	public static final String DEALER_LOCAL_PHOTO_IS_MORE = "DEALER_LOCAL_PHOTO_IS_MORE";
	/* 库里没图片，但传入的photolist大于0*/
	public static final String DEALER_DB_GET_BITMAP_WRONG = "DEALER_DB_GET_BITMAP_WRONG";
	/* 本地没有可上传的图片*/
	public static final String DEALER_PHOTO_LIST_IS_NULL = "DEALER_PHOTO_LIST_IS_NULL";
	/* 上传图片的数据传空*/
	public static final String DEALER_UPLOAD_PHOTO_INFO_IS_NULL = "DEALER_UPLOAD_PHOTO_INFO_IS_NULL";
	/* 传进来的photolist大小*/
	public static final String DEALER_PHOTO_LIST_SIZE = "DEALER_PHOTO_LIST_SIZE";
	
	/* 添加水印失败*/
	public static final String DEALER_ADD_WATERMARK_FAIL = "DEALER_ADD_WATERMARK_FAIL";
	/* 添加店铺名称地址失败*/
	public static final String DEALER_ADD_TIME_AND_AREA_FAIL = "DEALER_ADD_TIME_AND_AREA_FAIL";
	/* 把定位和门头照加入数据库*/
	public static final String ORDER_PHOTO_ADD_DB = "ORDER_PHOTO_ADD_DB";
	/* 添加门头照失败*/
	public static final String DEALER_ADD_WATERMASK_IMAGE_FAIL = "DEALER_ADD_WATERMASK_IMAGE_FAIL";
	
	
	/* 请求1401接口*/
	public static final String DEALER_REQUEST_1401 = "DEALER_REQUEST_1401";
	/* 经纬度为空*/
	public static final String DEALER_LAT_AND_LON_IS_NULL = "DEALER_LAT_AND_LON_IS_NULL";
	/* 店铺实体类为空*/
	public static final String DEALER_ENTITY_IS_NULL = "DEALER_ENTITY_IS_NULL";
	/* 定位实体类为空*/
	public static final String DEALER_WINENTITY_IS_NULL = "DEALER_WINENTITY_IS_NULL";
	
	
	/*进去图片上传队列*/
	public static final String DEALER_UPLOAD_TASK_ADD = "DEALER_UPLOAD_TASK_ADD";
	/*开始上传*/
	public static final String DEALER_UPLOAD_TASK_RUN = "DEALER_UPLOAD_TASK_RUN";
	/*上传队列  删除失败*/
	public static final String DEALER_UPLOAD_TASK_DELETE_ERROR = "DEALER_UPLOAD_TASK_DELETE_ERROR";
}
