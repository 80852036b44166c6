/*
 * Shows the children of a resource object as a grid of image and title cells, with a title-bar
 * button that asks for confirmation and then logs out. When the resource download succeeds, the
 * column count is read from the parameter list and each column's image width is worked out from
 * the screen width. Child images then start loading and the adapter and grid are built. Image-load
 * completions and updateCurrentView only refresh that adapter. Tapping a cell hands the matching
 * child to a NaviEngine.
 */
package zct.hsgd.wincrm.frame.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONException;

import zct.hsgd.component.common.ResourceBaseAdapter;
import zct.hsgd.component.common.ViewCreator;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.image.ResourceImageHelper;
import zct.hsgd.component.resmgr.image.ResourceImageLoader;
import zct.hsgd.component.resmgr.object.ResourceObjParameter;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.component.widget.ResizeableImageView;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.account.AccountHelper;
import zct.hsgd.winbase.db.NotExistInDBException;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.membermgr.mmbrinfomgr.model.Logout;

public class FV_2001_GridViewFragment extends WinResBaseFragment implements View.OnClickListener{
    private GridView                   mGridView;
    /**
     * Default of two columns, kept when no parameter gives a usable "max" value or when parsing it
     * fails.
     */
    private int                        mNumColumn         = 2;
    private FV_2001_GridView_Adapter   mAdapter;

    /**
     * Set in onResourceDownloadSuccess; while it is null the adapter uses its plain
     * image-plus-ellipsized-title layout instead of the type-driven one.
     */
    private ResourceObjParameter mParameter = null;

    private ProgressDialog mProDialog;

    private int		            mColumnWidth		= 0; //每列宽度
    private int		            mPaddingSapce       = 0;//左右暂空距离
    private int		            mHorSpace			= 0;//水平间距
    private int		            mVerSpace			= 0;//垂直间距

    private  Button mBtnBaLogout;

