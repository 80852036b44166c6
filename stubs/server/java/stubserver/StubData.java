/*
 * Stand-in for the app's back end (see stubs/server/README.md): the data it keeps, loaded from
 * the seed file, plus what users add while it runs (accounts, sessions, SMS codes, device
 * tokens, changed passwords).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class StubData {

    /** One store account: its mobile, MD5 password and the customer record the app keeps. */
    public static class Account {
        public final String mobile;
        public String passwordHash;
        /** The seed's weakPassword: login answers 102112 until 107 changes the password. */
        public boolean weakPassword;
        public final JsonObject customer;

        Account(String mobile, String passwordHash, JsonObject customer) {
            this.mobile = mobile;
            this.passwordHash = passwordHash;
            this.customer = customer;
        }
    }

    private final JsonObject mSeed;
    private final Map<String, Account> mAccounts = new LinkedHashMap<>();
    private final Map<String, String> mSessions = new HashMap<>();
    private final Map<String, Long> mSessionExpiry = new HashMap<>();
    private final Map<String, String> mSmsCodes = new HashMap<>();
    private final Map<String, String> mDeviceTokens = new HashMap<>();
    private final Map<Integer, String> mErrorTexts = new HashMap<>();
    private final Map<String, Integer> mCounters = new HashMap<>();
    private final Map<String, Map<String, Integer>> mCarts = new HashMap<>();
    private final java.util.List<JsonObject> mOrders = new java.util.ArrayList<>();
    private int mNextOrder = 1;
    private final JsonObject mTree;
    private final SecureRandom mRandom = new SecureRandom();
    private int mNextCustomerId;

    public StubData(Path seedFile, Path projectDir) throws IOException {
        mSeed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
        mNextCustomerId = mSeed.get("firstCustomerId").getAsInt();
        for (JsonElement e : mSeed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject customer = a.getAsJsonObject("customer").deepCopy();
            int id = customer.get("id").getAsInt();
            mNextCustomerId = Math.max(mNextCustomerId, id + 1);
            String mobile = a.get("mobile").getAsString();
            mAccounts.put(mobile, new Account(mobile, WireCodec.md5Hex(a.get("password").getAsString()), customer));
            mAccounts.get(mobile).weakPassword = a.has("weakPassword") && a.get("weakPassword").getAsBoolean();
        }
        for (JsonElement e : mSeed.getAsJsonArray("errorCodes")) {
            JsonObject o = e.getAsJsonObject();
            mErrorTexts.put(o.get("code").getAsInt(), o.get("desc").getAsString());
        }
        Path treeFile = projectDir.resolve(mSeed.get("resourceTreeFile").getAsString());
        mTree = Files.isRegularFile(treeFile)
                ? JsonParser.parseString(Files.readString(treeFile, StandardCharsets.UTF_8)).getAsJsonObject()
                : mSeed.getAsJsonObject("resourceTree");
    }

    public static StubData load() throws IOException {
        Path project = project();
        return new StubData(project.resolve("stubs/server/data/seed.json"), project);
    }

    /** The project's folder (the working directory, or -Dstubserver.project). */
    static Path project() {
        return Paths.get(System.getProperty("stubserver.project", ".")).toAbsolutePath();
    }

    public JsonObject seed() {
        return mSeed;
    }

    public JsonObject tree() {
        return mTree;
    }

    public synchronized Account account(String mobile) {
        return mobile == null ? null : mAccounts.get(mobile);
    }

    public synchronized Account accountById(String customerId) {
        for (Account a : mAccounts.values()) {
            if (a.customer.get("id").getAsString().equals(customerId)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account addAccount(String mobile, String passwordHash, JsonObject fields) {
        JsonObject customer = mSeed.getAsJsonObject("newCustomer").deepCopy();
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            customer.add(e.getKey(), e.getValue());
        }
        int id = mNextCustomerId++;
        customer.addProperty("id", String.valueOf(id));
        customer.addProperty("customerId", String.valueOf(id));
        customer.addProperty("mobile", mobile);
        Account account = new Account(mobile, passwordHash, customer);
        mAccounts.put(mobile, account);
        return account;
    }

    /** A new session token for the account, valid for the seed's tokenTimeout seconds. */
    public synchronized String openSession(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mSessions.put(token, account.mobile);
        mSessionExpiry.put(token, System.currentTimeMillis() + tokenTimeout() * 1000L);
        return token;
    }

    /** The account of a live session, or null when the token is unknown or expired. */
    public synchronized Account session(String token) {
        if (token == null || !mSessions.containsKey(token)) {
            return null;
        }
        if (mSessionExpiry.get(token) < System.currentTimeMillis()) {
            mSessions.remove(token);
            mSessionExpiry.remove(token);
            return null;
        }
        return mAccounts.get(mSessions.get(token));
    }

    /** Ends every session of the account (after a password change). */
    public synchronized void closeSessions(Account account) {
        mSessions.values().removeIf(m -> m.equals(account.mobile));
        mSessionExpiry.keySet().retainAll(mSessions.keySet());
    }

    /** Test hook: makes a session expire now. */
    public synchronized void expireSession(String token) {
        if (mSessionExpiry.containsKey(token)) {
            mSessionExpiry.put(token, 0L);
        }
    }

    public long tokenTimeout() {
        return mSeed.get("tokenTimeout").getAsLong();
    }

    /** Makes and keeps a six-digit code for the mobile; it replaces an earlier one. */
    public synchronized String newSmsCode(String mobile) {
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mSmsCodes.put(mobile, code);
        return code;
    }

    public synchronized String smsCode(String mobile) {
        return mSmsCodes.get(mobile);
    }

    /** True once per code: a matching code is used up. */
    public synchronized boolean useSmsCode(String mobile, String code) {
        if (code != null && code.equals(mSmsCodes.get(mobile))) {
            mSmsCodes.remove(mobile);
            return true;
        }
        return false;
    }

    public synchronized void putDeviceToken(String customerId, String deviceToken) {
        mDeviceTokens.put(customerId, deviceToken);
    }

    public synchronized String deviceToken(String customerId) {
        return mDeviceTokens.get(customerId);
    }

    /** A named count users change (coupons received, stock left); starts at initial. */
    public synchronized int counter(String name, int initial) {
        return mCounters.getOrDefault(name, initial);
    }

    /** How many of the dealer coupon configId the store storeId took (227005). */
    public int couponsTaken(String storeId, String configId) {
        return counter("coupon.received." + storeId + "." + configId, 0);
    }

    /** The store storeId takes one more of the dealer coupon configId (227005). */
    public synchronized void takeCoupon(String storeId, String configId) {
        setCounter("coupon.received." + storeId + "." + configId, couponsTaken(storeId, configId) + 1);
    }

    /** How many of them the store used on orders (709). */
    public int couponsUsed(String storeId, String configId) {
        return counter("coupon.used." + storeId + "." + configId, 0);
    }

    /** The store uses one of them on an order (709). */
    public synchronized void useCoupon(String storeId, String configId) {
        setCounter("coupon.used." + storeId + "." + configId, couponsUsed(storeId, configId) + 1);
    }

    public synchronized void setCounter(String name, int value) {
        mCounters.put(name, value);
    }

    /** The cart of a customer: product id -> quantity, in the order lines were added. */
    public synchronized Map<String, Integer> cart(String customerId) {
        return mCarts.computeIfAbsent(String.valueOf(customerId), k -> new LinkedHashMap<>());
    }

    /** Keeps a new order under the next order number (SO + date + sequence) and returns it. */
    public synchronized JsonObject addOrder(JsonObject order) {
        String date = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.ROOT).format(new java.util.Date());
        order.addProperty("orderNo", String.format("SO%s%04d", date, mNextOrder++));
        mOrders.add(0, order);
        return order;
    }

    /** The orders, newest first. */
    public synchronized java.util.List<JsonObject> orders() {
        return new java.util.ArrayList<>(mOrders);
    }

    /** The seed product with this id or code, or null. */
    public JsonObject product(String idOrCode) {
        for (JsonElement e : mSeed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("prodId").getAsString().equals(idOrCode) || p.get("prodCode").getAsString().equals(idOrCode)) {
                return p;
            }
        }
        return null;
    }

    public String errorText(int code) {
        String text = mErrorTexts.get(code);
        return text != null ? text : "[" + code + "]";
    }

    public JsonArray errorCodes() {
        return mSeed.getAsJsonArray("errorCodes");
    }

    /** The seed's list for a data source, or null when it has none. */
    public JsonArray datasrc(String name) {
        JsonObject all = mSeed.getAsJsonObject("datasrc");
        return name != null && all.has(name) ? all.getAsJsonArray(name) : null;
    }
}
