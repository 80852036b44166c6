/*
 * Holds one split-payment detail line. Only the amount and the receiving merchant id come from the
 * caller; the constructor fills every other field with fixed literal values and a freshly
 * generated id.
 */
package zct.hsgd.online.pay.domain;

import java.util.UUID;

public class DetailOrder
{
    /**
     * 订单明细流水号
     */
    String detailOrderId;

    /**
     * 分账接收方id
     */
    String rev_merchant_id;

    /**
     * 分账接收方名称
     */
    String rcvMerchantIdName;

    /**
     * 分账金额
     */
    long orderAmt;

    /**
     * 分账金额对应的手续费
     */
    String shareFee;

    /**
     * 商品库id
     */
    String productId;

    /**
     * 商品名称
     */
    String productName;

    /**
     * 商品描述
     */
    String productDesc;

    /**
     * 订单内商品展示地址
     */
    String showUrl;

    /**
     * 终端流水号
     */
    String orderSeqNo;

    /**
     * @param rev_merchant_id 分账接收方id
     */
    public DetailOrder(long orderAmt, String rev_merchant_id)
    {
        this.orderAmt = orderAmt;
        this.rev_merchant_id = rev_merchant_id;
        shareFee = "0";
        rcvMerchantIdName = "子商户名称1";
        productName = "商品名称1";
        showUrl = "http://test.url";
        orderSeqNo = "001";
        // A random UUID with its hyphens stripped gives a 32-character hex string, so each
        // DetailOrder built gets its own detailOrderId.
        detailOrderId = UUID.randomUUID().toString().trim().replaceAll("-", "");
        productId = "109";
        productDesc = "ceshi";
    }

}
