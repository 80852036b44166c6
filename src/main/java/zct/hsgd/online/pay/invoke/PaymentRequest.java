/*
 * Carries one payment request and its detail lines. The caller supplies trade type, total,
 * currency, split type, purchaser id and details; the constructor itself fills the order id, the
 * validity unit and count, and the merchant name.
 */
package zct.hsgd.online.pay.invoke;

import java.util.ArrayList;
import java.util.UUID;

import zct.hsgd.online.pay.domain.DetailOrder;

/**
 * 支付请求
 */
public class PaymentRequest
{
    /**
     * 订单号
     */
    String orderId;

    /**
     * 商户ID
     */
    String merchantId;

    /**
     * 商户名称
     */
    String merchantName;

    /**
     * 交易类型
     */
    String tradeType;

    /**
     * 总金额
     */
    long totalAmount;

    /**
     * 币种
     */
    String currency;

    /**
     * 分账类型
     */
    String split_type;

    /**
     * 分账:购买方id
     */
    String purchaser_id;

    /**
     * 有效期单位
     */
    String validUnit;

    /**
     * 有效期
     */
    String validNum;

    /**
     * 订单明细
     */
    ArrayList<DetailOrder> orderDetail;

    public PaymentRequest(String tradeType,long totalAmount, String currency, String split_type,
            String purchaser_id, ArrayList<DetailOrder> orderDetail)
    {
        this.totalAmount = totalAmount;
        // Hyphen-free random UUID, 32 hex characters, so every request gets a fresh orderId.
        orderId = UUID.randomUUID().toString().trim().replaceAll("-", "");
        validUnit = "00";
        validNum = "15";
        merchantName = "商户名称";
        this.currency = currency;
        this.split_type = split_type;
        this.purchaser_id = purchaser_id;
        // The caller's list object itself is stored, so later changes to that list show up in this
        // request.
        this.orderDetail = orderDetail;
        this.tradeType = tradeType;
    }
}
