package zct.hsgd.component.protocol.p7xx.model;

/**
 * Plain request holder with no validation. operateType stays 0 until setOperateType is called, and
 * the strings stay null until set.
 */
public class M732Request {

	private String treeCode;
	private String customerId;
	private int operateType;
	
	/**
	 * @return the treeCode
	 */
	public String getTreeCode() {
		return treeCode;
	}
	/**
	 * @param treeCode the treeCode to set
	 */
	public void setTreeCode(String treeCode) {
		this.treeCode = treeCode;
	}
	/**
	 * @return the customerId
	 */
	public String getCustomerId() {
		return customerId;
	}
	/**
	 * @param customerId the customerId to set
	 */
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	/**
	 * @return the operateType
	 */
	public int getOperateType() {
		return operateType;
	}
	/**
	 * @param operateType the operateType to set
	 */
	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}
	
}
