/*
 * A compound Android widget that inflates a contact layout with name, phone number and address,
 * and offers buttons that open the dialer or SMS composer for the shown number. After
 * setViewOnClickListener, tapping the whole view opens a small dialog with the same two choices.
 * The navigation row scans installed packages for four known map apps and lists the ones found in
 * a bottom dialog. It then launches the chosen app with a driving-route intent built from
 * latitude, longitude and destination name. Both dialogs share the single mDialog field, so
 * opening one dismisses any dialog already showing, and onDestroy closes whichever is up.
 */
package zct.hsgd.component.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.wintextview.WinTextView;

public class ContactView extends LinearLayout {
	public TextView mNameTextView;
	public TextView mPhoneNumberTextView;
	public TextView mAddrTextView;
	public ImageView mPhoneImageView;
	public ImageView mMsgImageView;
	public ImageView nextImg;
	public Context mContext;
	private View mView;
	private LayoutInflater mInflater;

	public View mContactOptView;
	private LinearLayout mNavigationLayout;
	private ImageView mNavigationImageView;
	/**
	 * Package names of the supported map apps. getMaps keeps only installed packages equal to one
	 * of these, and naviMap and MapListAdapter branch on the same four values.
	 */
	private static final String BAIDUMAP = "com.baidu.BaiduMap";
	private static final String GAODEMAP = "com.autonavi.minimap";
	private static final String GOOGLEMAP = "com.google.android.apps.maps";
	private static final String TENCENTMAP = "com.tencent.map";
	/**
	 * Rebuilt by getMaps on every navigation tap, in PackageManager's order; its indexes double as
	 * the list positions in the map dialog.
	 */
	private List<String> mPackegeNames;
	/**
	 * Shared by the contact dialog and the map dialog; each open replaces it, after first
	 * dismissing the previous one if it is showing.
	 */
	private Dialog mDialog;
	private MapListAdapter mMapListAdapter;

	public ContactView(Context context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		initView();
	}

