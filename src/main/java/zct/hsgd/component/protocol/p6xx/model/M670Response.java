/*
 * Plain response holder whose public string fields carry JsonColumn(opt=true) for the winbase JSON
 * mapping to fill; it has no parsing logic of its own.
 */
package zct.hsgd.component.protocol.p6xx.model;

import zct.hsgd.winbase.json.JsonColumn;

public class M670Response {
	
	@JsonColumn(opt=true)
	public String orderNo;
	
	//本单己优惠
	@JsonColumn(opt=true)
	public String payOccurrenceDiscount;
	
	@JsonColumn(opt=true)
	public String payDiscount;
	
	//其他费用
	@JsonColumn(opt=true)
	public String otherTotal;
	
	@JsonColumn(opt=true)
	public String payDiscountType;
}
