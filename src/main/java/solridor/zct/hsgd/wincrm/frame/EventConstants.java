/*
 * Gives names to fixed event id strings, grouped by screen area: account and registration, store
 * profile editing, home page and shopping, the warehouse screen, and invite-code scanning. The
 * class holds only public static final String fields, with no methods or shared state, so there is
 * no call order to keep. Each initializer is a string literal, so each field is a compile-time
 * constant that Java copies into every class that reads it; after changing a value, recompile
 * those classes too or they keep the old text. The field name and the value are independent, so
 * renaming a field does not change the id, while editing the literal does.
 */
package solridor.zct.hsgd.wincrm.frame;

/**
 * 事件id常量定义类
 *
 */
public class EventConstants {
    /**
     * 特色档业绩
     */
    public static final String PAGE_MYINFO_TIXIADANRUKOU = "page_myinfo_tixiadanrukou";
    /**
     * Lowercase ids here follow PAGE_MYINFO_TIXIADANRUKOU: a click_ or page_ prefix, then the rest
     * of the text as written. The literal, not the field name, is the id.
     */
    public static final String CLICK_TIXIADANYEMIAN_CANCEL = "click_tixiadanyemian_cancel";//特色单页面取消
    /**
     * Paired with CLICK_TIXIADANYEMIAN_CANCEL on the same page, so confirming and cancelling yield
     * two different ids.
     */
    public static final String CLICK_TIXIADANYEMIAN_QUEREN = "click_tixiadanyemian_ququeren";//特色单页面确认
    /**
     * The home popup has only this one click id in this class, with no separate ids for its
     * buttons.
     */
    public static final String CLICK_HOME_POPUP = "click_home_popup";//首页弹窗

    /**
     * 用户账户相关
     */
    public static final String FC_LOGIN_SUCCESS = "FC_LOGIN_SUCCESS";    //登录页面登陆成功
    /**
     * Shares its comment with RG_PHOTO_BUSINESS_SUCESS_CLICK, but the two hold different strings,
     * so each keeps its own id for finishing the licence photo.
     */
    public static final String REGISTER_PHOTO_BUSINESS_SUCESS_CLICK = "REGISTER_PHOTO_BUSINESS_SUCESS_CLICK";    //注册-拍摄营业执照-完成
    /**
     * Cancel counterpart of the finish id above, so a completed licence photo and an abandoned one
     * carry different ids.
     */
    public static final String REGISTER_PHOTO_BUSINESS_CANCEL_CLICK = "REGISTER_PHOTO_BUSINESS_CANCEL_CLICK";    //注册-拍摄营业执照-取消
    public static final String RG_PHOTO_BUSINESS_SUCESS_CLICK = "RG_PHOTO_BUSINESS_SUCESS_CLICK";    //注册-拍摄营业执照-完成
    /**
     * Like the ids below it, the value repeats the field name exactly, so the constant name is
     * also the text to search for.
     */
    public static final String HUI_TV_PROTOCOL_AGREEMENT = "HUI_TV_PROTOCOL_AGREEMENT";
    public static final String LOGIN_GET_CODE_CLICK = "LOGIN_GET_CODE_CLICK"; // 登录获取验证码按钮
    /**
     * _PAGE ids here name a screen being shown and _CLICK ids name a tap; this one and the
     * forgot-password id below are screens.
     */
    public static final String COMMON_LOGIN_PAGE = "COMMON_LOGIN_PAGE";
    public static final String COMMON_FORGET_PWD_PAGE = "COMMON_FORGET_PWD_PAGE";

    /**
     * Clearing the whole cart has its own id, separate from RETAIL_SHOPPINGCART_PROD_DEL_CLICK
     * further down, which its comment ties to deleting from the cart.
     */
    public static final String RETAIL_SHOPPINGCART_CLEAR_CLICK = "RETAIL_SHOPPINGCART_CLEAR_CLICK";     //购物车消除商品
    public static final String RETAIL_REGISTER_SHOP_INFO_PAGE = "RETAIL_REGISTER_SHOP_INFO_PAGE";     //商店信息注册页面
    public static final String RETAIL_REGISTER_SET_PASSWORD_PAGE = "RETAIL_REGISTER_SET_PASSWORD_PAGE";     //注册-设置密码页面

