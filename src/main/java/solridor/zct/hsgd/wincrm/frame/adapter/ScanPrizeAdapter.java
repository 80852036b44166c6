/*
 * Lists red-packet items, each row showing a title, an amount and a sponsor logo. getView reuses
 * the ViewHolder kept in a recycled row's tag, or inflates a new row and stores its holder there.
 * fillData then picks the texts from the item's type field and the logo from its sponsor fields.
 * Type "1" rows show a cash amount and type "2" rows show a coupon count and total, while the logo
 * prefers a remote image URL over bundled drawables.
 */
package solridor.zct.hsgd.wincrm.frame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import solridor.zct.hsgd.wincrm.R;

import zct.hsgd.component.resmgr.CommAdapter;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.p.RedPacketItem;

/**
 * 红包列表
 *
 */

public class ScanPrizeAdapter extends CommAdapter<RedPacketItem> {

    /**
     * Type codes compared against RedPacketItem.type; equals is called on these constants, so a
     * null type matches neither and keeps the defaults.
     */
    private static final String RED_PACKET_TYPE_ONE = "1";
    private static final String RED_PACKET_TYPE_TWO = "2";

    private Context mContext;
    private LayoutInflater mInflater;
    private ImageManager mImageManager;

    public ScanPrizeAdapter(Context context, List<RedPacketItem> list) {
        super(list);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mImageManager = ImageManager.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.saler_frgt_scan_prize, null);
            viewHolder.mMoneyTv = (TextView) convertView.findViewById(R.id.moneyTv);
            viewHolder.mMoneyType = (TextView) convertView.findViewById(R.id.moneyType);
            viewHolder.mMoneyLogo = (ImageView) convertView.findViewById(R.id.moneyLogo);
            convertView.setTag(viewHolder);
        }
        viewHolder.fillData(mObjects.get(position));
        return convertView;
    }

    class ViewHolder {
        private TextView mMoneyTv;
        private TextView mMoneyType;
        private ImageView mMoneyLogo;

        public void fillData(RedPacketItem item) {
            // This is the default text for types matched by neither branch below. mMoneyTv is
            // cleared for those types.
            mMoneyType.setText(item.redPacketName);
            mMoneyTv.setText("");
            if (RED_PACKET_TYPE_ONE.equals(item.type)) {
                mMoneyType.setText(item.redPacketName);
                mMoneyTv.setText(item.amount + mContext.getString(R.string.scan_yuan));
            } else if (RED_PACKET_TYPE_TWO.equals(item.type)) {
                // For example, a coupon named A with couponNumber 3 reads "Ax3" followed by the
                // count-unit string, while mMoneyTv shows couponSumAmount as given.
                mMoneyType.setText(item.couponConfigName + "x" + item.couponNumber + mContext.getString(R.string.scan_zhang));
                mMoneyTv.setText(item.couponSumAmount);
            }
            // A non-empty sponsorImg wins even when sponsorCode is "coke"; only without an image
            // URL does the code choose between the two bundled logos.
            if (!TextUtils.isEmpty(item.sponsorImg)) {
                mImageManager.displayImage(item.sponsorImg, mMoneyLogo);
            } else if ("coke".equals(item.sponsorCode)) {
                mMoneyLogo.setImageResource(R.drawable.saler_icon_prod_koka_logo);
            } else {
                mMoneyLogo.setImageResource(R.drawable.saler_icon_prod_other_logo);
            }
        }
    }
}
