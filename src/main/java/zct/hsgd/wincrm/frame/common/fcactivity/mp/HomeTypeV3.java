/*
 * Fills a fixed layout of five pictures: one on the left, plus top and bottom pictures in a center
 * and a right column. creator binds the five ImageViews. startViewCreator maps list items to views
 * by position, tags each view with its item, and passes it to viewParam with the banner image
 * option. Items beyond the fifth are ignored. Views without a matching item keep whatever they
 * showed before, and the other hooks are empty.
 */
package zct.hsgd.wincrm.frame.common.fcactivity.mp;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import zct.hsgd.winbase.datasrc.entity.Data399Item;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wincrm.R;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

public class HomeTypeV3 extends HomeTypeBase {

    private ImageView mPictureLIV;

    private ImageView mPictureCTopIV;

    private ImageView mPictureCBottomIV;

    private ImageView mPictureRTopIV;

    private ImageView mPictureRBottomIV;

    public HomeTypeV3(WinStatBaseActivity activity, String macf399, String uuid, View view) {
        super(activity, macf399, uuid, view);
    }

    @Override
    public void creator(View container) {
        mPictureLIV = (ImageView) container.findViewById(R.id.pictureLIV);
        mPictureCTopIV = (ImageView) container.findViewById(R.id.pictureCTopIV);
        mPictureCBottomIV = (ImageView) container.findViewById(R.id.pictureCBottomIV);
        mPictureRTopIV = (ImageView) container.findViewById(R.id.pictureRTopIV);
        mPictureRBottomIV = (ImageView) container.findViewById(R.id.pictureRBottomIV);
    }

    @Override
    public void startViewCreator(List<Data399Item> list) {
        if (!UtilsCollections.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                Data399Item data399Item = list.get(i);
                String url = data399Item.url;
                // Positions map top row first: 0 is left, 1 center top, 2 right top, 3 center
                // bottom, 4 right bottom.
                switch (i) {
                    case 0:
                        mPictureLIV.setTag(data399Item);
                        // The left picture gets arguments 3 and 1, while the four smaller pictures
                        // all get 3 and 2.
                        viewParam(mPictureLIV, 3, 1, url, HomeDisplayImageOption.IMAGE_OPTION_BANNER, null);
                        break;

                    case 1:
                        mPictureCTopIV.setTag(data399Item);
                        viewParam(mPictureCTopIV, 3, 2, url, HomeDisplayImageOption.IMAGE_OPTION_BANNER, null);
                        break;

                    case 2:
                        mPictureRTopIV.setTag(data399Item);
                        viewParam(mPictureRTopIV, 3, 2, url, HomeDisplayImageOption.IMAGE_OPTION_BANNER, null);
                        break;

                    case 3:
                        mPictureCBottomIV.setTag(data399Item);
                        viewParam(mPictureCBottomIV, 3, 2, url, HomeDisplayImageOption.IMAGE_OPTION_BANNER, null);
                        break;

                    case 4:
                        mPictureRBottomIV.setTag(data399Item);
                        viewParam(mPictureRBottomIV, 3, 2, url, HomeDisplayImageOption.IMAGE_OPTION_BANNER, null);
                        break;
                }
            }

        }

    }

    @Override
    public void startCarousel() {

    }

    @Override
    public void stopCarousel() {

    }

    @Override
    public void destory() {

    }

    @Override
    public void broadcastReceiver(Intent intent) {

    }
}
