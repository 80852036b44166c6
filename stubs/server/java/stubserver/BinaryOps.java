/*
 * Stand-in for the app's back end (see stubs/server/README.md): the operations of the binary
 * protocol (?type=PID&info=...), each computed from the server's data.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;

public class BinaryOps {

    /** An answer: error 0 and a JSON content, or an error code. */
    public static class Reply {
        public final int error;
        public final String content;

        Reply(int error, String content) {
            this.error = error;
            this.content = content;
        }

        static Reply ok(JsonObject content) {
            return new Reply(0, content.toString());
        }

        static Reply error(int code) {
            return new Reply(code, null);
        }
    }

    static final int ERR_UNKNOWN_TYPE = 1;
    static final int ERR_TOKEN = 100006;
    static final int ERR_LOGIN_PASSWORD = 102100;
    static final int ERR_LOGIN_NO_ACCOUNT = 102101;
    static final int ERR_WEAK_PASSWORD = 102112;
    static final int ERR_REGISTER_EXISTS = 103101;
    static final int ERR_SMS_CODE = 110109;
    static final int ERR_MOBILE = 110101;
    static final int ERR_OLD_PASSWORD = 107101;
    static final int ERR_NO_TREE_NODE = 39301;
    static final int ERR_NO_QRCODE_LIMITS = 39902;

    /** Keys the app adds to every request; a data source never filters on them. */
    private static final Set<String> PUBLIC_KEYS = Set.of("token", "grp", "ver", "platform", "imei",
            "src", "wifi", "did", "emulatordid", "deviceId", "isVirtualDevice", "mobileModel",
            "mobileVersion", "customerId", "lang", "smDid", "datasrc", "op", "page", "pagesize",
            "pageSize", "customer_id");

    private final StubData mData;
    private final HomeOps mHome;
    private final MineOps mMine;
    private final NearStoreOps mNearStore;
    private final StoreProdOps mStoreProd;
    private final AccountOps mAccount;
    private final OrderOps mOrder;
    private final StoreInfoOps mStoreInfo;
    private final OutOfStockOps mOutOfStock;
    private final OrderDetailOps mOrderDetail;
    private final OrderMoreOps mOrderMore;
    private final StoreMoreOps mStoreMore;
    private final HuiTvOps mHuiTv;

    public BinaryOps(StubData data) {
        mData = data;
        mHome = new HomeOps(data);
        mMine = new MineOps(data);
        mNearStore = new NearStoreOps(data);
        mStoreProd = new StoreProdOps(data);
        mAccount = new AccountOps(data);
        mOrder = new OrderOps(data);
        mStoreInfo = new StoreInfoOps(data);
        mOutOfStock = new OutOfStockOps(data);
        mOrderDetail = new OrderDetailOps(data);
        mOrderMore = new OrderMoreOps(data);
        mStoreMore = new StoreMoreOps(data);
        mHuiTv = new HuiTvOps(data);
    }

    public Reply handle(int type, JsonObject req) {
        switch (type) {
            case 101:
            case 102:
                return login(req);
            case 103:
                return register(req);
            case 107:
                return changePassword(req);
            case 110:
            case 113:
                return smsCode(req);
            case 152:
                return mMine.address(req);
            case 412:
                return mAccount.updateCustomer(req);
            case 301:
                return mHome.withNotices(upgrade(), req);
            case 302:
                return strategy();
            case 330:
                return advert();
            case 393:
                return resourceTree(req);
            case 399:
                return datasrc(req);
            case 433:
                return mHome.userEvents(req);
            case 446:
                return mHome.diagnosis(req);
            case 886:
                return mHome.signClosed(req);
            case 701:
                return mStoreProd.products(req);
            case 106:
                return mOrder.prepareOrder(req);
            case 111:
                return mOrder.addresses(req);
            case 370:
                return mOrder.pushMessages(req);
            case 704:
                return cart(req);
            case 714:
                return mStoreProd.defaultDealer(req);
            case 754:
                return mStoreProd.brandDealers(req);
            case 758:
                return mStoreProd.dealerBrands(req);
            case 700:
                return dictionary(req);
            case 7001:
                return partCancel(req);
            case 7638:
                return mMine.coupons(req);
            case 709:
                return commitOrder(req);
            case 718:
                return deviceToken(req);
            case 731:
                return req.has("isTotal") ? mMine.withCounters(mStoreProd.orderCounts(req), req) : orders(req);
            case 801:
                return mHome.dealerProducts(req);
            case 802:
                return mMine.regionLimit(req);
            case 882:
                return mNearStore.near(req);
            case 883:
                return mNearStore.records(req);
            case 898:
                return mMine.images(req);
            case 992:
                return mHome.cdnFiles(req);
            case 751:
                return mStoreProd.favouriteProducts(req);
            case 1680:
                return checkLicence(req);
            case 1681:
                return regionChildren(req);
            case 1683:
                return regionSalesmen(req);
            case 1684:
                return storeTypes();
            case 132:
                return mStoreInfo.invoke(req);
            case 135:
                return mStoreInfo.preUserInfo(req);
            case 138:
                return mStoreInfo.bindSaler(req);
            case 350:
                return mStoreInfo.dictionary(req);
            case 112:
                return mStoreInfo.realName(req);
            case 122:
                return mStoreInfo.authorize(req);
            case 123:
                return mStoreInfo.authStatus(req);
            case 125:
                return mStoreInfo.saveInvoicingParty(req);
            case 1068:
                return mStoreInfo.signMark(req);
            case 774:
                return mStoreInfo.business(req);
            case 2681:
                return mOrderDetail.orderLines(req);
            case 733:
                return mOrderDetail.logistics(req);
            case 762:
                return mOrderDetail.operate(req);
            case 119:
                return mOrderMore.addressDone(mMine.address(req));
            case 663:
                return mOrderMore.payTypes(req);
            case 670:
                return mOrderMore.choosePayType(req);
            case 661:
            case 668:
                return mOrderMore.pay(req);
            case 763:
                return mOrderMore.orderCoupons(req);
            case 790:
                return mOrderMore.searchProducts(req);
            case 715:
                return mOrderMore.mealDetail(req);
            case 798:
                return mOrderMore.activityDetail(req);
            case 2680:
                return mOrderMore.scan(req);
            case 2682:
                return mOrderMore.trace(req);
            case 753:
                return mStoreMore.classes(req);
            case 755:
                return mStoreMore.brands(req);
            case 1314:
                return mStoreMore.productDealers(req);
            case 7683:
                return mMine.jifenMiniProgram(req);
            case 708:
                return mOutOfStock.handle(req);
            case 271:
                return mStoreInfo.locationConfig(req);
            case 139:
                return mStoreInfo.channelInvoke(req);
            case 286:
                return mHuiTv.channelVideos(req);
            case 270:
                return mHuiTv.shortVideos(req);
            case 288:
                return mHuiTv.play(req);
            default:
                return Reply.error(ERR_UNKNOWN_TYPE);
        }
    }

    /** 101/102: by password (its MD5 hex) or by an SMS code from 110; a weak password's session comes with 102112. */
    private Reply login(JsonObject req) {
        StubData.Account account = mData.account(str(req, "user"));
        if (account == null) {
            return Reply.error(ERR_LOGIN_NO_ACCOUNT);
        }
        String smsCode = str(req, "smsCode");
        boolean passed = smsCode != null && !smsCode.isEmpty()
                ? mData.useSmsCode(account.mobile, smsCode)
                : account.passwordHash.equalsIgnoreCase(String.valueOf(str(req, "pwd")));
        if (!passed) {
            return Reply.error(smsCode != null && !smsCode.isEmpty() ? ERR_SMS_CODE : ERR_LOGIN_PASSWORD);
        }
        return account.weakPassword ? new Reply(ERR_WEAK_PASSWORD, session(account).toString()) : Reply.ok(session(account));
    }

    /** The login answer: session, the customer (with its password hash) and store settings. */
    private JsonObject session(StubData.Account account) {
        JsonObject reply = new JsonObject();
        reply.addProperty("token", mData.openSession(account));
        reply.addProperty("timeout", String.valueOf(mData.tokenTimeout()));
        JsonObject customer = account.customer.deepCopy();
        customer.addProperty("password", account.passwordHash);
        customer.addProperty("notPerfectPrompt", notPerfectPrompt(customer));
        JsonArray books = new JsonArray();
        mOrder.addressBooks(account).forEach(books::add);
        customer.add("addresses", books);
        reply.addProperty("tag", str(customer, "tag"));
        reply.addProperty("cityCodes", str(customer, "cityId"));
        JsonArray customers = new JsonArray();
        customers.add(customer);
        reply.add("customer", customers);
        JsonObject store = mData.seed().getAsJsonObject("storeSettings");
        for (String key : store.keySet()) {
            reply.add(key, store.get(key));
        }
        String storeName = str(customer, "storeName");
        if (storeName == null || storeName.isEmpty()) {
            resumeStep(customer, reply);
        }
        return reply;
    }

    /**
     * The improve-info steps in the order WinImproveInfoFragment shows them, each with the
     * register keys (UtilsRegisterSharePreference) of what it saves, kept in the customer record
     * (by 112 and 1680).
     */
    private static final String[][] STEPS = {{"register_10", "step0_name", "step0_id_card"},
            {"register_20", "businessLicenseUrl", "creditCode", "street"},
            {"register_30", "idCardFrontUrl", "idCardReverseUrl", "idCard"}, {"register_60", "storeName"}};

    /**
     * A store without its basic info (storeName) resumes improve-info: nodeCode the first step
     * whose data it lacks, nodeData what the steps before it saved (left out when nothing is).
     */
    private static void resumeStep(JsonObject customer, JsonObject reply) {
        JsonObject saved = new JsonObject();
        for (String[] step : STEPS) {
            for (int i = 1; i < step.length; i++) {
                String value = str(customer, step[i]);
                if (value == null || value.isEmpty()) {
                    reply.addProperty("nodeCode", step[0]);
                    if (saved.size() > 0) {
                        reply.add("nodeData", saved);
                    }
                    return;
                }
                saved.addProperty(step[i], value);
            }
        }
    }

    /**
     * The customer's notPerfectPrompt: "0" (Const.IS_PERFECT_INFO) when the basic info that "my
     * store" (MineStoreFragment) checks is all there, else "1" (the home page asks to complete it).
     */
    static String notPerfectPrompt(JsonObject customer) {
        for (String key : new String[]{"storename", "nickName", "gender", "age"}) {
            String value = str(customer, key);
            if (value == null || value.isEmpty()) {
                return "1";
            }
        }
        return "0";
    }

    /** 103: a new account for a mobile that has none, with the code 110 sent to it. */
    private Reply register(JsonObject req) {
        String mobile = str(req, "userMobile");
        if (!isMobile(mobile)) {
            return Reply.error(ERR_MOBILE);
        }
        if (mData.account(mobile) != null) {
            return Reply.error(ERR_REGISTER_EXISTS);
        }
        if (!mData.useSmsCode(mobile, str(req, "smsCode"))) {
            return Reply.error(ERR_SMS_CODE);
        }
        JsonObject fields = new JsonObject();
        for (String key : new String[]{"nickname", "company", "cityId", "poi", "invitecode"}) {
            String value = str(req, key);
            if (value != null) {
                fields.addProperty("nickname".equals(key) ? "nickName" : key, value);
            }
        }
        StubData.Account account = mData.addAccount(mobile, str(req, "pwd"), fields);
        return Reply.ok(session(account));
    }

    /**
     * 107: the signed-in account's password, when the old one matches. The app sends both as
     * typed (it keeps the MD5 of newPwd as the password it signs in with), so they are hashed here.
     */
    private Reply changePassword(JsonObject req) {
        StubData.Account account = mData.session(str(req, "token"));
        if (account == null) {
            return Reply.error(ERR_TOKEN);
        }
        if (!account.passwordHash.equalsIgnoreCase(WireCodec.md5Hex(String.valueOf(str(req, "pwd"))))) {
            return Reply.error(ERR_OLD_PASSWORD);
        }
        account.passwordHash = WireCodec.md5Hex(str(req, "newPwd"));
        account.weakPassword = false;
        mData.closeSessions(account);
        return Reply.ok(new JsonObject());
    }

    /** 110/113: a code for the mobile, kept until used; the stand-in sends no SMS, it logs the code. */
    private Reply smsCode(JsonObject req) {
        String mobile = null;
        for (String key : new String[]{"mobile", "userMobile", "phone", "user"}) {
            if (mobile == null) {
                mobile = str(req, key);
            }
        }
        if (!isMobile(mobile)) {
            return Reply.error(ERR_MOBILE);
        }
        String code = mData.newSmsCode(mobile);
        System.out.println("stub server: SMS code for " + mobile + " is " + code);
        return Reply.ok(new JsonObject());
    }

    /**
     * 301: every published package with its version (and its privacy policy version); the app
     * compares the versions itself.
     */
    private Reply upgrade() {
        JsonObject reply = new JsonObject();
        reply.add("apks", mData.seed().getAsJsonArray("apks"));
        return Reply.ok(reply);
    }

    private Reply strategy() {
        return Reply.ok(mData.seed().getAsJsonObject("strategy"));
    }

    /** 330: the adverts running now (startTime <= now <= endTime, in ms). */
    private Reply advert() {
        long now = System.currentTimeMillis();
        JsonArray running = new JsonArray();
        for (JsonElement e : mData.seed().getAsJsonArray("adverts")) {
            JsonObject ad = e.getAsJsonObject();
            if (ad.get("startTime").getAsLong() <= now && now <= ad.get("endTime").getAsLong()) {
                running.add(ad);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("advert", running);
        return Reply.ok(reply);
    }

    /**
     * 393: the node of the resource tree with the asked treecode, with its subtree; a jump from
     * another app names its node by nodeAlias, the node's treecode.
     */
    private Reply resourceTree(JsonObject req) {
        String treeCode = req.has("nodeAlias") ? str(req, "nodeAlias") : str(req, "treecode");
        JsonObject node = treeCode == null || treeCode.isEmpty() ? mData.tree() : find(mData.tree(), treeCode);
        return node == null ? Reply.error(ERR_NO_TREE_NODE) : Reply.ok(node);
    }

    private static JsonObject find(JsonObject node, String treeCode) {
        if (treeCode.equals(str(node, "treecode"))) {
            return node;
        }
        if (node.has("items") && node.get("items").isJsonArray()) {
            for (JsonElement child : node.getAsJsonArray("items")) {
                if (child.isJsonObject()) {
                    JsonObject found = find(child.getAsJsonObject(), treeCode);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 399: the seed list of the data source (ERROR_CODE: the error texts). An item is kept when
     * each request field it also carries has the request's value; page/pagesize cut the list.
     */
    private Reply datasrc(JsonObject req) {
        String name = str(req, "datasrc");
        JsonArray source;
        if ("ERROR_CODE".equals(name)) {
            source = mData.errorCodes();
        } else if ("WR_INVITE_QRCODE_INFO".equals(name)) {
            return inviteQrCodeInfo(req);
        } else if ("AREA_CHILDREN".equals(name) || "AREA_INFO".equals(name)) {
            source = regions(str(req, "AREA_CHILDREN".equals(name) ? "parentId" : "areaId"));
            req = new JsonObject();
        } else if ("CrmVideoService286_GET_TAG".equals(name)) {
            source = mHuiTv.channels();
        } else {
            source = mData.datasrc(name);
        }
        if (source == null) {
            source = new JsonArray();
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : source) {
            if (matches(e.getAsJsonObject(), req)) {
                list.add(e);
            }
        }
        int pageSize = intOr(str(req, "pagesize"), 0);
        int page = intOr(str(req, "page"), 1);
        JsonArray paged = list;
        if (pageSize > 0) {
            paged = new JsonArray();
            for (int i = (page - 1) * pageSize; i < Math.min(list.size(), page * pageSize); i++) {
                paged.add(list.get(i));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("datasrc", name);
        reply.addProperty("total", list.size());
        reply.add("list", paged);
        return Reply.ok(reply);
    }

    /**
     * 399 WR_INVITE_QRCODE_INFO: the invite-code scan limits of the customer's region (the data
     * source's item of its regionCode) with the server's time: {distanceLimit (metres),
     * fimiteTimeLimit (minutes), currentTimestamp (ms)}; a region without limits 39902.
     */
    private Reply inviteQrCodeInfo(JsonObject req) {
        StubData.Account account = mData.accountById(str(req, "customerId"));
        if (account == null) {
            return Reply.error(ERR_LOGIN_NO_ACCOUNT);
        }
        for (JsonElement e : mData.datasrc("WR_INVITE_QRCODE_INFO")) {
            JsonObject limits = e.getAsJsonObject();
            if (String.valueOf(str(account.customer, "regionCode")).equals(str(limits, "regionCode"))) {
                JsonObject reply = new JsonObject();
                reply.add("distanceLimit", limits.get("distanceLimit"));
                reply.add("fimiteTimeLimit", limits.get("fimiteTimeLimit"));
                reply.addProperty("currentTimestamp", System.currentTimeMillis());
                return Reply.ok(reply);
            }
        }
        return Reply.error(ERR_NO_QRCODE_LIMITS);
    }

    /** The regions under the request's region (AREA_CHILDREN, AREA_INFO); the root ("") holds the provinces (parentId "0"). */
    private JsonArray regions(String parent) {
        String code = parent == null || parent.isEmpty() ? "0" : parent;
        JsonArray list = new JsonArray();
        for (JsonElement e : mData.seed().getAsJsonArray("regions")) {
            if (code.equals(str(e.getAsJsonObject(), "parentId"))) {
                list.add(e);
            }
        }
        return list;
    }

    private static boolean matches(JsonObject item, JsonObject req) {
        for (String key : req.keySet()) {
            if (!PUBLIC_KEYS.contains(key) && item.has(key)
                    && !String.valueOf(str(item, key)).equals(str(req, key))) {
                return false;
            }
        }
        return true;
    }

    static final int ERR_CART_PRODUCT = 70401;
    static final int ERR_CART_STOCK = 70402;

    /**
     * 704: the customer's cart. opType 0 lists it, 5 and 1 with isShow "2" (a list's add button)
     * add prodNum of each product, 2 removes the products, 3 empties it, 1 with another isShow (the
     * cart's and the quantity dialog's count) and any other set each product's quantity to prodNum.
     * A quantity beyond the stock is refused and leaves the cart as it was. The lines the request
     * named come first in prodInfos.
     */
    private Reply cart(JsonObject req) {
        String customerId = str(req, "custId");
        String op = String.valueOf(str(req, "opType"));
        synchronized (mData) {
            java.util.Map<String, Integer> cart = mData.cart(customerId);
            java.util.Map<String, Integer> next = new java.util.LinkedHashMap<>(cart);
            if ("3".equals(op)) {
                next.clear();
            }
            JsonArray prods = req.has("prodInfos") && req.get("prodInfos").isJsonArray()
                    ? req.getAsJsonArray("prodInfos") : new JsonArray();
            java.util.List<String> touched = new java.util.ArrayList<>();
            if (!"0".equals(op) && !"3".equals(op)) {
                for (JsonElement e : prods) {
                    JsonObject line = e.getAsJsonObject();
                    JsonObject product = mData.product(str(line, "prodId") != null ? str(line, "prodId") : str(line, "prodCode"));
                    if (product == null) {
                        return Reply.error(ERR_CART_PRODUCT);
                    }
                    String id = str(product, "prodId");
                    int num = intOr(str(line, "prodNum"), 0);
                    if ("2".equals(op)) {
                        next.remove(id);
                        continue;
                    }
                    touched.add(id);
                    boolean adds = "5".equals(op) || "1".equals(op) && "2".equals(str(req, "isShow"));
                    int quantity = adds ? next.getOrDefault(id, 0) + num : num;
                    if (quantity > product.get("stockQty").getAsInt()) {
                        return Reply.error(ERR_CART_STOCK);
                    }
                    if (quantity <= 0) {
                        next.remove(id);
                    } else {
                        next.put(id, quantity);
                    }
                }
            }
            cart.clear();
            cart.putAll(next);
            return Reply.ok(cartContent(cart, touched));
        }
    }

    /**
     * The cart as ProdInfo lines (the touched ones first), the same lines grouped by dealer
     * (prodInfosByDealers, each line of its dealer's own goods: prodCategory "gy") and its totals.
     */
    private JsonObject cartContent(java.util.Map<String, Integer> cart, java.util.List<String> touched) {
        JsonArray lines = new JsonArray();
        JsonArray others = new JsonArray();
        java.util.Map<String, JsonObject> dealers = new java.util.LinkedHashMap<>();
        java.math.BigDecimal total = java.math.BigDecimal.ZERO;
        int count = 0;
        for (java.util.Map.Entry<String, Integer> entry : cart.entrySet()) {
            JsonObject p = mData.product(entry.getKey());
            java.math.BigDecimal price = new java.math.BigDecimal(str(p, "memberPrice"));
            JsonObject line = new JsonObject();
            line.addProperty("carId", entry.getKey());
            line.addProperty("prodId", str(p, "prodId"));
            line.addProperty("prodCode", str(p, "prodCode"));
            line.addProperty("prodName", str(p, "prodName"));
            line.addProperty("dealId", str(p, "dealerId"));
            line.addProperty("brandCode", str(p, "brandCode"));
            line.addProperty("imageUrl", str(p, "prodSmallImgUrl"));
            line.addProperty("price", price.toPlainString());
            line.addProperty("memberPrice", str(p, "memberPrice"));
            line.addProperty("marketprice", str(p, "marketPrice"));
            line.addProperty("prodNum", String.valueOf(entry.getValue()));
            line.addProperty("quantity", String.valueOf(entry.getValue()));
            line.addProperty("minOrderQuantity", str(p, "minOrderQuantity"));
            line.addProperty("maxOrderQuantity", str(p, "maxOrderQuantity"));
            line.addProperty("minOrderRatio", str(p, "minOrderRatio"));
            line.addProperty("stockQty", str(p, "stockQty"));
            line.addProperty("stockStatus", str(p, "stockStatus"));
            line.addProperty("tPrice", price.multiply(java.math.BigDecimal.valueOf(entry.getValue())).setScale(2).toPlainString());
            line.addProperty("prodCategory", "gy");
            (touched.contains(entry.getKey()) ? lines : others).add(line);
            JsonObject dealer = dealers.get(str(p, "dealerId"));
            if (dealer == null) {
                dealer = new JsonObject();
                dealer.addProperty("dealerid", str(p, "dealerId"));
                dealer.addProperty("dealername", str(p, "dealerName"));
                dealer.add("prodInfos", new JsonArray());
                dealers.put(str(p, "dealerId"), dealer);
            }
            dealer.getAsJsonArray("prodInfos").add(line);
            total = total.add(price.multiply(java.math.BigDecimal.valueOf(entry.getValue())));
            count += entry.getValue();
        }
        JsonObject content = new JsonObject();
        lines.addAll(others);
        content.add("prodInfos", lines);
        JsonArray byDealers = new JsonArray();
        dealers.values().forEach(byDealers::add);
        content.add("prodInfosByDealers", byDealers);
        content.add("recProdInfos", new JsonArray());
        content.addProperty("totalPrice", total.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        content.addProperty("prodcatnum", String.valueOf(cart.size()));
        content.addProperty("totalprodnum", String.valueOf(count));
        content.addProperty("rePrice", "0.00");
        content.addProperty("selectPromNum", "0");
        return content;
    }

    static final int ERR_ORDER_EMPTY = 70901;
    static final int ERR_ORDER_ADDRESS = 70902;
    static final int ORDER_SUBMITTED = 1;
    static final int ORDERS_UNPAID = 19;

    /**
     * 709: an order of the customer's cart lines named in carList (all lines when none is named),
     * at their cart quantities, delivered to the customer's address addressId; the lines leave
     * the cart. The chosen coupons (couponList) and vouchers (cashCouponList) lower its total; the
     * answer is the order with the amount to pay (otherTotal) and what came off it (discount).
     */
    private Reply commitOrder(JsonObject req) {
        String customerId = str(req, "userid");
        StubData.Account account = mData.accountById(customerId);
        if (account == null) {
            return Reply.error(ERR_LOGIN_NO_ACCOUNT);
        }
        synchronized (mData) {
            java.util.Map<String, Integer> cart = mData.cart(customerId);
            java.util.List<String> ids = new java.util.ArrayList<>();
            JsonElement lines = req.get("carList");
            if (lines != null && lines.isJsonPrimitive()) {
                lines = com.google.gson.JsonParser.parseString(lines.getAsString());
            }
            if (lines != null && lines.isJsonArray() && lines.getAsJsonArray().size() > 0) {
                for (JsonElement e : lines.getAsJsonArray()) {
                    String id = str(e.getAsJsonObject(), "carId");
                    if (cart.containsKey(id)) {
                        ids.add(id);
                    }
                }
            } else {
                ids.addAll(cart.keySet());
            }
            if (ids.isEmpty()) {
                return Reply.error(ERR_ORDER_EMPTY);
            }
            JsonObject address = null;
            for (JsonElement e : account.customer.getAsJsonArray("addresses")) {
                if (String.valueOf(str(req, "addressId")).equals(str(e.getAsJsonObject(), "id"))
                        || str(req, "addressId") == null && "1".equals(str(e.getAsJsonObject(), "isDefault"))) {
                    address = e.getAsJsonObject();
                }
            }
            if (address == null) {
                return Reply.error(ERR_ORDER_ADDRESS);
            }
            JsonArray products = new JsonArray();
            java.math.BigDecimal total = java.math.BigDecimal.ZERO;
            int count = 0;
            for (String id : ids) {
                JsonObject p = mData.product(id);
                int num = cart.remove(id);
                java.math.BigDecimal price = new java.math.BigDecimal(str(p, "memberPrice"));
                JsonObject item = new JsonObject();
                item.addProperty("sysNo", str(p, "prodId"));
                item.addProperty("sysno", str(p, "prodId"));
                item.addProperty("orderItemId", str(p, "prodId"));
                item.addProperty("name", str(p, "prodName"));
                item.addProperty("imageUrl", str(p, "prodSmallImgUrl"));
                item.addProperty("count", String.valueOf(num));
                item.addProperty("price", price.toPlainString());
                item.addProperty("realDealerId", str(p, "dealerId"));
                item.add("unities", StoreProdOps.unities(p, price.toPlainString()));
                products.add(item);
                total = total.add(price.multiply(java.math.BigDecimal.valueOf(num)));
                count += num;
            }
            JsonObject dealer = StoreProdOps.dealer(mData, mData.product(ids.get(0)));
            JsonObject order = new JsonObject();
            order.addProperty("customer", customerId);
            order.addProperty("status", ORDER_SUBMITTED);
            order.addProperty("onlinePayStatus", 0);
            order.addProperty("created", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT)
                    .format(new java.util.Date()));
            order.addProperty("createtime", String.valueOf(System.currentTimeMillis()));
            order.addProperty("totalprice", total.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
            JsonArray coupons = new JsonArray();
            java.math.BigDecimal left = total.subtract(mOrderMore.couponsOff(account, req.get("couponList"), products, coupons))
                    .max(java.math.BigDecimal.ZERO);
            java.math.BigDecimal voucher = mOrder.spendVouchers(customerId, req.get("cashCouponList"), left);
            left = left.subtract(voucher);
            order.addProperty("othertotalprice", left.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
            order.addProperty("voucher", voucher.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
            order.add("coupons", coupons);
            order.addProperty("productKindCount", String.valueOf(ids.size()));
            order.addProperty("productTotalCount", String.valueOf(count));
            order.addProperty("receiveaddress", mOrder.receiveAddress(account, address));
            order.addProperty("receiveid", str(address, "linkMan"));
            order.addProperty("receivephone", str(address, "mobile"));
            order.addProperty("remark", str(req, "note") == null ? "" : str(req, "note"));
            order.add("dealer", dealer);
            order.add("saler", StoreProdOps.saler(account));
            order.add("products", products);
            JsonObject reply = mData.addOrder(order).deepCopy();
            reply.addProperty("otherTotal", str(order, "othertotalprice"));
            reply.addProperty("discount", total.subtract(left).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
            return Reply.ok(reply);
        }
    }

    /**
     * 731: the customer's orders, newest first; status (above 0; ORDERS_UNPAID: those awaiting
     * payment) and orderid narrow them; currentPageNo/pageSize page them.
     */
    private Reply orders(JsonObject req) {
        String customerId = str(req, "customer");
        int status = intOr(str(req, "status"), 0);
        String orderNo = str(req, "orderid");
        JsonArray matched = new JsonArray();
        for (JsonObject order : mData.orders()) {
            if (String.valueOf(customerId).equals(str(order, "customer"))
                    && (status <= 0 || status == order.get("status").getAsInt()
                        || status == ORDERS_UNPAID && StoreProdOps.awaitsPayment(order))
                    && (orderNo == null || orderNo.isEmpty() || orderNo.equals(str(order, "orderNo")))) {
                matched.add(order);
            }
        }
        int pageSize = intOr(str(req, "pageSize"), 0);
        int page = Math.max(1, intOr(str(req, "currentPageNo"), 1));
        JsonArray paged = matched;
        if (pageSize > 0) {
            paged = new JsonArray();
            for (int i = (page - 1) * pageSize; i < Math.min(matched.size(), page * pageSize); i++) {
                paged.add(matched.get(i));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("totalCount", matched.size());
        reply.add("results", paged);
        return Reply.ok(reply);
    }

    static final int ERR_ORDER_UNKNOWN = 70011;
    static final int ERR_CANCEL_COUNT = 70012;
    static final int ORDER_CANCELLED = 5;

    /** 700: the options of a dictionary (cancel reasons ...): {list: [{optionValue, optionName}]}. */
    private Reply dictionary(JsonObject req) {
        JsonObject dicts = mData.seed().getAsJsonObject("dicts");
        String id = str(req, "dictId");
        JsonObject reply = new JsonObject();
        reply.add("list", id != null && dicts.has(id) ? dicts.getAsJsonArray(id) : new JsonArray());
        return Reply.ok(reply);
    }

    /**
     * 7001: cancels prodNum of each listed order line (orderItemId). opType 1 only reckons the
     * amounts ({result: {originalOrderAmount, cashOrderAmount, refundAmount}}), 2 does it: the
     * counts drop, lines at 0 leave the order, the total follows, an order with no line left is
     * cancelled ({retMsg: ""}).
     */
    private Reply partCancel(JsonObject req) {
        synchronized (mData) {
            JsonObject order = null;
            for (JsonObject o : mData.orders()) {
                if (String.valueOf(str(req, "orderNo")).equals(str(o, "orderNo"))) {
                    order = o;
                }
            }
            if (order == null) {
                return Reply.error(ERR_ORDER_UNKNOWN);
            }
            java.util.Map<String, Integer> cancel = new java.util.HashMap<>();
            JsonElement list = req.get("list");
            if (list != null && list.isJsonPrimitive()) {
                list = com.google.gson.JsonParser.parseString(list.getAsString());
            }
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    cancel.put(str(e.getAsJsonObject(), "orderItemId"), intOr(str(e.getAsJsonObject(), "prodNum"), 0));
                }
            }
            java.math.BigDecimal refund = java.math.BigDecimal.ZERO;
            JsonArray kept = new JsonArray();
            int keptCount = 0;
            for (JsonElement e : order.getAsJsonArray("products")) {
                JsonObject line = e.getAsJsonObject().deepCopy();
                int count = intOr(str(line, "count"), 0);
                int off = cancel.getOrDefault(str(line, "orderItemId"), 0);
                if (off < 0 || off > count) {
                    return Reply.error(ERR_CANCEL_COUNT);
                }
                refund = refund.add(new java.math.BigDecimal(str(line, "price")).multiply(java.math.BigDecimal.valueOf(off)));
                if (count - off > 0) {
                    line.addProperty("count", String.valueOf(count - off));
                    kept.add(line);
                    keptCount += count - off;
                }
            }
            java.math.BigDecimal original = new java.math.BigDecimal(str(order, "totalprice"));
            java.math.BigDecimal left = original.subtract(refund).setScale(2, java.math.RoundingMode.HALF_UP);
            JsonObject reply = new JsonObject();
            if ("2".equals(str(req, "opType"))) {
                order.add("products", kept);
                order.addProperty("totalprice", left.toPlainString());
                order.addProperty("othertotalprice", new java.math.BigDecimal(str(order, "othertotalprice")).subtract(refund)
                        .setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
                order.addProperty("productKindCount", String.valueOf(kept.size()));
                order.addProperty("productTotalCount", String.valueOf(keptCount));
                order.addProperty("cancelReason", str(req, "cancelReason"));
                if (kept.size() == 0) {
                    order.addProperty("status", ORDER_CANCELLED);
                }
                reply.addProperty("retMsg", "");
            } else {
                JsonObject result = new JsonObject();
                result.addProperty("originalOrderAmount", original.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
                result.addProperty("cashOrderAmount", left.toPlainString());
                result.addProperty("refundAmount", refund.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
                reply.add("result", result);
            }
            return Reply.ok(reply);
        }
    }

    /** 718: keeps the push device token of the customer. */
    private Reply deviceToken(JsonObject req) {
        String customerId = str(req, "customerId");
        String deviceToken = str(req, "deviceToken");
        if (customerId == null || deviceToken == null) {
            return Reply.error(ERR_UNKNOWN_TYPE);
        }
        mData.putDeviceToken(customerId, deviceToken);
        return Reply.ok(new JsonObject());
    }

    /**
     * What a valid 1680 keeps in the customer record by isFlag (the licence and ID-card steps of
     * STEPS): {the step's key, the request's key}.
     */
    private static final Map<String, String[][]> CHECKED = Map.of(
            "busLicense", new String[][]{{"businessLicenseUrl", "url"}, {"creditCode", "vatRegNo"}, {"street", "address"}},
            "idCard", new String[][]{{"idCardFrontUrl", "url"}, {"idCardReverseUrl", "idCardReverseUrl"}, {"idCard", "idCard"}});

    /** 1680: a licence is valid with a company name and an 18-character credit code. */
    private Reply checkLicence(JsonObject req) {
        String company = str(req, "companyName");
        String creditCode = str(req, "vatRegNo");
        boolean valid = company != null && !company.trim().isEmpty()
                && creditCode != null && creditCode.matches("[0-9A-Z]{18}");
        StubData.Account account = mData.accountById(str(req, "customerId"));
        if (valid && account != null) {
            for (String[] key : CHECKED.getOrDefault(String.valueOf(str(req, "isFlag")), new String[0][])) {
                account.customer.addProperty(key[0], str(req, key[1]));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", valid ? "1" : "0");
        reply.addProperty("code", valid ? "0" : "168001");
        reply.addProperty("message", valid ? "" : mData.errorText(168001));
        reply.addProperty("companyName", company == null ? "" : company);
        reply.addProperty("busLicenseAddress", str(req, "address") == null ? "" : str(req, "address"));
        return Reply.ok(reply);
    }

    /** 1681: the regions under poiCode, with its zip code. */
    private Reply regionChildren(JsonObject req) {
        String parent = str(req, "poiCode");
        JsonArray list = new JsonArray();
        String zip = "";
        for (JsonElement e : mData.seed().getAsJsonArray("regions")) {
            JsonObject region = e.getAsJsonObject();
            if (String.valueOf(parent).equals(str(region, "parentId"))) {
                list.add(region);
            }
            if (String.valueOf(parent).equals(str(region, "regionCode"))) {
                zip = str(region, "zipCode");
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("zipCode", zip);
        reply.add("list", list);
        return Reply.ok(reply);
    }

    /** 1683: the salesmen of a region. */
    private Reply regionSalesmen(JsonObject req) {
        String region = str(req, "regionCode");
        JsonArray list = new JsonArray();
        for (JsonElement e : mData.seed().getAsJsonArray("salesmen")) {
            if (String.valueOf(region).equals(str(e.getAsJsonObject(), "regionCode"))) {
                list.add(e);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return Reply.ok(reply);
    }

    private Reply storeTypes() {
        JsonObject reply = new JsonObject();
        reply.add("list", mData.seed().getAsJsonArray("storeTypes"));
        return Reply.ok(reply);
    }

    static String str(JsonObject obj, String key) {
        JsonElement e = obj == null ? null : obj.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    private static int intOr(String text, int def) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** Dotted numeric versions; a missing part counts as 0, a null version as oldest. */
    static int compareVersions(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? intOr(pa[i].replaceAll("\\D", ""), 0) : 0;
            int y = i < pb.length ? intOr(pb[i].replaceAll("\\D", ""), 0) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }
}
