/*
 * Backs the video search screen: it reads, adds and deletes search history in the product history
 * store under its own key, fetches hot topics, and blends two colors. The constructor initializes
 * the history manager with the application context before any history call. Results reach the view
 * through mImpl, which onDestroy sets to null. For that reason the callbacks and the history read
 * check mImpl first.
 */
package solridor.zct.hsgd.wincrm.frame.fragment.presenter;

import android.graphics.Color;

import java.util.List;

import solridor.zct.hsgd.wincrm.frame.fragment.impl.IHuiTvSearchImpl;
import solridor.zct.hsgd.wincrm.frame.productsearchhistorydb.ProductHistoryEntity;
import solridor.zct.hsgd.wincrm.frame.productsearchhistorydb.ProductHistoryManager;

import zct.hsgd.component.protocol.huitv.TopicProtocol;
import zct.hsgd.component.protocol.huitv.model.TopicPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class TvSearchPresent extends WRPBasePresenter {
	/**
	 * 添加到db用到
	 */
	private static final String HUI_TV_SEARCH_KEY = "hui_tv_search_key";


	/**
	 * Set to null in onDestroy; every use below checks it first.
	 */
	private IHuiTvSearchImpl mImpl;

	public TvSearchPresent(IHuiTvSearchImpl impl) {
		super(impl);
		this.mImpl = impl;
        ProductHistoryManager.getInstance().init(WinBase.getApplicationContext());
	}

	/**
	 * 获取缓存历史
	 */
	public void getHistoryFromDb(){
		if (mImpl != null){
			// History is read by the same key that addHistoryToDb writes and delHistoryFromDb
			// deletes.
			mImpl.showHistoryFromDb(ProductHistoryManager.getInstance().searchHistory(HUI_TV_SEARCH_KEY,10));
		}
	}

	/**
	 * 获取热门话题
	 */
	public void getHotTopics(){
		TopicProtocol protocol = new TopicProtocol("","1");

		protocol.setCallback(getWRP(new IProtocolCallback<List<TopicPojo>>(){
			@Override
			public void onSuccessful(ResponseData<List<TopicPojo>> data) {
				List<TopicPojo> list = data.getData();
				if (mImpl != null)
					mImpl.showHotTopics(list);
			}

			@Override
			public void onFailure(ResponseData data) {
				if (mImpl != null)
					mImpl.errorMsg(data.getSubMessage());
			}

			@Override
			public void onDone() {
				removeStrongReference(this);
			}
		}));
		// The callback must be set before sendRequest so the answer has somewhere to go.
		protocol.sendRequest();
	}

	/**
	 * 添加到数据库
	 */
	public void addHistoryToDb(String text){

		ProductHistoryEntity entity =  new ProductHistoryEntity();
		entity.setmName(text);
		entity.setmDealerId(HUI_TV_SEARCH_KEY);
		entity.setmUpdatetime(String.valueOf(System.currentTimeMillis()));
		// The data id joins the key and the text, e.g. "hui_tv_search_key_shoes" for text "shoes";
		// the update time is the current epoch milliseconds.
		entity.setDataId(HUI_TV_SEARCH_KEY + "_" + text);
		ProductHistoryManager.getInstance().addHistory(entity);

	}

	/**
	 * 从数据库移除
	 */
	public long delHistoryFromDb() {
		return ProductHistoryManager.getInstance().deleteHistory(HUI_TV_SEARCH_KEY);
	}

	/**
	 * Mixes the two colors channel by channel: ratio 0 gives color1 and ratio 1 gives color2. E.g.
	 * black 0xFF000000 and white 0xFFFFFFFF at 0.5 give 127.5 per color channel, truncated to 127,
	 * so the result is 0xFF7F7F7F.
	 */
	public int blendARGB(int color1, int color2, float ratio) {
		final float inverseRatio = 1f - ratio;
		float r = (Color.red(color1) * inverseRatio) + (Color.red(color2)
				* ratio);
		float g = (Color.green(color1) * inverseRatio) + (Color.green(color2)
				* ratio);
		float b = (Color.blue(color1) * inverseRatio) + (Color.blue(color2)
				* ratio);

		float a = (Color.alpha(color1) * inverseRatio) + (Color.alpha(color2)
				* ratio);
		return Color.argb((int) a, (int) r, (int) g, (int) b);
	}

	@Override
	public void onDestroy() {
		// Cleared first, so answers arriving after destruction find no view to update.
		mImpl = null;
		super.onDestroy();
	}
}
