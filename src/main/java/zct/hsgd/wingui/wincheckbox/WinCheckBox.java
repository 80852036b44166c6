/*
 * Inflates one of two checkbox layouts, normal or small, into the compound-button container and
 * returns the inner checkbox view as its implementation. The type comes from the wincheckbox_type
 * attribute. For the code constructor it comes from a static slot filled just before the super
 * constructor calls initView. The initial checked state comes from wincheckbox_status.
 */
package zct.hsgd.wingui.wincheckbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import zct.hsgd.wingui.R;
import zct.hsgd.wingui.wincompoundbutton.IWinCompoundButton;
import zct.hsgd.wingui.wincompoundbutton.WinCompoundBotton;

/**
 * Description: A view to show checkbox
 */

public class WinCheckBox extends WinCompoundBotton implements IWinCheckBox{

    private final static int TYPE_DEFAULT = 0;
    private final static int TYPE_SMALL = 1;

    private int mType = TYPE_DEFAULT;

    private IWinCheckBox mCheckBoxImpl;

    // Type requested by the code constructor, read by initView during the super constructor.
    private static int sPendingType = TYPE_DEFAULT;

    /**
     * A static helper lets the type be stored inside the super(...) argument, the only place code
     * can run before the super constructor.
     */
    private static Context withType(Context context, int type) {
        sPendingType = type;
        return context;
    }

    @Override
    protected IWinCompoundButton initView(Context context, AttributeSet attrs) {

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.wincheckbox);
        boolean isChecked = false;
        mType = sPendingType;
        // Reset right away so a later construction without a type does not inherit this one.
        sPendingType = TYPE_DEFAULT;
        if (array != null) {
            isChecked = array.getBoolean(R.styleable.wincheckbox_wincheckbox_status, false);
            // An XML type overrides the pending one, and unknown values fall to the default layout
            // in the switch.
            mType = array.getInteger(R.styleable.wincheckbox_wincheckbox_type, mType);
            array.recycle();
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        switch (mType) {
            case TYPE_SMALL:
                inflater.inflate(R.layout.gui_checkbox_small_system, this, true);
                break;
            case TYPE_DEFAULT:
            default:
                inflater.inflate(R.layout.gui_checkbox_system, this, true);
        }

        // Both layouts must contain a view with id checkbox that implements IWinCheckBox, or this
        // cast fails.
        mCheckBoxImpl = (IWinCheckBox) findViewById(R.id.checkbox);
        mCheckBoxImpl.setWinChecked(isChecked);
        return mCheckBoxImpl;
    }

    public WinCheckBox(Context context, int type) {
        super(withType(context, type));
        // Set again here because this class's field initializer runs after the super constructor
        // and resets mType to TYPE_DEFAULT.
        mType = type;
    }

    public WinCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public WinCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