    /**
     * Unlike most ids here, the value is not the field name letter for letter: part of it is mixed
     * case. String.equals is case-sensitive, so code must use this constant rather than an
     * upper-cased copy of the name.
     */
    public static final String SR_REGISTER_SALERCONFIRM_PAGE = "SR_REGISTER_SalerConfirm_PAGE";     //公示推荐人信息页
    /**
     * 微商城 start
     */
    public static final String SALER_REGISTER_NAMEINPUT_PAGE = "SALER_REGISTER_NAMEINPUT_PAGE";     //注册-创业名输入界面
    /**
     * The name-input and store-location registration screens each get their own _PAGE id, so the
     * two screens can be told apart.
     */
    public static final String SALER_REGISTER_STORE_ADDRESS_PAGE = "SALER_REGISTER_STORE_ADDRESS_PAGE";     //注册-门店位置界面
    public static final String USER_REGISTER_PHOTO_STORE_TAKE_CANCEL_CLICK = "USER_REGISTER_PHOTO_STORE_TAKE_CANCEL_CLICK";     //注册-拍摄门店-取消
    public static final String USER_REGISTER_PHOTO_STORE_TAKE_SUCESS_CLICK = "USER_REGISTER_PHOTO_STORE_TAKE_SUCESS_CLICK";     //注册-拍摄门店-完成
    /**
     * The USER_RG_ form shares its comment with USER_REGISTER_PHOTO_STORE_TAKE_SUCESS_CLICK, yet
     * it is a different string.
     */
    public static final String USER_RG_PHOTO_STORE_TAKE_SUCESS_CLICK = "USER_RG_PHOTO_STORE_TAKE_SUCESS_CLICK";     //注册-拍摄门店-完成
    /**
     * Pickers in this block come in threes: a plain _CLICK id for opening the picker, plus an OK
     * id and a cancel id for how it closes. For the shop-area picker these are the two ids here
     * and RETAIL_USER_EVPI_SALER_AREA_CLICK.
     */
    public static final String RETAIL_USER_EVPI_SALER_AREA_CANCEL_CLICK = "RETAIL_USER_EVPI_SALER_AREA_CANCEL_CLICK";     //选择店铺所在区域-取消
    public static final String RETAIL_USER_EVPI_SALER_AREA_OK_CLICK = "RETAIL_USER_EVPI_SALER_AREA_OK_CLICK";     //选择店铺所在区域-完成
    public static final String RETAIL_USER_EVPI_SALER_AREA_CLICK = "RETAIL_USER_EVPI_SALER_AREA_CLICK";     //选择店铺所在区域
    /**
     * For business hours the cancel id ends in _BACK_CLICK, not _CANCEL_CLICK, so searching for
     * cancel ids by suffix alone would miss it.
     */
    public static final String RETAIL_USER_EVPI_SALER_BUNS_HOURS_BACK_CLICK = "RETAIL_USER_EVPI_SALER_BUNS_HOURS_BACK_CLICK";     //店铺所在区域-选择营业时间-取消
    public static final String RETAIL_USER_EVPI_SALER_BUNS_HOURS_OK_CLICK = "RETAIL_USER_EVPI_SALER_BUNS_HOURS_OK_CLICK";     //店铺所在区域-选择营业时间-完成
    public static final String RETAIL_USER_EVPI_SALER_BUNS_HOURS_CLICK = "RETAIL_USER_EVPI_SALER_BUNS_HOURS_CLICK";     //店铺所在区域-选择营业时间
    /**
     * The cancel id ends in _CHAIN_CHANNEL_CLICK, as its comment marks, while the finish id has no
     * CHANNEL in it. Pair these ids by their comments, not by a shared stem.
     */
    public static final String RETAIL_USER_EVPI_SALER_CHAIN_CHANNEL_CLICK = "RETAIL_USER_EVPI_SALER_CHAIN_CHANNEL_CLICK";     //经营渠道-连锁-取消
    public static final String RETAIL_USER_EVPI_SALER_CHAIN_OK_CLICK = "RETAIL_USER_EVPI_SALER_CHAIN_OK_CLICK";     //经营渠道-连锁-完成
    public static final String RETAIL_USER_EVPI_SALER_CHAIN_CLICK = "RETAIL_USER_EVPI_SALER_CHAIN_CLICK";     //经营渠道-连锁
    public static final String RETAIL_USER_EVPI_SALER_CHANNEL_CANCEL_CLICK = "RETAIL_USER_EVPI_SALER_CHANNEL_CANCEL_CLICK";     //经营渠道-取消
    public static final String RETAIL_USER_EVPI_SALER_CHANNEL_OK_CLICK = "RETAIL_USER_EVPI_SALER_CHANNEL_OK_CLICK";     //经营渠道-完成
    public static final String RETAIL_USER_EVPI_SALER_CHANNEL_CLICK = "RETAIL_USER_EVPI_SALER_CHANNEL_CLICK";     //经营渠道
    public static final String RETAIL_USER_EVPI_SALER_MAIN_CATEGORY_CANCEL_CLICK = "RETAIL_USER_EVPI_SALER_MAIN_CATEGORY_CANCEL_CLICK";     //主营大类-取消
    public static final String RETAIL_USER_EVPI_SALER_MAIN_CATEGORY_OK_CLICK = "RETAIL_USER_EVPI_SALER_MAIN_CATEGORY_OK_CLICK";     //主营大类-完成
    public static final String RETAIL_USER_EVPI_SALER_MAIN_CATEGORY_CLICK = "RETAIL_USER_EVPI_SALER_MAIN_CATEGORY_CLICK";     //主营大类
    /**
     * A single completion id for the whole store-information form, separate from the per-picker OK
     * ids around it.
     */
    public static final String RETAIL_USER_EVPI_SALER_INFO_CLICK = "RETAIL_USER_EVPI_SALER_INFO_CLICK";     //门店信息-完成按钮
    /**
     * Again the cancel id carries the _CHANNEL_CLICK suffix, the same form used for cancel in the
     * chain, trade-area and cashier pickers.
     */
    public static final String RETAIL_USER_EVPI_SALER_PAY_MOBILE_CHANNEL_CLICK = "RETAIL_USER_EVPI_SALER_PAY_MOBILE_CHANNEL_CLICK";     //收款二维码信息-取消
    public static final String RETAIL_USER_EVPI_SALER_PAY_MOBILE_OK_CLICK = "RETAIL_USER_EVPI_SALER_PAY_MOBILE_OK_CLICK";     //收款二维码信息-完成
    public static final String RETAIL_USER_EVPI_SALER_PAY_MOBILE_CLICK = "RETAIL_USER_EVPI_SALER_PAY_MOBILE_CLICK";     //收款二维码信息
    public static final String RETAIL_USER_EVPI_SALER_TRAD_AREA_CHANNEL_CLICK = "RETAIL_USER_EVPI_SALER_TRAD_AREA_CHANNEL_CLICK";     //商圈-取消
    public static final String RETAIL_USER_EVPI_SALER_TRAD_AREA_OK_CLICK = "RETAIL_USER_EVPI_SALER_TRAD_AREA_OK_CLICK";     //商圈-完成
    public static final String RETAIL_USER_EVPI_SALER_TRAD_AREA_CLICK = "RETAIL_USER_EVPI_SALER_TRAD_AREA_CLICK";     //商圈
    public static final String RETAIL_USER_EVPI_SALER_OPERATION_BACK_CLICK = "RETAIL_USER_EVPI_SALER_OPERATION_BACK_CLICK";     //经营品类-取消
    public static final String RETAIL_USER_EVPI_SALER_OPERATION_OK_CLICK = "RETAIL_USER_EVPI_SALER_OPERATION_OK_CLICK";     //经营品类-完成
    public static final String RETAIL_USER_EVPI_SALER_OPERATION_CLICK = "RETAIL_USER_EVPI_SALER_OPERATION_CLICK";     //经营品类
    /**
     * The area and count choices sit under the operation-category picker. Each has its own trio
     * with SCOPE or NUM in the stem and _BACK_CLICK for cancel.
     */
    public static final String RETAIL_USER_EVPI_SALER_OPERATION_SCOPE_BACK_CLICK = "RETAIL_USER_EVPI_SALER_OPERATION_SCOPE_BACK_CLICK";   //经营品类-经营面积-取消
    public static final String RETAIL_USER_EVPI_SALER_OPERATION_SCOPE_OK_CLICK = "RETAIL_USER_EVPI_SALER_OPERATION_SCOPE_OK_CLICK";       //经营品类-经营面积-完成
    public static final String RETAIL_USER_EVPI_SALER_OPERATION_SCOPE_CLICK = "RETAIL_USER_EVPI_SALER_OPERATION_SCOPE_CLICK";            //经营品类-经营面积
    public static final String RETAIL_USER_EVPI_SALER_OPERATION_NUM_BACK_CLICK = "RETAIL_USER_EVPI_SALER_OPERATION_NUM_BACK_CLICK";      //经营品类-经营品类数-取消
    public static final String RETAIL_USER_EVPI_SALER_OPERATION_NUM_OK_CLICK = "RETAIL_USER_EVPI_SALER_OPERATION_NUM_OK_CLICK";          //经营品类-经营品类数-完成
    public static final String RETAIL_USER_EVPI_SALER_OPERATION_NUM_CLICK = "RETAIL_USER_EVPI_SALER_OPERATION_NUM_CLICK";          //经营品类-经营品类数
    public static final String RETAIL_USER_EVPI_SALER_CASHIER_CHANNEL_CLICK = "RETAIL_USER_EVPI_SALER_CASHIER_CHANNEL_CLICK";     //是否有收银-取消
    public static final String RETAIL_USER_EVPI_SALER_CASHIER_OK_CLICK = "RETAIL_USER_EVPI_SALER_CASHIER_OK_CLICK";   //是否有收银-完成
    public static final String RETAIL_USER_EVPI_SALER_CASHIER_CLICK = "RETAIL_USER_EVPI_SALER_CASHIER_CLICK";       //是否有收银
    /**
     * HEAD_PHOTO_CLICK is the avatar entry inside management info. HEADIMG_CLICK below is a
     * separate avatar id whose comment names no section, so the two strings are different.
     */
    public static final String RETAIL_USER_EVPI_SALER_HEAD_PHOTO_CLICK = "RETAIL_USER_EVPI_SALER_HEAD_PHOTO_CLICK";       //管理信息-头像
    public static final String RETAIL_USER_EVPI_SALER_HEADIMG_CLICK = "RETAIL_USER_EVPI_SALER_HEADIMG_CLICK";       //头像

