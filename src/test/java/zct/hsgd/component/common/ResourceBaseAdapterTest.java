package zct.hsgd.component.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An adapter built from a screen whose resource content is not made yet (no tree code set)
 * takes the screen's resource and shows no rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceBaseAdapterTest {

    @Test
    public void builtFromAScreenWithoutResourceContent() {
        WinResBaseFragment screen = new WinResBaseFragment();
        ResourceBaseAdapter adapter = new ResourceBaseAdapter(screen) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return convertView;
            }
        };
        assertEquals(0, adapter.getCount());
    }
}
