/*
 * Builds one order from a JSON object into public fields that callers read directly. The
 * constructor parses the fields in a fixed order, and any exception is logged and ends parsing.
 * For example, a missing "createtime" gives "" from optString, Long.parseLong then throws, and
 * status, receiver, dealer, saler and images all stay at their defaults, with dealer and saler
 * left null. The no-argument constructor leaves everything unset except the empty image list.
 */
package zct.hsgd.component.protocol.p7xx.model;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.winbase.libadapter.winkeep.Dealer;
import zct.hsgd.winbase.winlog.WinLog;

public class OrderItem {
	public String orderNo;// 订单号
	public double mMoney;// 订单总价
	public double mFactMoney;// 实收
	public String createtime;// 订单创建时间
	public String deliverytime;
	public int status;// 状态
	public ArrayList<String> mWareImages = new ArrayList<String>();
	public JSONArray jsonArray;//商品列表
	public String mName;
	public String receiveid;// 收货人
	public String receiveaddress;// 收货人地址
	public Dealer saler;// 导购
	public Dealer dealer;

	public OrderItem(JSONObject json)

	{
		try {
			{
				orderNo = json.getString("orderNo");

				String totalprice = json.getString("totalprice");
				// A "" total becomes 0. Non-numeric text throws and ends parsing.
				if (!totalprice.equals("")) {

					mMoney = Double.valueOf(totalprice);
				} else {
					mMoney = 0;
				}

				String othertotalPrice = json.getString("othertotalprice");
				// When the actual amount is "", it falls back to the total. For example,
				// totalprice "25.5" with othertotalprice "" sets both amounts to 25.5.
				if (!othertotalPrice.equals("")) {
					mFactMoney = Double.valueOf(othertotalPrice);
				} else {
					mFactMoney = mMoney;
				}
				// The pattern has a space at each end, so every formatted time keeps a space
				// before and after it.
				SimpleDateFormat formatter = new SimpleDateFormat(
						" yyyy-MM-dd HH:mm:ss ");

				String createTime = json.optString("createtime");
				Date date;

				// new Date(long) takes milliseconds since the epoch, so "createtime" must hold a
				// millisecond count.
				date = new Date(Long.parseLong(createTime));

				this.createtime = formatter.format(date);
				
				String arrivalTime = json.optString("deliverytime");
				// The delivery time is optional and stays null when the key is missing or empty.
				if (!TextUtils.isEmpty(arrivalTime)) {
					this.deliverytime = formatter.format(new Date(
							Long.parseLong(arrivalTime)));
				}

				status = json.getInt("status");
				receiveid = json.getString("receiveid");
				receiveaddress = json.optString("receiveaddress", "");// 有的返回没有，免得崩掉
				JSONObject jgroup = json.optJSONObject("dealer");
				// The Dealer object is always created, even when "dealer" is missing, so mName
				// reads from an object that exists.
				dealer = new Dealer();
				if (jgroup != null) {
					dealer.dealerId = jgroup.optString("dealerId", "");
					dealer.name = jgroup.optString("name", "");
					dealer.address = jgroup.optString("address", "");
					dealer.contact = jgroup.optString("contact", "");
					dealer.number = jgroup.optString("number", "");
					dealer.distance = jgroup.optString("distance", "");
				}
				mName = dealer.name;

				JSONObject jsaler = json.optJSONObject("saler");
				saler = new Dealer();
				if (jsaler != null) {
					// The saler id comes from the "salerId" key but is stored in the dealerId
					// field.
					saler.dealerId = jsaler.optString("salerId", "");
					saler.name = jsaler.optString("name", "");
					saler.address = jsaler.optString("address", "");
					saler.contact = jsaler.optString("contact", "");
					saler.number = jsaler.optString("number", "");
					saler.distance = jsaler.optString("distance", "");
				}

				jsonArray = json.getJSONArray("products");
				for (int in = 0; jsonArray != null && in < jsonArray.length(); in++) {
					JSONObject j = jsonArray.getJSONObject(in);
					// getString throws when a product has no "imageurl", which ends the loop and
					// leaves only the images collected before it.
					mWareImages.add(j.getString("imageurl"));
				}
			}
		} catch (JSONException e) {

			WinLog.e(e);
		} catch (RuntimeException e) {


			WinLog.e(e);
		} catch (Exception e) {


			WinLog.e(e);
		}
	}

	public OrderItem() {

	}

}