    /**
     * Opening the camera, the permission prompt, confirming it and the photo page each get a
     * separate id in the head-photo sequence.
     */
    public static final String RETAIL_USER_EVPI_SALER_HEAD_PHOTO_OPEN_CAMERA_CLICK = "RETAIL_USER_EVPI_SALER_HEAD_PHOTO_OPEN_CAMERA_CLICK";       //管理信息-打开拍照
    public static final String RETAIL_USER_EVPI_SALER_HEAD_PHOTO_TIPS_OK_CLICK = "RETAIL_USER_EVPI_SALER_HEAD_PHOTO_TIPS_OK_CLICK";       //管理信息-打开拍照权限-完成
    /**
     * RG forms of the tip-confirm and photo-page ids sit beside the EVPI ones, so the same step in
     * registration produces a different string.
     */
    public static final String RETAIL_USER_RG_SALER_HEAD_PHOTO_TIPS_OK_CLICK = "RETAIL_USER_RG_SALER_HEAD_PHOTO_TIPS_OK_CLICK";       //注册管理信息-打开拍照权限-完成
    public static final String RETAIL_USER_RG_SALER_HEAD_PHOTO_PAGE = "RETAIL_USER_RG_SALER_HEAD_PHOTO_PAGE";       //注册管理信息-拍照界面
    public static final String RETAIL_USER_EVPI_SALER_HEAD_PHOTO_PAGE = "RETAIL_USER_EVPI_SALER_HEAD_PHOTO_PAGE";       //拍照界面
    public static final String RETAIL_USER_EVPI_SALER_HEAD_PHOTO_TIPS_CLICK = "RETAIL_USER_EVPI_SALER_HEAD_PHOTO_TIPS_CLICK";       //管理信息-打开拍照权限
    /**
     * The owner-name editor has separate ids for the entry, the page, the input and the save, so
     * each stage of editing the name has its own id.
     */
    public static final String RETAIL_USER_EVPI_SALER_MANAGEMENT_INFO_CLICK = "RETAIL_USER_EVPI_SALER_MANAGEMENT_INFO_CLICK";       // 管理信息-主人姓名操作
    public static final String RETAIL_USER_EVPI_SALER_MANAGEMENT_PAGE = "RETAIL_USER_EVPI_SALER_MANAGEMENT_PAGE";       // 管理信息
    public static final String RETAIL_USER_EVPI_SALER_NAME_SAVE_CLICK = "RETAIL_USER_EVPI_SALER_NAME_SAVE_CLICK";       // 管理信息-完成按钮操作
    public static final String RETAIL_USER_EVPI_SALER_NAME_INPUT_CLICK = "RETAIL_USER_EVPI_SALER_NAME_INPUT_CLICK";       // 管理信息-主人姓名输入操作
    public static final String RETAIL_USER_EVPI_SALER_NAME_PAGE = "RETAIL_USER_EVPI_SALER_NAME_PAGE";       // 管理信息-主人姓名界面
    public static final String RETAIL_USER_EVPI_SALER_NAME_CLICK = "RETAIL_USER_EVPI_SALER_NAME_CLICK";       // 管理信息-主人姓名
    /**
     * Opening the album or the camera has separate EVPI and RG ids, following the same split
     * between profile editing and registration used throughout this class.
     */
    public static final String RETAIL_USER_EVPI_OPEN_ALBUM_CLICK = "RETAIL_USER_EVPI_OPEN_ALBUM_CLICK";       // 打开相册
    public static final String RETAIL_USER_EVPI_OPEN_CAMERA_CLICK = "RETAIL_USER_EVPI_OPEN_CAMERA_CLICK";       // 打开相机
    public static final String RETAIL_USER_EVPI_OPEN_CAMERA_TIPS_CLICK = "RETAIL_USER_EVPI_OPEN_CAMERA_TIPS_CLICK";       // 打开相机提示
    public static final String RETAIL_USER_RG_OPEN_ALBUM_CLICK = "RETAIL_USER_RG_OPEN_ALBUM_CLICK";       // 注册开启相册
    public static final String RETAIL_USER_RG_OPEN_CAMERA_CLICK = "RETAIL_USER_RG_OPEN_CAMERA_CLICK";       // 注册开启相机
    public static final String RETAIL_USER_EVPI_SALER_BASIC_INFO_PAGE = "RETAIL_USER_EVPI_SALER_BASIC_INFO_PAGE";       // 基本信息
    public static final String RETAIL_USER_EVPI_SALER_INFO_PAGE = "RETAIL_USER_EVPI_SALER_INFO_PAGE";       // 店铺信息
    /**
     * The shop-address editor follows an entry, page and save pattern: ADDRESS_CLICK is the entry,
     * ADDRESS_PAGE is the screen and ADDRESS_SAVE_CLICK is its finish button.
     */
    public static final String RETAIL_USER_EVPI_SALER_ADDRESS_SAVE_CLICK = "RETAIL_USER_EVPI_SALER_ADDRESS_SAVE_CLICK";       // 店址信息 完成按钮
    public static final String RETAIL_USER_EVPI_SALER_ADDRESS_PAGE = "RETAIL_USER_EVPI_SALER_ADDRESS_PAGE";       // 店址信息界面
    public static final String RETAIL_USER_EVPI_SALER_ADDRESS_CLICK = "RETAIL_USER_EVPI_SALER_ADDRESS_CLICK";       // 店址信息入口
    /**
     * The age and name editors repeat the entry, page, input and save set. The age entry id has
     * INFO_CLICK in its stem, while the name entry is just NAME_CLICK.
     */
    public static final String RETAIL_USER_EVPI_USER_AGE_SAVE_CLICK = "RETAIL_USER_EVPI_USER_AGE_SAVE_CLICK";       //年龄保存
    public static final String RETAIL_USER_EVPI_USER_AGE_INPUT_CLICK = "RETAIL_USER_EVPI_USER_AGE_INPUT_CLICK";       //年龄输入
    public static final String RETAIL_USER_EVPI_USER_AGE_PAGE = "RETAIL_USER_EVPI_USER_AGE_PAGE";       //年龄运营界面
    public static final String RETAIL_USER_EVPI_USER_AGE_INFO_CLICK = "RETAIL_USER_EVPI_USER_AGE_INFO_CLICK";       //年龄运营入口
    public static final String RETAIL_USER_EVPI_USER_NAME_SAVE_CLICK = "RETAIL_USER_EVPI_USER_NAME_SAVE_CLICK";       //姓名保存
    public static final String RETAIL_USER_EVPI_USER_NAME_INPUT_CLICK = "RETAIL_USER_EVPI_USER_NAME_INPUT_CLICK";       //姓名输入
    public static final String RETAIL_USER_EVPI_USER_NAME_PAGE = "RETAIL_USER_EVPI_USER_NAME_PAGE";       //姓名输入界面
    public static final String RETAIL_USER_EVPI_USER_NAME_CLICK = "RETAIL_USER_EVPI_USER_NAME_CLICK";       //姓名入口
    /**
     * The gender picker has confirm, cancel and entry ids but, unlike the age and name editors, no
     * _PAGE id.
     */
    public static final String RETAIL_USER_EVPI_USER_SEX_OK_CLICK = "RETAIL_USER_EVPI_USER_SEX_OK_CLICK";       //性别确认
    public static final String RETAIL_USER_EVPI_USER_SEX_CHANNEL_CLICK = "RETAIL_USER_EVPI_USER_SEX_CHANNEL_CLICK";       //性别取消
    public static final String RETAIL_USER_EVPI_USER_SEX_CLICK = "RETAIL_USER_EVPI_USER_SEX_CLICK";       //性别运营
    public static final String RETAIL_USER_EVPI_MY_SALER_PAGE = "RETAIL_USER_EVPI_MY_SALER_PAGE";       //商户中心
    /**
     * For the ID card there are camera-tip, skip, review-page and confirm ids, so a skipped ID
     * step gets its own id, distinct from a confirmed one.
     */
    public static final String RETAIL_USER_EVPI_ID_OPEN_CAMERA_TIPS_CLICK = "RETAIL_USER_EVPI_ID_OPEN_CAMERA_TIPS_CLICK";       //身份证信息-打开相机提示
    public static final String RETAIL_USER_EVPI_ID_INFO_JUMP_CLICK = "RETAIL_USER_EVPI_ID_INFO_JUMP_CLICK";       //身份证信息-跳过
    public static final String RETAIL_USER_EVPI_ID_INFO_PAGE = "RETAIL_USER_EVPI_ID_INFO_PAGE";       //身份证审核信息
    public static final String RETAIL_USER_EVPI_ID_INFO_OK_CLICK = "RETAIL_USER_EVPI_ID_INFO_OK_CLICK";       //确认身份信息
    /**
     * Registration has its own ID-card page id, which is distinct from
     * RETAIL_USER_EVPI_ID_INFO_PAGE.
     */
    public static final String RETAIL_USER_RG_ID_INFO_PAGE = "RETAIL_USER_RG_ID_INFO_PAGE";       //注册身份证信息界面
    public static final String RETAIL_USER_EVPI_BASIC_INFO_CLICK = "RETAIL_USER_EVPI_BASIC_INFO_CLICK";       //基本信息入口
    public static final String RETAIL_USER_EVPI_PERMIT_INFO_CLICK = "RETAIL_USER_EVPI_PERMIT_INFO_CLICK";       //营业执照信息入口
    public static final String RETAIL_USER_EVPI_PERMIT_INFO_PAGE = "RETAIL_USER_EVPI_PERMIT_INFO_PAGE";       //营业执照信息界面
    public static final String RETAIL_USER_RG_PERMIT_INFO_PAGE = "RETAIL_USER_RG_PERMIT_INFO_PAGE";       //注册营业执照信息界面
    /**
     * The licence prompt's 'next time' and 'got it' buttons have separate ids, so deferring the
     * licence and acknowledging it are told apart.
     */
    public static final String RETAIL_USER_EVPI_PERMIT_INFO_NO_BUNS_NEXT_CLICK = "RETAIL_USER_EVPI_PERMIT_INFO_NO_BUNS_NEXT_CLICK";       //开启营业执照 下次
    public static final String RETAIL_USER_EVPI_PERMIT_INFO_OK_CLICK = "RETAIL_USER_EVPI_PERMIT_INFO_OK_CLICK";       //营业执照信息 知道了
    public static final String RETAIL_SHOPPINGCART_PROD_DEL_CLICK = "RETAIL_SHOPPINGCART_PROD_DEL_CLICK";     //购物车删除
    public static final String RETAIL_PROD_PROMOTION_CLICK = "RETAIL_PROD_PROMOTION_CLICK";     //商品促销信息点击
    /**
     * Per its comment, this id marks the finish-and-log-in tap at the end of the registration
     * sequence.
     */
    public static final String RETAIL_REGISTRATION_FINISH_CLICK = "RETAIL_REGISTRATION_FINISH_CLICK";     //注册流程-完成登陆点击

