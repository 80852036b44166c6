package zct.hsgd.component.libadapter.winupgrade;

/**
 * Tells the caller of an upgrade check whether the new version must be installed.
 */
public interface INeedForceUpgrade {

    void needForceUpgrade(boolean force);
}
