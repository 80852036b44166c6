/*
 * Static helpers over one private preference file, covering the shopping cart count, total price
 * and product count, a per-screen cache of 702 results, and raw string get and set. Every write
 * uses apply, so later reads in the process see the value at once while the disk write finishes in
 * the background. sendMessage turns a MessageBeanBuilder into a local broadcast for order and chat
 * message counts.
 */
package zct.hsgd.component.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 本地存储
 */
public class MallLocalizeUtil {

    /**
     * All accessors, including the 702 cache and setString, share this single file.
     */
    private static final String MALL_SHARED_NAME              = "mall_shared_preference";
    private static final String KEY_SHOPPING_CART_COUNT       = "key_shopping_cart_count";
    /**
     * 702结果缓存的key前缀，后面拼接的key用来区分是哪个界面
     */
    private static final String KEY_MALL_702                  = "key_mall_702_cache";

    private static final String KEY_SHOPPING_CART_TOTAL_PRICE = "key_shopping_cart_total_price";
    private static final String KEY_SHOPPING_CART_TOTAL_PROD_NUM
                                                               = "key_shopping_cart_total_prod_num";

    private static SharedPreferences getSharedPre() {
        return WinBase.getApplicationContext().getSharedPreferences(MALL_SHARED_NAME, Context.MODE_PRIVATE);
    }

    public static void setShopCartCount(int count) {
        getSharedPre().edit().putInt(KEY_SHOPPING_CART_COUNT, count).apply();
    }

    public static void setShopCartTotalPrice(String price) {
        getSharedPre().edit().putString(KEY_SHOPPING_CART_TOTAL_PRICE, price).apply();
    }

    public static void setShopCartTotalProdNum(int count) {
        getSharedPre().edit().putInt(KEY_SHOPPING_CART_TOTAL_PROD_NUM, count).apply();
    }

    public static int getShopCartCount() {
        // Defaults to 0 when never stored. ShopCartIconView reads this to show its badge before
        // any broadcast arrives.
        return getSharedPre().getInt(KEY_SHOPPING_CART_COUNT, 0);
    }

    public static String getShopCartTotalPrice() {
        // Returns null, not an empty string, when no price was stored.
        return getSharedPre().getString(KEY_SHOPPING_CART_TOTAL_PRICE, null);
    }

    public static int getShopCartTotalProdNum() {
        return getSharedPre().getInt(KEY_SHOPPING_CART_TOTAL_PROD_NUM, 0);
    }

    /**
     * For example, key home gives key_mall_702_cache-home, and a null key gives
     * key_mall_702_cache-null, so all null keys share one slot.
     */
    private static String get702Key(String key) {
        return KEY_MALL_702 + "-" + key;
    }

    /**
     * 存储商城702结果集
     *
     * @param key    不同的界面进行区分
     * @param result 结果集
     */
    public static void store702(String key, String result) {
        // Pair this with get702 using the same key. A plain setString with the unprefixed key
        // writes a different entry.
        setString(get702Key(key), result);
    }

    /**
     * 获取id的值
     *
     * @param id
     * @return
     */
    public static String get702(String id) {
        // Null when nothing was stored for this id.
        return getString(get702Key(id));
    }

    public static void setString(String key, String value) {
        getSharedPre().edit().putString(key, value).apply();
    }


    public static String getString(String key) {
        return getSharedPre().getString(key, null);
    }

    /**
     * 发送广播
     */
    public static void sendMessage(MessageBeanBuilder builder) {

        Intent intent = new Intent();
        int cntMsgNew = builder.cntNew;
        boolean order = builder.order;
        // With the order flag set, a non-empty tag selects the tagged action and count extra;
        // otherwise the plain order action and extra are used.
        if (order) {
            String tag = builder.tag;
            if (!TextUtils.isEmpty(tag)) {
                intent.setAction("ORDER_INCOME_TAG_NEW_MESSAGE_ACTION");
                intent.putExtra("ORDER_MRG_TAG_MESSAGE_COUNT", cntMsgNew);
                intent.putExtra("ORDER_INCOME_TAG_NEW_MESSAGE", tag);
            } else {
                intent.setAction("ORDER_INCOME_NEW_MESSAGE_ACTION");
                intent.putExtra("ORDER_MRG_MESSAGE_COUNT", cntMsgNew);
            }

        }

        int cntIMNew = builder.imNew;
        boolean im = builder.im;
        // The chat branch runs last, so when both flags are set its action replaces the order
        // action while the order extras stay in the intent.
        if (im) {
            intent.setAction("CHAT_INCOME_NEW_MESSAGE");
            intent.putExtra("NIM_CLICK_MESSAGE_COUNT", cntIMNew);
        }

        // Only receivers registered with LocalBroadcastManager in this process receive it.
        LocalBroadcastManager.getInstance(WinBase.getApplication()).sendBroadcast(intent);
        WinLog.t("order:" + order + " =" + cntMsgNew + " im:" + im + " =" + cntIMNew);
    }
}
