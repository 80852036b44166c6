/*
 * A GridView base whose item-click listener receives this view as a PLA_AdapterView.
 * lsetOnItemClickListener adapts that listener to the platform OnItemClickListener. Position, id
 * and the clicked view pass through unchanged, and null clears the platform listener.
 */
package zct.hsgd.component.widget.plalistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Base of the multi-column list: a list of adapter items laid out in columns, with its own
 * item click listener type.
 */
public abstract class PLA_AdapterView<T extends ListAdapter> extends GridView {

    public interface IOnItemClickListener {
        void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
    }

    public PLA_AdapterView(Context context) {
        super(context);
    }

    public PLA_AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLA_AdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call replaces the previous listener, since the platform holds a single item-click
     * listener.
     */
    public void lsetOnItemClickListener(final IOnItemClickListener listener) {
        if (listener == null) {
            setOnItemClickListener(null);
            return;
        }
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(PLA_AdapterView.this, view, position, id);
            }
        });
    }
}
