/*
 * Builds the POST request that delists, lists, deletes or edits store products. A caller fills a
 * RequestPara with an operation code and products, and getPostBody hands that to
 * RequestPara.getParams. getParams turns each Prod into JSON through toJsonObject, and each Prod
 * in turn serializes its own store product entries. The response is typed as
 * RBResponseData<Object>, so its payload is not mapped onto a model.
 */
package zct.hsgd.component.protocol.winretailrb.shelf;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import zct.hsgd.component.protocol.winretailrb.WinGetMyCommondityProtocol;
import zct.hsgd.component.protocol.winretailrb.WinProtocolRBBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;

/**
 * @desc 产品上/下架/删除/编辑
 */

public class StoreProdOperate extends WinProtocolRBBase {
    /**
     * 下架
     */
    public final static int OPERATE_TYPE_DOWN = 0;
    /**
     * 上架
     */
    public final static int OPERATE_TYPE_UP = 1;
    /**
     * 删除商品
     */
    public final static int OPERATE_TYPE_DEL = 2;
    /**
     * 编辑商品
     */
    public final static int OPERATE_TYPE_EDIT = 3;

    private RequestPara mRequestParameter;

    public StoreProdOperate(RequestPara para) {
        super();
        mRequestParameter = para;
    }

    @Override
    protected String getUrl() {
        return "api-store/storeProductManage/1013/v1/storeProdOperate";
    }

    @Override
    protected byte getProtocolType() {
        return 1 << 1;
    }

    @Override
    protected JsonObject getPostBody() {
        // The request parameter must not be null: unlike WinProtocol1025, nothing here checks it
        // before dereferencing.
        return mRequestParameter.getParams();
    }


    @Override
    protected Type getPojoType() {
        // The anonymous TypeToken subclass keeps the generic argument Object at runtime, which a
        // plain class literal would lose to erasure.
        return new TypeToken<RBResponseData<Object>>() {
        }.getType();
    }


    public static class RequestPara{
        /**
         * 操作类型 0下架 1上架 2删除 3编辑
         */
        public int mOperateType;
        public List<Prod> mProds;

        public JsonObject getParams() {
            JsonObject jsonObject = new JsonObject();
            // operateType is always sent. An untouched RequestPara gives {"operateType":0}, which
            // is OPERATE_TYPE_DOWN with no products.
            jsonObject.addProperty("operateType", mOperateType);
            // The products key is left out entirely when UtilsCollections.isEmpty reports the list
            // empty.
            if (!UtilsCollections.isEmpty(mProds)) {
                JsonArray array = new JsonArray();
                for (Prod entry : mProds) {
                    array.add(entry.toJsonObject());

                }

                // The array is printed to text and parsed back into a fresh element before being
                // added. The resulting JSON has the same content as the array itself.
                JsonParser parser = new JsonParser();
                JsonElement jsonElement = parser.parse(array.toString());
                jsonObject.add("products", jsonElement);
            }
            return jsonObject;
        }
    }


    /**
     * toJsonObject reads these public fields directly: unset ints go out as 0 and unset strings as
     * JSON null.
     */
    public static class Prod {
        public int id;
        public int recommend;
        public int storeId;
        public int prodStatus;
        public String putawayTime;
        public String prodCode;
        public String skuAttributeOption;
        /**
         * 规格
         */
        public String prodDetail;
        /**
         * 站规码
         */
        public String skuCode;
        /**
         * 站规名称
         */
        public String skuName;
        /**
         * 站规图片
         */
        public String skuImage;
        /**
         * 门店商品信息(prodCode相同，prodDetail不同跟prodCode相同的商品)
         */
        public List<WinGetMyCommondityProtocol.MyCommondityPojo.Products> storeProductList;

        /**
         * Sent under the key inventory, so the JSON key differs from the field name.
         */
        public int mInventory;
        public Prod() {
            super();
        }

        public JsonObject toJsonObject() {
            JsonObject object = new JsonObject();
            object.addProperty("skuCode", skuCode);
            object.addProperty("recommend", recommend);
            object.addProperty("skuImage", skuImage);
            object.addProperty("putawayTime", putawayTime);
            object.addProperty("id", id);
            object.addProperty("prodStatus", prodStatus);
            object.addProperty("skuName", skuName);
            object.addProperty("storeId", storeId);
            object.addProperty("skuAttributeOption", skuAttributeOption);
            object.addProperty("prodCode", prodCode);
            object.addProperty("prodDetail", prodDetail);
            object.addProperty("inventory", mInventory);
            // Nested store products are serialized by their own toJsonObject and go out as
            // storeProductItemList, the name ISkuItem's accessors use. They take the same text
            // round trip as the products array.
            if (!UtilsCollections.isEmpty(storeProductList)) {
                JsonArray array = new JsonArray();
                for (WinGetMyCommondityProtocol.MyCommondityPojo.Products entry : storeProductList) {
                    array.add(entry.toJsonObject());

                }
                JsonParser parser = new JsonParser();
                JsonElement jsonElement = parser.parse(array.toString());
                object.add("storeProductItemList", jsonElement);
            }

            return object;
        }
    }
}
