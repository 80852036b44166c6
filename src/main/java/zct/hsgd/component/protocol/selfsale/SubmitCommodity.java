/*
 * Submits a product listing as a JSON body. RequestPara copies brand, category, dealer and barcode
 * fields from a SelfSaleFactory and adds the caller's customerId. It then turns each product in
 * the factory's list into a crmCommoditySkuList entry. When the factory flag is 2, products whose
 * review status is 0 are left out. The reply is read as ResponseData<String>.
 */
package zct.hsgd.component.protocol.selfsale;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import zct.hsgd.component.protocol.selfsale.model.SelfSaleFactory;
import zct.hsgd.component.protocol.selfsale.model.SelfSaleProductItem;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;

/**
 * @brief 零售通商品上架接口
 */
public class SubmitCommodity extends WinSelfSaleProtocolBase<String> {
	private RequestPara mRequest;

	public SubmitCommodity(RequestPara para) {
		this.mRequest = para;
	}

	@Override
	protected JsonObject getPostBody() {
		// The body is rebuilt from the factory on each call, so it shows the factory's state at
		// that moment.
		return mRequest.getParams();
	}

	@Override
	protected String getUrl() {
		return "api-hxdproduct/api/hxdproduct/66103/v1/submitCrmCommodity"; /*商品上架*/
	}

	@Override
	protected Type getPojoType() {
		return new TypeToken<ResponseData<String>>() {
		}.getType();
	}

	@Override
	protected byte getProtocolType() {
		// Unlike the parameter-map protocols above, which return 1, this one returns 2 and sends
		// its data through getPostBody.
		return 2;
	}

	public static class RequestPara {
		public SelfSaleFactory factory;
		public String customerId;

		/**
		 * factory must be set or the first getter call throws. Null string values from the getters
		 * are stored by Gson as JSON null.
		 */
		public JsonObject getParams() {
			JsonObject param = new JsonObject();
			param.addProperty("subBrandName", factory.getSubBrandName()); //品牌名称
			param.addProperty("brandId", factory.getBrandId()); //品牌档案ID
			param.addProperty("brandName", factory.getBrandName()); //品牌名称
			param.addProperty("subBrandId", factory.getSubBrandId()); //子品牌档案ID
			param.addProperty("customerId", customerId); //客户档案ID
			param.addProperty("dealerName", factory.getDealerName());  //分销商名称
			param.addProperty("dictItemId", factory.getDictItemId()); //商品类别档案ID
			param.addProperty("parentDictItemId", factory.getParentDictItemId()); //父商品类别档案ID
			param.addProperty("prodBarcode", factory.getProdBarcode()); //商品相关码
			param.addProperty("dealerId", factory.getDealerId()); //分销商档案ID
			// With a null or empty product list, the crmCommoditySkuList key is left out
			// altogether rather than sent as an empty array.
			if (factory.getProdList() != null && factory.getProdList().size() > 0) {
				JsonArray array = new JsonArray();
				for (int i = 0; i < factory.getProdList().size(); i++) {
					SelfSaleProductItem item = factory.getProdList().get(i);
					// Example with flag 2 and statuses 0, 1 and -1: the 0 is skipped, so two
					// entries are sent, with statuses 1 and 0. With any other flag, all three are
					// sent, with statuses 0, 1 and 0.
					if (factory.getFlag() == 2//标记为2时跳过审核状态为0的商品
							&& item.getReviewStauts() == 0) {
						continue;
					}
					JsonObject ob = new JsonObject();
					ob.addProperty("auditor", item.getAuditor());
					ob.addProperty("auditorTime", item.getAuditorTime());
					ob.addProperty("created", item.getCreated());
					ob.addProperty("dayOfLife", item.getDayOfLife());
					ob.addProperty("dealerId", item.getDealerId());
					ob.addProperty("dismissNumber", item.getDismissNumber());
					ob.addProperty("isOneselfProduct", item.getIsOneselfProduct());
					ob.addProperty("issale", item.getIsSale());
					ob.addProperty("latitude", item.getLatitude());
					ob.addProperty("longitude", item.getLongitude());
					ob.addProperty("poiName", item.getPoiName());
					ob.addProperty("prodId", item.getProdId());
					ob.addProperty("prodImgSmallUrl", item.getProdImgSmallUrl());
					// The product name goes out under the key prodNameZh.
					ob.addProperty("prodNameZh", item.getProdName());
					ob.addProperty("prodPrice", item.getProdPrice());
					ob.addProperty("prodSize", item.getProdSize());
					ob.addProperty("prodSku", item.getProdSku());
					ob.addProperty("reviewInstructions", item.getReviewInstructions());
					// A status of -1 is sent as 0. It is not 0 when the skip test runs, so it
					// still gets through that test.
					ob.addProperty("reviewStatus", item.getReviewStauts() == -1 ? 0 : item.getReviewStauts());
					ob.addProperty("saleSpecification", item.getSaleSpecification());
					ob.addProperty("saleSpecificationSystem", item.getSaleSpecificationSystem());
					ob.addProperty("singleProduct", item.getSingleProduct());
					ob.addProperty("singleProductMeter", item.getSingleProductMeter());
					ob.addProperty("singleProductMeterUnit", item.getSingleProductMeterUnit());
					array.add(ob);
				}
				param.add("crmCommoditySkuList", array);
			}
			return param;
		}
	}
}