    /**
     * The licence photo has separate ids for shooting, the location step finishing and opening the
     * gallery.
     */
    public static final String RETAIL_USER_REGISTER_PHOTO_BUSINESS_CLICK = "RETAIL_USER_REGISTER_PHOTO_BUSINESS_CLICK";               //营业执照-拍摄
    public static final String RETAIL_REGISTER_BUNS_PHOTO_LOCTAION_SUCCESS = "RETAIL_REGISTER_BUNS_PHOTO_LOCTAION_SUCCESS ";               //营业执照-位置完成
    public static final String RETAIL_USER_REGISTER_PHOTO_BUSINESS_LIBRARY_CLICK = "RETAIL_USER_REGISTER_PHOTO_BUSINESS_LIBRARY_CLICK";               //营业执照-图库
    /**
     * Shooting the back of the ID card has REGISTER_ and RG_ forms with gallery cancel and success
     * ids. RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_LIBRARY_CLICK and
     * RETAIL_USER_RG_PHOTO_BACK_LIBRARY_CLICK are both gallery opens but hold different strings.
     */
    public static final String RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_CLICK = "RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_CLICK";     //身份证反面-拍摄
    public static final String RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_LIBRARY_CANCEL_CLICK = "RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_LIBRARY_CANCEL_CLICK";     //身份证反面-图库-取消
    public static final String RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_LIBRARY_SUCCESS_CLICK = "RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_LIBRARY_SUCCESS_CLICK";     //身份证反面-图库-完成
    public static final String RETAIL_USER_RG_PHOTO_BACK_CLICK = "RETAIL_USER_RG_PHOTO_BACK_CLICK";     //身份证反面，注册-拍摄
    public static final String RETAIL_USER_RG_PHOTO_BACK_LIBRARY_CLICK = "RETAIL_USER_RG_PHOTO_BACK_LIBRARY_CLICK";               //身份证反面-图库
    public static final String RETAIL_USER_RG_PHOTO_BACK_LIBRARY_SUCCESS_CLICK = "RETAIL_USER_RG_PHOTO_BACK_LIBRARY_SUCCESS_CLICK";               //身份证反面-图库-完成
    public static final String RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_LIBRARY_CLICK = "RETAIL_USER_REGISTER_PHOTO_IDENTITY_BACK_LIBRARY_CLICK";         //身份证反面图库
    /**
     * The front of the ID card also splits into RG_ and REGISTER_ forms. The four ids below
     * without comments are their gallery, success and success-from-register forms.
     */
    public static final String RETAIL_USER_RG_PHOTO_IDENTITY_FACE_CLICK = "RETAIL_USER_RG_PHOTO_IDENTITY_FACE_CLICK";         //身份证正面
    public static final String RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_CLICK = "RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_CLICK";         //身份证正面
    public static final String RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_LIBRARY_CLICK = "RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_LIBRARY_CLICK";
    public static final String RETAIL_USER_RG_PHOTO_FACE_LIBRARY_CLICK = "RETAIL_USER_RG_PHOTO_FACE_LIBRARY_CLICK";
    public static final String RETAIL_USER_RG_PHOTO_FACE_SUCCESS_CLICK = "RETAIL_USER_RG_PHOTO_FACE_SUCCESS_CLICK";
    public static final String RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_SUCCESS_CLICK = "RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_SUCCESS_CLICK";
    public static final String RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_CANCEL_CLICK = "RETAIL_USER_REGISTER_PHOTO_IDENTITY_FACE_CANCEL_CLICK";         //身份证正面-取消
    /**
     * The store photo has an entry id and a separate id for the shooting step.
     */
    public static final String RETAIL_USER_REGISTER_PHOTO_STORE_CLICK = "RETAIL_USER_REGISTER_PHOTO_STORE_CLICK";         //拍门店照片
    public static final String RETAIL_USER_REGISTER_PHOTO_STORE_TAKE_CLICK = "RETAIL_USER_REGISTER_PHOTO_STORE_TAKE_CLICK";         //拍门店照片-拍摄中
    /**
     * From here, most address and owner fields come in pairs: a _CONTENT_CLICK id and a plain
     * _CLICK id. This covers store name, landmark, house number, gender, age, owner name and
     * detailed address, and each pair holds two distinct strings even where both comments read the
     * same.
     */
    public static final String RETAIL_USER_STORENAME_CONTENT_CLICK = "RETAIL_USER_STORENAME_CONTENT_CLICK";   //店铺名称-内容

