package zct.hsgd.component.usermgr;

/**
 * Result of an employer/identity request of the user manager.
 */
public interface UserEmployerListener<T> {

    void onSucc(T result);

    void onFail(int errorCode, String msg);
}
