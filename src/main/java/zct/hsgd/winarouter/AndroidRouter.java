package zct.hsgd.winarouter;

import com.hxd.annotations.RouterPath;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import zct.hsgd.winbase.constant.ARouterParams;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 组件间路由：scheme://host/path。host 对应一个服务提供者类（每个 host 一个实例），
 * path 对应其上 {@code @RouterPath} 标注的方法。方法形如 (ARouterParams, VPromise) 时由服务
 * resolve 结果；无参方法的返回值直接作为结果。
 */
public final class AndroidRouter {

    /**
     * Maps a host to a provider class name; a host not listed here cannot be routed.
     */
    private static final Map<String, String> PROVIDERS = new HashMap<>();
    private static final Map<String, Object> INSTANCES = new HashMap<>();

    static {
        PROVIDERS.put("winguiprovider", "zct.hsgd.wingui.provider.WinGuiProvider");
    }

    private AndroidRouter() {
    }

    public static Call open(String scheme, String host, String path, ARouterParams params) {
        return new Call(scheme, host, path, params);
    }

    /**
     * This is synchronized so that concurrent first calls for one host create only one instance.
     * The class needs a public no-argument constructor.
     */
    static synchronized Object getProvider(String host) throws ReflectiveOperationException {
        Object provider = INSTANCES.get(host);
        if (provider == null) {
            String className = PROVIDERS.get(host);
            if (className == null) {
                throw new ClassNotFoundException("no router provider for host " + host);
            }
            provider = Class.forName(className).newInstance();
            INSTANCES.put(host, provider);
        }
        return provider;
    }

    static Method findMethod(Class<?> clazz, String path) throws NoSuchMethodException {
        // getMethods includes inherited public methods; the first one whose annotation value
        // equals the path exactly is used.
        for (Method method : clazz.getMethods()) {
            RouterPath routerPath = method.getAnnotation(RouterPath.class);
            if (routerPath != null && routerPath.value().equals(path)) {
                return method;
            }
        }
        throw new NoSuchMethodException(clazz.getName() + " has no route " + path);
    }

    /**
     * 一次路由调用
     */
    public static final class Call {
        private final String mScheme;
        private final String mHost;
        private final String mPath;
        private final ARouterParams mParams;

        Call(String scheme, String host, String path, ARouterParams params) {
            mScheme = scheme;
            mHost = host;
            mPath = path;
            mParams = params;
        }

        /**
         * 调用服务；找不到服务或调用失败时只记录日志，resolve 不会被回调
         */
        @SuppressWarnings("unchecked")
        public <T> void call(IResolve<T> resolve) {
            try {
                Object provider = getProvider(mHost);
                Method method = findMethod(provider.getClass(), mPath);
                Class<?>[] types = method.getParameterTypes();
                // For a two-parameter method the provider decides when, or whether, to resolve,
                // through the VPromise.
                if (types.length == 2 && types[0] == ARouterParams.class && types[1] == VPromise.class) {
                    method.invoke(provider, mParams, new VPromise(resolve));
                } else if (types.length == 0) {
                    Object result = method.invoke(provider);
                    if (resolve != null) {
                        // The cast is unchecked, so a mismatched return type shows up only where
                        // resolve uses the value.
                        resolve.call((T) result);
                    }
                } else {
                    throw new NoSuchMethodException("unsupported route signature " + method);
                }
            } catch (InvocationTargetException e) {
                WinLog.e(mScheme + "://" + mHost + mPath, e.getCause());
            } catch (ReflectiveOperationException e) {
                WinLog.e(mScheme + "://" + mHost + mPath, e);
            }
        }
    }
}