    public static final String RETAIL_USER_STORENAME_CLICK = "RETAIL_USER_STORENAME_CLICK";   //店铺名称操作

    public static final String RETAIL_USER_SIGNBUILDING_CLICK = "RETAIL_USER_SIGNBUILDING_CLICK";   //标志性建筑操作
    public static final String RETAIL_USER_SIGNBUILDING_CONTENT_CLICK = "RETAIL_USER_SIGNBUILDING_CONTENT_CLICK";   //标志性建筑

    public static final String RETAIL_USER_HOUSENUMBER_CONTENT_CLICK = "RETAIL_USER_HOUSENUMBER_CONTENT_CLICK";   //门牌号

    public static final String RETAIL_USER_HOUSENUMBER_CLICK = "RETAIL_USER_HOUSENUMBER_CLICK";   //门牌号

    public static final String RETAIL_USER_GENDER_CONTENT_CLICK = "RETAIL_USER_GENDER_CONTENT_CLICK";   //性别

    public static final String RETAIL_USER_GENDER_CLICK = "RETAIL_USER_GENDER_CLICK";   //性别

    public static final String RETAIL_USER_AGE_CONTENT_CLICK = "RETAIL_USER_AGE_CONTENT_CLICK";   //年龄

    public static final String RETAIL_USER_AGE_CLICK = "RETAIL_USER_AGE_CLICK";   //年龄

