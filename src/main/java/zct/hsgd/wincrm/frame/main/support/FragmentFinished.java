package zct.hsgd.wincrm.frame.main.support;

/**
 * Implemented by an activity that hosts start fragments: a fragment calls it when its work is done.
 */
public interface FragmentFinished {

    void onFragmentFinished(Class<?> fragmentClass, Object... arguments);
}
