/*
 * Wraps objects in dynamic proxies that reach their target only through a weak reference, so a
 * proxy handed to long-lived code does not by itself keep the target alive. getWRP also keeps the
 * target as a map key, which holds it strongly until removeStrongReference or onDestroy;
 * getWRPFromField keeps only the handler. onDestroy clears every tracked handler, after which
 * those proxies return null from every call.
 */
package zct.hsgd.wingui.winactivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * 弱引用工具类
 */
public class WinWeakReferenceHelper {

    private HashMap<Object, WeakReferenceInvocationHandler> mCallbackMap = new HashMap<> ();
    private List<WeakReferenceInvocationHandler> mHandlerList = new ArrayList<> ();

    public void onDestroy(){
        for (WeakReferenceInvocationHandler handler : mCallbackMap.values ()) {
            handler.clear();
        }

        for (WeakReferenceInvocationHandler handler : mHandlerList) {
            handler.clear();
        }

        mCallbackMap.clear ();
        mHandlerList.clear();
    }
    public <T> void removeStrongReference ( T t ) {
       // Removes the entry by t's equals and hashCode. The proxy keeps forwarding calls while t is
       // still reachable elsewhere.
       mCallbackMap.remove(t);
    }
    public <T> T getWRP ( T t ) {
        WeakReferenceInvocationHandler handler = new WeakReferenceInvocationHandler ( t );
        mCallbackMap.put(t, handler);
        // The proxy implements only the interfaces declared directly on t's class, so it must be
        // used through one of them; the unchecked cast to T fails at the caller if T is a class
        // type. Calling getWRP twice with the same t replaces the map entry, and onDestroy then no
        // longer clears the earlier handler.
        return ( T ) Proxy.newProxyInstance ( t.getClass ().getClassLoader (),
                t.getClass ().getInterfaces (), handler );
    }

    public <T> T getWRPFromField ( T t ) {
        WeakReferenceInvocationHandler handler = new WeakReferenceInvocationHandler ( t );
        // Tracked only so onDestroy can clear it. The handler holds t weakly, so t can be
        // collected once nothing else references it.
        mHandlerList.add ( handler );
        return ( T ) Proxy.newProxyInstance ( t.getClass ().getClassLoader (),
                t.getClass ().getInterfaces (), handler );
    }


    private static  class WeakReferenceInvocationHandler implements InvocationHandler {

        private WeakReference<Object> mRef;

        public WeakReferenceInvocationHandler ( Object obj ) {
            mRef = new WeakReference<> ( obj );
        }

        public void clear(){
            mRef.clear();
            WinLog.e ();
        }

        @Override
        public Object invoke ( Object o, Method method, Object[] args ) throws Throwable {
            // Every call, including equals, hashCode and toString, is forwarded to the live
            // target. Once the target is collected or cleared the call returns null, which the
            // proxy turns into a NullPointerException for a primitive return type.
            Object objTmp = mRef.get ();
            WinLog.e ();
            if (objTmp != null) {
                WinLog.e ();
                try {
                    return method.invoke ( objTmp, args );
                } catch ( InvocationTargetException e ) {
                    // Rethrows the target's own exception instead of the reflection wrapper.
                    throw e.getCause ();
                }
            } else {
                WinLog.e ();
                return null;
            }
        }
    }
}