    public static final String RETAIL_USER_OWNERNAME_CONTENT_CLICK = "RETAIL_USER_OWNERNAME_CONTENT_CLICK";   //主人姓名

    public static final String RETAIL_USER_OWNERNAME_CLICK = "RETAIL_USER_OWNERNAME_CLICK";   //主人姓名

    public static final String RETAIL_USER_DETAILADDRESS_CONTENT_CLICK = "RETAIL_USER_DETAILADDRESS_CONTENT_CLICK";   //详细地址

    public static final String RETAIL_USER_DETAILADDRESS_CLICK = "RETAIL_USER_DETAILADDRESS_CLICK";   //详细地址

    /**
     * The region address breaks that pairing: its content id is RETAIL_USER_TWON_CONTENT_CLICK,
     * not REGIONADDRESS_CONTENT_CLICK.
     */
    public static final String RETAIL_USER_REGIONADDRESS_CLICK = "RETAIL_USER_REGIONADDRESS_CLICK";  //区域地址

    public static final String RETAIL_USER_TWON_CONTENT_CLICK = "RETAIL_USER_TWON_CONTENT_CLICK";   //区域地址-内容

    /**
     * 大众代理API
     */
    public static final String RETAIL_ENTRANCE_REGISTER_CLICK = "RETAIL_ENTRANCE_REGISTER_CLICK "; //首页注册
    public static final String RETAIL_ENTRANCE_ACTIVATE_CLICK = "RETAIL_ENTRANCE_ACTIVATE_CLICK "; //首页激活
    /**
     * Login is one of three entrance buttons, alongside register and activate just above.
     */
    public static final String RETAIL_ENTRANCE_LOGIN_CLICK = "RETAIL_ENTRANCE_LOGIN_CLICK"; //登陆
    public static final String RETAIL_WEIXIN_ATTION_PAGE = "RETAIL_WEIXIN_ATTION_PAGE"; ///微信关注页面

    /**
     * Home-page ids cover showing the page, the sort option, the brand option and the finish step,
     * each as a separate string.
     */
    public static final String RETAIL_HOMEPAGE_CLICK = "RETAIL_HOMEPAGE_CLICK"; //首页显示
    public static final String RETAIL_HOUSE_SORT_CLICK = "RETAIL_HOUSE_SORT_CLICK"; //首页结果排序项目
    public static final String RETAIL_HOUSE_BRAND_CLICK = "RETAIL_HOUSE_BRAND_CLICK"; //首页公司对应品牌项目
    public static final String RETAIL_HOUSE_FINISH_CLICK = "RETAIL_HOUSE_FINISH_CLICK";//首页通路完成
    public static final String RETAIL_COUNTRY_CONTENT_CLICK = "RETAIL_COUNTRY_CONTENT_CLICK"; //销售主人地址的国家
    /**
     * Always-buy ids go from the category list to the brand list, the product detail and the cart
     * confirm, one id per step.
     */
    public static final String RETAIL_ALWAYS_BUY_CATEGORY_CLICK = "RETAIL_ALWAYS_BUY_CATEGORY_CLICK";    //常购品类列表
    public static final String RETAIL_ALWAYS_BUY_BRAND_CLICK = "RETAIL_ALWAYS_BUY_BRAND_CLICK"; //常购品牌列表
    public static final String RETAIL_ALWAYS_BUY_PRODINFO_CLICK = "RETAIL_ALWAYS_BUY_PRODINFO_CLICK"; //常购商品详情
    public static final String RETAIL_ALWAYS_BUY_SHOPPINGCART_CONFIRM_CLICK = "RETAIL_ALWAYS_BUY_SHOPPINGCART_CONFIRM_CLICK"; //常购购物车确认
    /**
     * The dealer-warehouse cart confirm is separate from the always-buy cart confirm above, so the
     * two checkout points give different ids.
     */
    public static final String RETAIL_DEALER_WAREHOUSE_SHOPPINGCART_CONFIRM_CLICK = "RETAIL_DEALER_WAREHOUSE_SHOPPINGCART_CONFIRM_CLICK"; //经销商购物车确认
    public static final String RETAIL_ALWAYS_BUY_DEALER_WAREHOUSE_CLICK = "RETAIL_ALWAYS_BUY_DEALER_WAREHOUSE_CLICK"; //常购经销商仓库
    public static final String RETAIL_ADD_SHOPPING_CART_CLICK = "RETAIL_ADD_SHOPPING_CART_CLICK"; //加入购物车的数量

