package zct.hsgd.component.libadapter.baidulocation;

/**
 * Desc: 定位成功返回的回调接口
 */
public interface ILocationChange {
	/**
	 * 返回定位信息
	 * @param location
	 */
	void locationChange(WinLocation location);
	
	/**
	 * 定位失败信息
	 */
	void locationFail(int error, String msg);
}
