package zct.hsgd.component.usermgr;

/**
 * Answer of the user to the protocols (agreement) dialog.
 */
public interface IOnShowProtocols {

    void onAgree();

    void onDisAgree();
}