    /**
     * Address management has ids for the page and for new, save and delete, so each action on an
     * address is distinct.
     */
    public static final String RETAIL_ADDRESS_MANAGER_PAGE = "RETAIL_ADDRESS_MANAGER_PAGE"; //地址管理页面
    public static final String RETAIL_ADDRESS_NEW_CLICK = "RETAIL_ADDRESS_NEW_CLICK"; //新增地址
    public static final String RETAIL_ADDRESS_SAVE_CLICK = "RETAIL_ADDRESS_SAVE_CLICK"; //保存地址
    public static final String RETAIL_ADDRESS_DEL_CLICK = "RETAIL_ADDRESS_DEL_CLICK"; //删除地址

    public static final String RETAIL_PRIZE_RECORD_PAGE = "RETAIL_PRIZE_RECORD_PAGE";  //销售主人抽奖记录 页面
    public static final String RETAIL_SCAN_SUCCESS_PAGE = "RETAIL_SCAN_SUCCESS_PAGE"; //扫码成功页面显示
    public static final String RETAIL_HTV_TYPE_CLICK = "RETAIL_HTV_TYPE_CLICK";  //价格走势分类标准切换
    /**
     * Search and tap ids are split by target: dealer, brand and product each have a SEARCH id and
     * a TAP id, six ids in all.
     */
    public static final String RETAIL_HOME_SEARCH_DEALER_CLICK = "RETAIL_HOME_SEARCH_DEALER_CLICK"; //首页搜索经销商
    public static final String RETAIL_HOME_SEARCH_BRAND_CLICK = "RETAIL_HOME_SEARCH_BRAND_CLICK"; //首页搜索品牌
    public static final String RETAIL_HOME_SEARCH_PRODUCT_CLICK = "RETAIL_HOME_SEARCH_PRODUCT_CLICK"; //首页搜索商品
    public static final String RETAIL_HOME_TAP_DEALER_CLICK = "RETAIL_HOME_TAP_DEALER_CLICK"; //首页点击经销商
    public static final String RETAIL_HOME_TAP_BRAND_CLICK = "RETAIL_HOME_TAP_BRAND_CLICK"; //首页点击品牌
    public static final String RETAIL_HOME_TAP_PRODUCT_CLICK = "RETAIL_HOME_TAP_PRODUCT_CLICK"; //首页点击商品
    /**
     * Tapping an item in the hot ranking and showing the ranking's product list are two ids, for
     * the tap and for the page it leads to.
     */
    public static final String RETAIL_HOT_RANKING_ITEM_CLICK = "RETAIL_HOT_RANKING_ITEM_CLICK";//点击热销品牌 item
    public static final String RETAIL_HOT_RANKING_PROD_PAGE = "RETAIL_HOT_RANKING_PROD_PAGE";//热销排行页详情商品列表页面

    public static final String RETAIL_PROD_LIST_PAGE = "RETAIL_PROD_LIST_PAGE"; //首页显示商品列表
    public static final String RETAIL_SCANED_PAGE = "RETAIL_SCANED_PAGE";//销售主人扫过的 页面

    /**
     * These product ids, going online, the warehouse and its introduction, all use the
     * RETAIL_PROD_ stem.
     */
    public static final String RETAIL_PROD_ONLINE_CLICK = "RETAIL_PROD_ONLINE_CLICK";  //商品上线点击
    public static final String RETAIL_PROD_WAREHOUSE_CLICK = "RETAIL_PROD_WAREHOUSE_CLICK"; //商品仓库点击
    public static final String RETAIL_PROD_INFO_INTRODUCE_CLICK = "RETAIL_PROD_INFO_INTRODUCE_CLICK"; //商品仓库点击信息介绍
    public static final String RETAIL_SHARE_CLICK = "RETAIL_SHARE_CLICK";//销售主人分享积分的点击

    /**
     * The TV_ ids, per their comments, cover the price-trend search page and click and the 'other'
     * page.
     */
    public static final String TV_SEARCH_PAGE = "TV_SEARCH_PAGE";  //价格趋势搜索
    public static final String TV_SEARCH_CLICK = "TV_SEARCH_CLICK"; //搜索点击
    public static final String TV_OTHER_PAGE = "TV_OTHER_PAGE"; //价格趋势其他
    /**
     * Follow and unfollow are two separate ids rather than one toggle id, so the direction of the
     * change is carried in the id itself.
     */
    public static final String TV_OTHER_ATTENTION_CLICK = "TV_OTHER_ATTENTION_CLICK"; //价格趋势关注点击
    public static final String TV_OTHER_ATTENTION_CANCEL_CLICK = "TV_OTHER_ATTENTION_CANCEL_CLICK"; //价格趋势取消关注点击

