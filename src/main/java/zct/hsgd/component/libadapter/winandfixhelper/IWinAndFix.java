package zct.hsgd.component.libadapter.winandfixhelper;

/**
 * The hot-fix module: loads the installed patch and swaps in new ones from the CDN.
 */
public interface IWinAndFix {

    void init();

    void load();

    void removeAll();

    int getCurrentPatchVersionCode();

    void addNewPatchAndRemoveOld(String patchPath, int patchVersionCode);
}