	public ContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		initView();
	}

	/**
	 * Logs a statistics click with the number formatted into a string resource, then fires
	 * ACTION_DIAL, which only pre-fills the dialer and does not place the call.
	 */
	public static void callPhone(final Context context, String phoneNumber) {
		String values = String.format(context.getString(R.string.RETAIL_CALL_CUSTOM_CLICK), phoneNumber);
		WinStatHelper.getInstance().addClickEvent(context, "RETAIL_CALL_CUSTOM_CLICK", "", "", values);
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
		context.startActivity(intent);
	}

	/**
	 * Opens the SMS composer via an smsto: URI with ACTION_SENDTO; content goes into the sms_body
	 * extra, and the callers in this class pass null.
	 */
	public static void sendSMS(final Context context, String phoneNumber, String content) {
		String values = String.format(context.getString(R.string.RETAIL_MSG_CUSTOM_CLICK), phoneNumber);
		WinStatHelper.getInstance().addClickEvent(context, "RETAIL_MSG_CUSTOM_CLICK", "", "", values);
		Uri uri = Uri.parse("smsto:" + phoneNumber);
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
		sendIntent.putExtra("sms_body", content);
		context.startActivity(sendIntent);
	}

	private void initView() {
		// With this view as root, inflate attaches the layout to the widget itself and returns it,
		// so mView is this ContactView.
		mView = mInflater.inflate(R.layout.component_wgt_cmmn_contact, this);
		mNameTextView = (TextView) mView.findViewById(R.id.name_textview);
		mPhoneNumberTextView = (TextView) mView.findViewById(R.id.phonenumber_textview);
		mAddrTextView = (TextView) mView.findViewById(R.id.addr_textview);
		mPhoneImageView = (ImageView) mView.findViewById(R.id.phone_image);
		mMsgImageView = (ImageView) mView.findViewById(R.id.msg_image);
		nextImg = (ImageView)mView.findViewById(R.id.img_next);

		mPhoneImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is read from the text view at click time, so text set after initView
				// is what gets dialled.
				callPhone(mContext, mPhoneNumberTextView.getText().toString());
			}
		});
		mMsgImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendSMS(mContext, mPhoneNumberTextView.getText().toString(), null);
			}
		});
		mContactOptView = mView.findViewById(R.id.retail_order_contact_layout);
		mNavigationLayout = (LinearLayout) mView.findViewById(R.id.navigation_layout);
		mNavigationImageView = (ImageView) mView.findViewById(R.id.navigation_imageView);
	}

	public void showContactOptView(boolean isShow) {
		mContactOptView.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	public void showNextView(boolean isShow){
		nextImg.setVisibility(isShow?View.VISIBLE:View.GONE);
	}
	/**
	 * mView is this view, so this replaces any click listener set on the whole widget with one
	 * that opens the call/message dialog.
	 */
	public void setViewOnClickListener(){
		mView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	}
	public void showNavigation(boolean isShow){
		// Only the icon is hidden; the click listener lives on mNavigationLayout.
		mNavigationImageView.setVisibility(isShow ?View.VISIBLE:View.GONE);
	}

	public void setNavigationOnClickListener(final Activity activity, final String lat, final String lng, final String dname){
		mNavigationLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				naviAddress(activity, lat, lng, dname);
			}
		});
	}

	/**
	 * getMaps runs on every call, so apps installed or removed since the last tap are picked up.
	 * Its return value is ignored and the field it sets is read instead.
	 */
	public void naviAddress(Activity activity, String lat, String lng, String dname){
		//lat 纬度，lng 经度, dname 终点名称
		getMaps(activity);
		if(null!= mPackegeNames && mPackegeNames.size() > 0){
			navigationDialog(activity, lat, lng, dname);
		}else{
			// No supported map app found, so a toast is shown and no dialog opens.
			WinToast.show(activity,activity.getString(R.string.no_map_app));
		}
	}

	private void navigationDialog(final Activity activity, final String lat, final String lng, final String dname){
		if(null != mDialog && mDialog.isShowing() ){
			mDialog.dismiss();
		}
		mDialog = new Dialog(activity,R.style.win_dialog_style);
		mDialog.setContentView(R.layout.component_wgt_retail_navigetion_dialog);
		ListView mapListView = (ListView)mDialog.findViewById(R.id.map_list);
		mMapListAdapter = new MapListAdapter();
		mapListView.setAdapter(mMapListAdapter);
		mapListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same list the adapter renders, so row and package stay
				// matched while the dialog is open.
				naviMap(activity, lat, lng, dname, mPackegeNames.get(position));
			}
		});
		Window mWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// Width is 90% of the screen, for example 1080 px gives 972 px; the window is pinned to
		// the bottom.
		lp.width = (int) (UtilsScreen.getScreenWidth(mContext) * 0.9);
		mWindow.setGravity(Gravity.BOTTOM);
		mDialog.getWindow().setAttributes(lp);
		mDialog.show();
	}

	/**
	 * Builds a deep-link URI per app. lat and lng are concatenated raw and only dname is
	 * URI-encoded. The first three branches set data only, with no action, while the Google branch
	 * uses ACTION_VIEW with an explicit activity. An unknown package falls through with an empty
	 * intent.
	 */
	private void naviMap(Activity activity, String lat, String lng, String dname, String packageName){
		Intent intent = new Intent();
		if(TextUtils.equals(BAIDUMAP,packageName)){
			intent.setData(Uri.parse("baidumap://map/direction?destination=latlng:"+lat +","+lng+"|"+ "name:"+Uri.encode(dname)+"&mode=driving&coord_type=gcj02"));
		}else if(TextUtils.equals(GAODEMAP,packageName)){
			intent.setData(Uri.parse("androidamap://route?sourceApplication=winretaildealer&dlat="+lat+"&dlon="+lng+"&dname="+Uri.encode(dname)+"&dev=0&t=0"));
		}else if(TextUtils.equals(TENCENTMAP,packageName)){
			intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&to="+Uri.encode(dname)+"&tocoord=" + lat + "," + lng));
		}else if(TextUtils.equals(GOOGLEMAP,packageName)){
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://maps.google.com/maps?&daddr=" + lat + "," + lng + "&mode=d&language=zh-CN"));
			intent.setClassName(GOOGLEMAP,"com.google.android.maps.MapsActivity");
		}
		activity.startActivity(intent);
		// Closes the map dialog once the app has been launched.
		onDestroy();
	}

	private List<String> getMaps(Context context){
		PackageManager packageManager  = context.getPackageManager();
		// Flags 0 request basic package info only, which is all the name match needs.
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		mPackegeNames = new ArrayList<String>();
		if (packageInfos != null){
			for (int i = 0; i < packageInfos.size(); i++) {
				String packageName = packageInfos.get(i).packageName;
				if(TextUtils.equals(packageName,BAIDUMAP)
						|| TextUtils.equals(packageName,GAODEMAP)
						|| TextUtils.equals(packageName,TENCENTMAP)
						|| TextUtils.equals(packageName,GOOGLEMAP)){
					mPackegeNames.add(packageName);
				}
			}
		}
		return mPackegeNames;
	}

	private void showDialog(){
		if(null != mDialog && mDialog.isShowing() ){
			mDialog.dismiss();
		}
		// Built on mContext rather than an Activity, unlike the map dialog.
		mDialog = new Dialog(mContext,R.style.win_dialog_style);
		mDialog.setContentView(R.layout.component_wgt_retail_order_contact_dialog);
		TextView callPhone = (TextView)mDialog.findViewById(R.id.call_phone);
		TextView sendMsg = (TextView)mDialog.findViewById(R.id.send_msg);
		callPhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callPhone(mContext, mPhoneNumberTextView.getText().toString());
				mDialog.dismiss();
			}
		});
		sendMsg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendSMS(mContext, mPhoneNumberTextView.getText().toString(), null);
				mDialog.dismiss();
			}
		});
		Window mWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// 75% of screen width, for example 1080 px gives 810 px, with the window's default
		// gravity.
		lp.width = (int) (UtilsScreen.getScreenWidth(mContext) * 0.75);
		mDialog.getWindow().setAttributes(lp);
		mDialog.show();
	}

	/**
	 * Only dismisses a dialog that is showing; with none open it does nothing.
	 */
	public void onDestroy() {
		if(null != mDialog && mDialog.isShowing() ){
			mDialog.dismiss();
		}
	}

	protected class MapListAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// The list is read live from the outer field, so the count is 0 before getMaps has
			// ever run.
			return null != mPackegeNames ? mPackegeNames.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mPackegeNames.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder ;
			// Standard holder pattern: inflate once, cache the text view in the tag, reuse it on
			// recycled rows.
			if(null ==convertView){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.component_item_navigetion_layout,null);
				viewHolder.mWtvMapName = (WinTextView)convertView.findViewById(R.id.wtv_map_name);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			// Stays empty only for a package outside the four constants, which getMaps never adds.
			String map_name = "";
			if(TextUtils.equals(BAIDUMAP,mPackegeNames.get(position))){
				map_name = mContext.getString(R.string.use_baidu_map);
			}else if(TextUtils.equals(GAODEMAP,mPackegeNames.get(position))){
				map_name = mContext.getString(R.string.use_gaode_map);
			}else if(TextUtils.equals(GOOGLEMAP,mPackegeNames.get(position))){
				map_name = mContext.getString(R.string.use_google_map);
			}else if(TextUtils.equals(TENCENTMAP,mPackegeNames.get(position))){
				map_name = mContext.getString(R.string.use_tencent_map);
			}
			viewHolder.mWtvMapName.setText(map_name);
			return convertView;
		}

		class ViewHolder{
			WinTextView mWtvMapName;
		}
	}
}