    /**
     * 微商仓库
     */
    public static final String WAREHOUSE_PAGE = "page_warehouse_cangku";                    //大众仓库主界面
    /**
     * In the warehouse group the field names are English, but the values are short lowercase
     * click_warehouse_ or page_warehouse_ strings. To find an id as sent, search by the value, not
     * the field name.
     */
    public static final String WAREHOUSE_CHAT_CLICK = "click_warehouse_hl";              //聊天
    public static final String WAREHOUSE_PHONE_CLICK = "click_warehouse_call";             //拨打电话
    public static final String WAREHOUSE_CART_CLICK = "click_warehouse_gwctz";           //购物车点击
    public static final String WAREHOUSE_CART_ADD_CLICK = "click_warehouse_jgan";          //加购按钮点击
    /**
     * Category and brand browsing each have three ids: the column (ALL_), the 'all' entry and a
     * sub-item. This gives WAREHOUSE_ALL_KIND_CLICK, WAREHOUSE_KIND_CLICK and
     * WAREHOUSE_SUB_KIND_CLICK, and the matching brand three below.
     */
    public static final String WAREHOUSE_ALL_KIND_CLICK = "click_warehouse_fenleilanmu";      //全部分类栏目
    public static final String WAREHOUSE_KIND_CLICK = "click_warehouse_classification";             //分类全部点击事件
    public static final String WAREHOUSE_SUB_KIND_CLICK = "click_warehouse_zi_classification";   //分类子项点击事件
    public static final String WAREHOUSE_ALL_BRAND_CLICK = "click_warehouse_pinpailanmu";     //全部品牌栏目
    public static final String WAREHOUSE_BRAND_CLICK = "click_warehouse_brands";            //品牌全部点击事件
    public static final String WAREHOUSE_SUB_BRAND_CLICK = "click_warehouse_zi_brands";     //品牌子项点击事件
    /**
     * Hot-selling, often-bought and bargain items each have their own id, separate from the
     * general product click below.
     */
    public static final String WAREHOUSE_HOT_BUY_CLICK = "click_warehouse_rx";             //热销项点击事件
    public static final String WAREHOUSE_OFTEN_BUY_CLICK = "click_warehouse_cg";            //常购项点击事件
    public static final String WAREHOUSE_BARGAIN_CLICK = "click_warehouse_kj";              //砍价项点击事件
    public static final String WAREHOUSE_PROD_CLICK = "click_warehouse_spxq";               //商品点击事件
    public static final String WAREHOUSE_PROMOTION_CLICK = "click_warehouse_cxxx";  // 促销信息点击事件
    /**
     * In the add-to-cart dialog, OK, finished and close are three distinct ids, so each way of
     * leaving the dialog is recorded apart.
     */
    public static final String WAREHOUSE_CART_DIALOG_OK_CLICK = "click_warehouse_ok"; // 加入购物车弹框确定按钮点击事件
    public static final String WAREHOUSE_FINISH_CLICK = "click_warehouse_finished"; // 加入购物车弹框完成按钮点击事件
    public static final String WAREHOUSE_CART_DIALOG_CLOSE_CLICK = "click_warehouse_cancel"; // 加入购物车弹框关闭按钮点击事件
    public static final String WAREHOUSE_DEALER_INFO_CLICK = "click_warehouse_xq"; // 加盟商详情按钮点击事件
    /**
     * The + and − buttons in the cart dialog have separate ids, so raising and lowering the
     * quantity are told apart.
     */
    public static final String WAREHOUSE_CART_DLG_ADD_CLICK = "click_warehouse_add"; // 加入购物车弹框 + 点击事件
    public static final String WAREHOUSE_CART_DLG_DECREASE_CLICK = "click_warehouse_less"; // 加入购物车弹框 - 点击事件

    /**
     * Sorting and the two filters, by category and by brand, use separate ids. The search screen
     * below takes the page_ prefix because it is a page, not a tap.
     */
    public static final String WAREHOUSE_SORT_CLICK = "click_warehouse_px";              //排序点击事件
    public static final String WAREHOUSE_FILTER_KIND_CLICK = "click_warehouse_plsx";     //品类筛选点击事件
    public static final String WAREHOUSE_FILTER_BRAND_CLICK = "click_warehouse_ppsx";    //品牌筛选点击事件
    public static final String WAREHOUSE_PROD_SEARCH_PAGE = "page_warehouse_search";  //商品搜索界面

    /**
     * 微商城-扫码二维码
     */
    public static final String SALER_SCAN_INVITE_CODE_SUCCESS = "SALER_SCAN_INVITE_CODE_SUCCESS";//扫码成功
    /**
     * Along with the success id above, the invite scan has separate outcome ids for an unknown
     * code, an expired code and a camera that fails to open.
     */
    public static final String SALER_SCAN_INVITE_CODE_ERROR = "SALER_SCAN_INVITE_CODE_ERROR";//二维码不存在
    public static final String SALER_SCAN_INVITE_CODE_TIMEOUT = "SALER_SCAN_INVITE_CODE_TIMEOUT";//二维码过期
    public static final String SALER_SCAN_INVITE_CODE_OPEN_CAMERA_FAILED = "SALER_SCAN_INVITE_CODE_OPEN_CAMERA_FAILED";//打开相机失败
    /**
     * Closing the scanner has its own id, apart from the outcome ids above.
     */
    public static final String SALER_SCAN_INVITE_CODE_BACK_CLICK = "SALER_SCAN_INVITE_CODE_BACK_CLICK";//关闭扫码
    /**
     * This is a separate string from SALER_SCAN_INVITE_CODE_SUCCESS; its comment ties it to the
     * time at which the success result is shown.
     */
    public static final String SALER_SCAN_INVITE_CODE_SUCCESS_TIME = "SALER_SCAN_INVITE_CODE_SUCCESS_TIME";//扫码成功显示时间
    public static final String SALER_SCAN_INVITE_CODE_CAMERA_NO_AUTO_FOCUS = "SALER_SCAN_INVITE_CODE_CAMERA_NO_AUTO_FOCUS";
    public static final String SALER_SCAN_INVITE_CODE_DISTANCE_OUT = "SALER_SCAN_INVITE_CODE_DISTANCE_OUT";
    /**
     * This chat button sits in the scan group under the SALER_ prefix. WAREHOUSE_CHAT_CLICK in the
     * warehouse group is a different string.
     */
    public static final String SALER_CANGKU_CHATBTN_CLICK = "SALER_CANGKU_CHATBTN_CLICK";
    /**
     * The page id for the scan screen itself, distinct from the outcome and close ids above.
     */
    public static final String SALER_SCAN_INVITE_CODE_PAGE = "SALER_SCAN_INVITE_CODE_PAGE";  //扫码页面


}