    @Override
    public void onDestroy() {
        // The progress dialog can outlive the logout click, so it is dismissed here before the
        // fragment goes away.
        if ( mProDialog != null && mProDialog.isShowing() )
        {
            mProDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        setContentView(R.layout.crm_frgt_cmmn_fv_2001_gride);

        mBtnBaLogout = (Button) findViewById(R.id.titleba_right_btn);
        mBtnBaLogout.setOnClickListener(this);

        TextView tvBaName = (TextView) findViewById(R.id.titleba_right_txt);
        String baName = AccountHelper.getInstance(mActivity).getUserName();
        tvBaName.setText(mActivity.getString(R.string.ba_name_label) + baName);

        mTitleBarView.setBackBtnVisiable(View.INVISIBLE);

        mGridView = (GridView) findViewById( R.id.gv_images );

        // These pixel values feed the column-width formula in onResourceDownloadSuccess, so
        // changing them changes the computed image width.
        mPaddingSapce = 10;
        mVerSpace     = 5;
        mHorSpace	  = 5;
        mGridView.setPadding(10, 10, 10, 10);
        mGridView.setVerticalSpacing(mVerSpace);
        mGridView.setHorizontalSpacing(mHorSpace);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mGridView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.setMargins(0, 0, 0, 0);
        mGridView.setLayoutParams(params);

        return super.onCreateView( inflater, container, savedInstanceState );
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnBaLogout) {
            // The dialog is built on the application context rather than the activity.
            AlertDialog dialog = new AlertDialog.Builder(WinBase.getApplicationContext()).setMessage(R.string.chat_check_quit)
                    .setPositiveButton(R.string.chat_forece_logout_confirm, new  DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // 点击确认，退出登录
                            Logout.logout(mActivity);
                            // 显示进度条
                            if (mProDialog == null) {
                                mProDialog = new ProgressDialog(WinBase.getApplicationContext());
                                mProDialog.setCancelable(true);            //允许取消
                                mProDialog.setIndeterminate(false);        //不是模糊的，否则就是个旋转的风火轮了
                                // Like the confirm dialog, it has no activity window, so it is
                                // typed as a system alert.
                                mProDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            }
                            mProDialog.show();
                        }
                    }).setNegativeButton(R.string.chat_forece_logout_cancle,null).create();
            // A dialog on the application context has no activity window token, so its window type
            // is set to a system alert before it is shown.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.show();
        }
    }

    protected AdapterView<?> getLongPrsAdapterView() {
        return mGridView;
    }

    /**
     * Returns null when there is no resource content, or when looking up or decoding the child at
     * this position fails; the failure is only logged.
     */
    public Bitmap loadImage(int position) {
        Bitmap bitmap = null;
        try {
            if (mWinResContent !=null) {
                bitmap = mWinResContent.loadBitmapByType(ResourceObject.get(mResObj.getChild(position)), mWinResContent.getLoadImageType());
            }
        } catch (NotExistInDBException e) {
            WinLog.e(e);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return bitmap;
    }

    @Override
    public void updateCurrentView() {
        // The first call, before any adapter exists, builds the whole grid; later calls just
        // redraw the cells.
        if ( mAdapter != null ) {
            mAdapter.notifyDataSetChanged();
        } else {
            initView();
        }
    }

    @Override
    protected void onLoadImageComplete(int position, String imageName, Bitmap b) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResourceDownloadSuccess() {
        // The ViewCreator is only needed to choose the image load type and is destroyed right
        // after.
        ViewCreator creator = new ViewCreator(mResObj,mScreenWidth);
        if (mWinResContent != null) {
            mWinResContent.setLoadImageType(creator.getLoadImageType());
            creator.onDestroyViewCreator();
            mParameter = mResObj.getParam();
            if ( mParameter != null ) {
                ResourceObjParameter.ParaElement para = null;
                int len = mParameter.mParameters.size();
                // After this loop, para is the first element of type "I". If none matches it is
                // the last element, and it stays null only for an empty list.
                for (int i=0; i<len; i++) {
                    para = mParameter.mParameters.get(i);
                    if("I".equals(para.getType())) {
                        break;
                    }
                }
                if ( para != null ) {
                    String numCol = para.getValue("max");
                    if(!TextUtils.isEmpty(numCol)){
                        try{
                            mNumColumn = Integer.parseInt(numCol);
                        } catch (Exception e) {
                            WinLog.e(e);
                        }
                    }
                }
            }
            // Example: screen 720, padding 10, spacing 5, two columns gives (720 - 20 - 5) / 2 =
            // 347 px. Integer division drops any remainder.
            mColumnWidth = (mScreenWidth - mPaddingSapce * mNumColumn - mHorSpace * (mNumColumn - 1)) / mNumColumn;
            mWinResContent.setImageWidth(mColumnWidth);
            mWinResContent.setImageHeight(0);
            mWinResContent.loadAllChildsImage();
        }

        // Runs even without resource content. In that case no new adapter is made and the grid
        // keeps whatever adapter it had.
        initView();
    }

    private void initView() {
        if (mActivity != null) {
            if ( mWinResContent != null ) {
                // A new adapter is made on each call, so it captures the column width computed
                // just before.
                mAdapter = new FV_2001_GridView_Adapter( mResObj,mWinResContent.getResourceImageLoader(), mWinResContent.getLoadImageType() );
            }
            mGridView.setNumColumns(mNumColumn);
            mGridView.setAdapter( mAdapter );
            mGridView.setOnItemClickListener( new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
                    if ( mActivity != null ) {
                        ResourceObject child;
                        try {
                            // The tapped position is used directly as the child index. Lookup
                            // errors are logged and the tap does nothing.
                            child = ResourceObject.get(mResObj.getChild(position));
                            NaviEngine naviEngine = new NaviEngine(mResObj, child, mActivity);
                            naviEngine.doAction();
                        } catch (NotExistInDBException e) {
                            WinLog.e(e);
                        } catch (JSONException e) {
                            WinLog.e(e);
                        }
                    }
                }
            } );
        }
    }

    private class FV_2001_GridView_Adapter extends ResourceBaseAdapter {
        /**
         * The text width and length are kept between getView calls. They are only updated for
         * non-empty titles, so an empty title reuses the previous cell's values.
         */
        float textWidth;
        int len;
        int imageWidth;

        FV_2001_GridView_Adapter( ResourceObject resObj, ResourceImageLoader resImageLoader, ResourceImageHelper.ResourceImageType type) {
            super( resObj, resImageLoader,type );
            // Snapshot of the column width when the adapter is made; later changes to mColumnWidth
            // do not reach it.
            imageWidth = mColumnWidth;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {
            // Recycled cells are reused as they are; only new ones are inflated and have their
            // padding cleared.
            if ( convertView == null ) {
                convertView = mInflater.inflate( R.layout.crm_item_cmmn_2000, null );
                convertView.setPadding(0,0,0,0);
            }

            ResizeableImageView imageView = (ResizeableImageView) convertView.findViewById( R.id.product_image );

            // Color 0 is fully transparent, which clears any background left on a recycled cell.
            convertView.setBackgroundColor(0);

            TextView textItem = (TextView) convertView.findViewById( R.id.product_name );
            String text = getItemTitle( position );
            if ( !TextUtils.isEmpty( text )) {
                len = text.length();
                // Rough width estimate: character count times the converted text size. For
                // example, 20 characters at 20 gives 400 at density 1.
                float realTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        textItem.getTextSize(), mActivity.getResources().getDisplayMetrics());
                textWidth = len * realTextSize;
            }

            if ( mParameter == null ) {
                imageView.setImageBitmap( getLoadedImage( position ) );
                textItem.setEllipsize( TextUtils.TruncateAt.END );
                textItem.setSingleLine( true );
                if ( mWinResContent != null ) {
                    // Keeps the single-line title 10 px narrower than the image width, so longer
                    // titles end with an ellipsis.
                    textItem.setMaxWidth( mWinResContent.getImageWidth()-10 );
                }
                textItem.setText( getItemTitle( position ) );
            } else {
                // Both views start hidden; each one reappears only if its type, "I" for image or
                // "T" for title, occurs in the parameter list.
                imageView.setVisibility(View.GONE);
                textItem.setVisibility(View.GONE);
                int count = mParameter.mParameters.size();
                for(int i=0; i<count; i++) {
                    ResourceObjParameter.ParaElement param = mParameter.mParameters.get(i);
                    if ("I".equals(param.getType())) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageBitmap(getLoadedImage(position));
                    } else if("T".equals(param.getType())) {
                        float density = mActivity.getResources().getDisplayMetrics().density;
                        // Shrinks the title only on density-1.0 screens and only when the estimate
                        // reaches the image width. For example, width 347 and 20 characters gives
                        // (347 - 20) / 20 = 16.35, set as 16.85 sp.
                        if(textWidth >= imageWidth && density == 1.0f){
                            float newSize = (float) (imageWidth-20)/len;
                            textItem.setTextSize(newSize*density+0.5f);
                        }
                        textItem.setVisibility(View.VISIBLE);
                        textItem.setSingleLine(true);
                        text = getItemTitle(position);
                        textItem.setText(text);
                    }
                }
            }

            return convertView;
        }
    }
}
