/*
 * Stand-in for the app's back end (see stubs/server/README.md): the binary operations of the
 * framework's order and message screens, each computed from the server's data: 106 the order to
 * confirm from cart lines, 111 the delivery addresses of a user, 370 the message box of a user
 * (seed key "orderOps").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderOps {

    static final int ERR_PREPARE_EMPTY = 10601;
    static final int ERR_PREPARE_LINE = 10602;
    static final int PUSH_PAGE_SIZE = 10;

    private final StubData mData;

    public OrderOps(StubData data) {
        mData = data;
    }

    /**
     * 106: the order to confirm of the user's cart lines named in cartList (carId, prodNum): the
     * lines at the asked quantities (products), one dealer entry a line (dealerinfo), the default
     * delivery address (addressBook), the total and the user's voucherBalance (the seed's
     * orderOps.vouchers, less what 709 spent). A line that is not in the cart is refused, with the
     * text that names it ({errMsg}).
     */
    public BinaryOps.Reply prepareOrder(JsonObject req) {
        String userId = BinaryOps.str(req, "userId");
        StubData.Account account = mData.accountById(userId);
        if (account == null) {
            return BinaryOps.Reply.error(BinaryOps.ERR_LOGIN_NO_ACCOUNT);
        }
        JsonElement lines = req.get("cartList");
        if (lines != null && lines.isJsonPrimitive()) {
            lines = JsonParser.parseString(lines.getAsString());
        }
        if (lines == null || !lines.isJsonArray() || lines.getAsJsonArray().size() == 0) {
            return BinaryOps.Reply.error(ERR_PREPARE_EMPTY);
        }
        synchronized (mData) {
            Map<String, Integer> cart = mData.cart(userId);
            JsonArray products = new JsonArray();
            JsonArray dealers = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            int units = 0;
            for (JsonElement e : lines.getAsJsonArray()) {
                String carId = BinaryOps.str(e.getAsJsonObject(), "carId");
                JsonObject p = mData.product(carId);
                if (!cart.containsKey(carId)) {
                    JsonObject detail = new JsonObject();
                    detail.addProperty("errMsg", (p == null ? carId : BinaryOps.str(p, "prodName")) + " 已不在购物车中，请刷新购物车");
                    return new BinaryOps.Reply(ERR_PREPARE_LINE, detail.toString());
                }
                int num = intOr(BinaryOps.str(e.getAsJsonObject(), "prodNum"), cart.get(carId));
                BigDecimal price = new BigDecimal(BinaryOps.str(p, "memberPrice"));
                BigDecimal linePrice = price.multiply(BigDecimal.valueOf(num)).setScale(2, RoundingMode.HALF_UP);
                JsonObject line = new JsonObject();
                line.addProperty("carId", carId);
                line.addProperty("prodId", BinaryOps.str(p, "prodId"));
                line.addProperty("prodCode", BinaryOps.str(p, "prodCode"));
                line.addProperty("prodName", BinaryOps.str(p, "prodName"));
                line.addProperty("dealId", BinaryOps.str(p, "dealerId"));
                line.addProperty("brandCode", BinaryOps.str(p, "brandCode"));
                line.addProperty("imageUrl", BinaryOps.str(p, "prodSmallImgUrl"));
                line.addProperty("price", price.toPlainString());
                line.addProperty("memberPrice", BinaryOps.str(p, "memberPrice"));
                line.addProperty("marketprice", BinaryOps.str(p, "marketPrice"));
                line.addProperty("prodNum", String.valueOf(num));
                line.addProperty("quantity", String.valueOf(num));
                line.addProperty("stockStatus", BinaryOps.str(p, "stockStatus"));
                line.addProperty("tPrice", linePrice.toPlainString());
                products.add(line);
                JsonObject dealer = new JsonObject();
                dealer.addProperty("dealerid", BinaryOps.str(p, "dealerId"));
                dealer.addProperty("dealername", BinaryOps.str(p, "dealerName"));
                dealers.add(dealer);
                total = total.add(linePrice);
                units += num;
            }
            JsonObject reply = new JsonObject();
            reply.add("products", products);
            reply.add("dealerinfo", dealers);
            List<JsonObject> addresses = addressBooks(account);
            if (!addresses.isEmpty()) {
                reply.add("addressBook", addresses.get(0));
            }
            String sum = total.setScale(2, RoundingMode.HALF_UP).toPlainString();
            reply.addProperty("totalPrice", sum);
            reply.addProperty("totalProdPrice", sum);
            reply.addProperty("orderTotalPrice", sum);
            reply.addProperty("totalGoodsAmount", sum);
            reply.addProperty("longTailFlag", "0");
            for (JsonElement e : mData.seed().getAsJsonObject("orderOps").getAsJsonArray("vouchers")) {
                if (userId.equals(BinaryOps.str(e.getAsJsonObject(), "userId"))) {
                    reply.addProperty("voucherBalance", BinaryOps.str(e.getAsJsonObject(), "balance"));
                }
            }
            reply.addProperty("productKindCount", String.valueOf(products.size()));
            reply.addProperty("productTotalCount", String.valueOf(units));
            return BinaryOps.Reply.ok(reply);
        }
    }

    /**
     * 709: spends the vouchers of cashCouponList ({voucher, dealerId}) from the user's
     * voucherBalance, no more than the balance and the amount due -> the amount spent.
     */
    BigDecimal spendVouchers(String userId, JsonElement chosen, BigDecimal due) {
        BigDecimal spent = BigDecimal.ZERO;
        for (JsonElement e : chosen != null && chosen.isJsonArray() ? chosen.getAsJsonArray() : new JsonArray()) {
            String voucher = BinaryOps.str(e.getAsJsonObject(), "voucher");
            spent = spent.add(voucher == null || voucher.isEmpty() ? BigDecimal.ZERO : new BigDecimal(voucher));
        }
        for (JsonElement e : mData.seed().getAsJsonObject("orderOps").getAsJsonArray("vouchers")) {
            if (userId.equals(BinaryOps.str(e.getAsJsonObject(), "userId"))) {
                BigDecimal balance = new BigDecimal(BinaryOps.str(e.getAsJsonObject(), "balance"));
                spent = spent.min(balance).min(due);
                e.getAsJsonObject().addProperty("balance", balance.subtract(spent).setScale(2, RoundingMode.HALF_UP).toPlainString());
                return spent;
            }
        }
        return BigDecimal.ZERO;
    }

    /** 111: the user's delivery addresses, the default one first: {addresses: [AddressBook]}. */
    public BinaryOps.Reply addresses(JsonObject req) {
        StubData.Account account = mData.accountById(BinaryOps.str(req, "userId"));
        if (account == null) {
            return BinaryOps.Reply.error(BinaryOps.ERR_LOGIN_NO_ACCOUNT);
        }
        JsonArray list = new JsonArray();
        addressBooks(account).forEach(list::add);
        JsonObject reply = new JsonObject();
        reply.add("addresses", list);
        return BinaryOps.Reply.ok(reply);
    }

    /** The account's addresses in the keys the app reads (AddressBook), the default one first. */
    List<JsonObject> addressBooks(StubData.Account account) {
        List<JsonObject> books = new ArrayList<>();
        JsonArray addresses = account.customer.getAsJsonArray("addresses");
        if (addresses == null) {
            return books;
        }
        for (JsonElement e : addresses) {
            JsonObject a = e.getAsJsonObject();
            JsonObject book = new JsonObject();
            book.addProperty("addressId", BinaryOps.str(a, "id"));
            book.addProperty("firstName", BinaryOps.str(a, "linkMan"));
            book.addProperty("mobile", BinaryOps.str(a, "mobile"));
            book.addProperty("phone", BinaryOps.str(a, "mobile"));
            book.addProperty("address1", BinaryOps.str(a, "address"));
            String region = region(account, a);
            String zip = BinaryOps.str(a, "zipCode");
            book.addProperty("address2", areaName(region));
            book.addProperty("regionCode", region);
            book.addProperty("zipCode", zip == null || zip.isEmpty() ? zipCode(region) : zip);
            book.addProperty("default", "1".equals(BinaryOps.str(a, "isDefault")));
            if (a.has("latitude")) { // the place, as UserAddress reads it
                book.add("latitude", a.get("latitude"));
                book.add("longtitude", a.get("longitude"));
            }
            if ("1".equals(BinaryOps.str(a, "isDefault"))) {
                books.add(0, book);
            } else {
                books.add(book);
            }
        }
        return books;
    }

    /** The address's own area, else the store's. */
    private static String region(StubData.Account account, JsonObject a) {
        String region = BinaryOps.str(a, "regionCode");
        return region == null || region.isEmpty() ? BinaryOps.str(account.customer, "regionCode") : region;
    }

    /** The address as an order keeps it (receiveaddress): its area's names, as 111 gives them, and the street. */
    String receiveAddress(StubData.Account account, JsonObject a) {
        return areaName(region(account, a)) + BinaryOps.str(a, "address");
    }

    /** The names of the region and the regions above it, the province first ("" when unknown). */
    private String areaName(String regionCode) {
        for (JsonElement e : mData.seed().getAsJsonArray("regions")) {
            JsonObject region = e.getAsJsonObject();
            if (String.valueOf(regionCode).equals(BinaryOps.str(region, "regionCode"))) {
                return areaName(BinaryOps.str(region, "parentId")) + BinaryOps.str(region, "name");
            }
        }
        return "";
    }

    private String zipCode(String regionCode) {
        for (JsonElement e : mData.seed().getAsJsonArray("regions")) {
            if (String.valueOf(regionCode).equals(BinaryOps.str(e.getAsJsonObject(), "regionCode"))) {
                return BinaryOps.str(e.getAsJsonObject(), "zipCode");
            }
        }
        return "";
    }

    /**
     * 370: the messages of the user (mobileNum, else username) whose orgCode is the filter or
     * empty, newest first, PUSH_PAGE_SIZE a page (curPage from 1):
     * {curPage, totalCount, totalPage, items: [{id, treedCode, pagetype, message, alertTime}]}.
     */
    public BinaryOps.Reply pushMessages(JsonObject req) {
        String mobile = BinaryOps.str(req, "mobileNum");
        if (mobile == null || mobile.isEmpty()) {
            mobile = BinaryOps.str(req, "username");
        }
        String filter = BinaryOps.str(req, "filter");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : mData.seed().getAsJsonObject("orderOps").getAsJsonArray("pushMessages")) {
            JsonObject msg = e.getAsJsonObject();
            String org = BinaryOps.str(msg, "orgCode");
            if (String.valueOf(mobile).equals(BinaryOps.str(msg, "mobile"))
                    && (org == null || org.isEmpty() || org.equals(filter))) {
                mine.add(msg);
            }
        }
        mine.sort((a, b) -> BinaryOps.str(b, "alertTime").compareTo(BinaryOps.str(a, "alertTime")));
        int totalPage = (mine.size() + PUSH_PAGE_SIZE - 1) / PUSH_PAGE_SIZE;
        int page = Math.max(1, intOr(BinaryOps.str(req, "curPage"), 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PUSH_PAGE_SIZE; i < Math.min(mine.size(), page * PUSH_PAGE_SIZE); i++) {
            JsonObject msg = mine.get(i);
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "treedCode", "pagetype", "message", "alertTime"}) {
                item.addProperty(key, BinaryOps.str(msg, key));
            }
            items.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("curPage", page);
        reply.addProperty("totalCount", mine.size());
        reply.addProperty("totalPage", totalPage);
        reply.add("items", items);
        return BinaryOps.Reply.ok(reply);
    }

    private static int intOr(String text, int def) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return def;
        }
    }
}
