/*
 * Collects the relative request paths for the self-sale product service: delete, lookup by SKU,
 * brand and category queries, product listing and search, stock entry, commodity submission and
 * image upload.
 */
package zct.hsgd.component.protocol.selfsale.constants;

/**
 * : 自销管理常量获取类
 */
public class SelfSaleConstants {
	/**
	 * These are compile-time constants, so classes that read them inline the strings; after
	 * changing a path, recompile every class that uses it.
	 */
	public static final String DELETEPRODUCT = "api-hxdproduct/api/hxdproduct/66102/v1/deleteCommodityByUpdateDeleteFlag";//删除
	public static final String FINDBYPRODSKU = "api-hxdproduct/api/hxdproduct/66101/v1/findByProdSku";//通过sku查询产品详情
	public static final String GETBRANDLIST = "api-hxdproduct/api/hxdproduct/66106/v1/findBrandInfoByCategory";//按分类查看品牌
	public static final String GETPRODCLASS = "api-hxdproduct/api/hxdproduct/66105/v1/findCategoryInfo";//查询分类信息
	public static final String GETPRODLIST = "api-hxdproduct/api/hxdproduct/66108/v1/findProductByCategoryBrand";//通过品牌和下级分类获取产品
	public static final String PRODUCTWAREHOUSE = "api-hxdproduct/api/hxdproduct/66109/v1/productWareHouse";//产品入库
	public static final String SEARCH_PRODLIST = "api-hxdproduct/api/hxdproduct/66107/v1/findProductByCondition";//产品查询
	public static final String SUBMITCOMMODITY = "api-hxdproduct/api/hxdproduct/66103/v1/submitCrmCommodity";//提交自销产品
	public static final String SUBMITPRODUCTIMG = "api-hxdproduct/api/hxdproduct/1049/v1/uploadSubmitProductImg";//图片上传

}
