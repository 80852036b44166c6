package zct.hsgd.component.libadapter.baidulocation;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.poi.MapFragment;

/**
 * Gives screens a small map that reports the location fixes it gets.
 */
public class WinLocationHelper {

    public WinResBaseFragment getSimpleMapFragment(ILocationChange locationChange) {
        return new MapFragment(locationChange);
    }
}
