/*
 * Defines tree code strings, some UUID-style and others short text labels. A few values are chosen
 * by UtilsConfigProperties.isReleaseCondition(). Because those initializers call a method, they
 * are not compile-time constants, so each choice is made once when this class is initialized and
 * stays fixed for the life of the process. The other fields are literals copied into the classes
 * that read them.
 */
package zct.hsgd.component;

import zct.hsgd.winbase.utils.UtilsConfigProperties;

/**
 * TIXIADAN_SALER_LIST is a fixed literal equal to the non-release choice of
 * TREE_CODE_SR_STEAD_DEAL. The two fields hold the same code in non-release builds and different
 * codes in release builds.
 */
public class WinTreeCodeCon {
    /**
     * 会员tab treecode
     */
    public static final String TV_TREECODE = UtilsConfigProperties.isReleaseCondition() ? "e3261add-f3f2-4883-a7ca-7508852778c5" : "85e0e20c-7e60-4ffa-813c-b9fd11e03c53";
    /**
     * 汇币商城
     */
    public static final String HUI_PAY_TREECODE_REL = "079eec15-d2a3-4379-a241-4437e007109b";
    /**
     * Unlike TV_TREECODE, these release and test codes are separate fields with no selection here.
     * Each caller must pick between HUI_PAY_TREECODE_REL and HUI_PAY_TREECODE_UAT itself.
     */
    public static final String HUI_PAY_TREECODE_UAT = "33bc4d3d-04eb-421e-bd83-ea2a6fe05c3b";
    /**
     * 积分商蓄
     */
    public static final String JXSZIZHUSHANGJIAPINPAI = "jxszizhushangjiapinpai";
    /**
     * 订货单管理
     */
    public static final String DINGDGL = "dingdgl";
    /**
     * 待签收的配货
     */
    public static final String DST_ORDER_LIST = "qujinhuodaiqueren_dst";
    /**
     * 带签收的COD商品
     */
    public static final String COD_ORDER_LIST = "qujinhuodaiqueren_cod";
    /**
     * 带签收的VTC商品
     */
    public static final String VTC_ORDER_LIST = "qujinhuodaiqueren_vtc";
    /**
     * 客户送货地图
     */
    public static final String SONGHUODITU = "songhuoditu";
    /**
     * 积分商城我的订单
     */
    public static final String WODEDINGDAN_YD = "wodedingdan_yd";
    /**
     * 分销商 入库管理
     */
    public static final String JXSCANGKU_DST = "jxscangku_dst";
    /**
     * 分销商 入库管理
     */
    public static final String JXSCANGKU_COD = "jxscangku_cod";
    /**
     * 分销商 入库管理
     */
    public static final String JXSCANGKU_VTC = "jxscangku_vtc";
    /**
     * 零售端销售代表的待替换TAB点击treeCode （其他TAB点击地址统一用webView上连接）
     */
    public static final String TREE_CODE_SR_STEAD_DEAL = UtilsConfigProperties.isReleaseCondition() ? "e43f76fd-5a09-4094-a8bc-ac4ce761e569" : "8cee3555-e496-4ace-89c9-fdd521c8c477";
    /**
     * 零售端销售代表TAB处于替换中点击treeCode （其他有两个TAB 点击地址跟待替换一致）
     */
    public static final String TIXIADAN_SALER_LIST = "8cee3555-e496-4ace-89c9-fdd521c8c477";
    /**
     * 销售代表订单列表treeCode
     */
    public static final String SALER_ORDER_LIST = "fd9e7840-b577-4824-8b4a-6e133877d141";
    /**
     * 零售端区域经理确认替换点击treeCode
     */
    public static final String ORDER_CHECKED = "e6f24596-37ee-40d9-a84b-fd02608d5831";
    /**
     * 零售端经销商经理确认替换点击treeCode
     */
    public static final String PST_ORDER_CHECKED = "ddyqr_pst";
    /**
     * 已签收的配货treeCode
     */
    public static final String DST_SIGN_SALER_ORDER = "SalerTotalOrder";
    /**
     * 已签收的VTC treeCode
     */
    public static final String VCT_SIGN_SALER_ORDER = "SalerTotalOrder_vtc";
    /**
     * 红包treecode（此treeCode任何营业员在此活动PTREECODE 发布都有权限）
     */
    public static final String ROB_COUPONS = "944cd86e-919b-473d-a813-3e1b022adc65";
    /**
     * 零售采购单ts修改treeCode
     */
    public static final String FC_2242_SALER = "60b7e8e5-8751-419b-a4fb-7110cb0f27e8";
    /**
     * 替换ts产品后修改按钮treeCode
     */
    public static final String RETAIL_SR_MY_ORDER = "14d8005e-4396-426e-822e-994506ad34d7";
    /**
     * 替换ts产品后安装按钮treeCode
     */
    public static final String RETAIL_SR_MY_INSTALL = "1b2286e7-44be-451d-95e1-c0213b914745";
    /**
     * The first code is used when isReleaseCondition() returns true at class initialization, and
     * the second otherwise. A later change to that condition does not alter this field.
     */
    public static final String RETAIL_SR_MY_TASK = UtilsConfigProperties.isReleaseCondition() ? "6adbf934-4861-4078-a23c-c9aebc0379d8" : "501ef9fd-5c6c-4d1b-b3e0-0575be03bc96";
    /**
     * 零售端购物车treeCode(作用于此treeCode下的所有页面)
     */
    public static final String SR_REPLACE_SHOPPING_CART = "2a510fd4-4154-4cdc-ae9f-e5d459054716";
    /**
     * 零售端我的订单treeCode
     */
    public static final String SR_MY_ORDER = "wddd";
    /**
     * 分销商我的订单treeCode
     */
    public static final String DEALER_MY_ORDER = "ywcdd";
    /**
     * 分销商全部订单treeCode
     */
    public static final String DEALER_ALL_ORDER = "jxsqbdd";
    /**
     * 仓库管理treeCode
     */
    public static final String DEALER_WAREHOUSE = "yhxdgggn";
    /**
     * 仓库管理treeCode --用于验货
     */
    public static final String DEALER_WAREHOUSE_HPH = "hph";
    /**
     * 零售端替换提醒点击进入treeCode
     */
    public static final String TIXIADAN_DEALER = "sryhxdgggn";
    /**
     * 零售端经销商点击商品进入详情treeCode
     */
    public static final String SR_MODIFY_ORDER = "srmodifyorder";
    /**
     * 购物车
     */
    public static final String GOU_WU_CHE = "a238fec8-ce18-4ff0-8577-fa1c6d0da26e";
    /**
     * 仓库跳转购物车
     */
    public static final String JUMP_SHOP_CAR = "gouwuche";
    /**
     * 从dealer共通方法验证零售销售代表上传照片的tag
     */
    public static final String SR_CHECK_INFO_PERMISSION_TAG = "5bfc54df-e0bf-45ba-b600-a5a5069c3eca";
    /**
     * 从dealer尝试跳转到sr上传照片的tag
     */
    public static final String JUMP_TO_UPLOAD_FILE = "FailedPhoto";
}
