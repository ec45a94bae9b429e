/*
 * Builds dynamic proxies for a single interface. It also supplies a handler that forwards every
 * proxied call to a target object by looking the method up again, by declaring class name, method
 * name and parameter types, through the target's own class loader. A proxy interface from one
 * loader can thus drive an object whose matching class came from another loader.
 */
package reflect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class ProxyFactory {

    @Nullable
    public static <T> T newProxy(@NonNull final Class<T> iface, @Nullable InvocationHandler handler) {
        // A null handler produces a null result instead of a proxy.
        if (handler == null) {
            return null;
        }
        return iface.cast(Proxy.newProxyInstance(ProxyFactory.class.getClassLoader(), new Class<?>[] { iface }, handler));
    }

    @RequiresApi(19)
    public static final class DelegatingInvocationHandler implements InvocationHandler {

        @NonNull
        public final Object target;

        public DelegatingInvocationHandler(@NonNull Object target) {
            this.target = target;
        }

        @Override
        public final Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
            ClassLoader loader = target.getClass().getClassLoader();
            try {
                // The declaring class is resolved and initialized through the target's loader.
                // getDeclaredMethod then finds only methods declared directly on that class, not
                // inherited ones.
                final Class<?> cls = Class.forName(method.getDeclaringClass().getName(), true, loader);
                final Class<?>[] paramTypes = method.getParameterTypes();
                return cls.getDeclaredMethod(method.getName(), paramTypes).invoke(target, args);
            } catch (InvocationTargetException ite) {
                // This unwraps the exception so callers see the target's own exception instead of
                // the reflection wrapper.
                throw ite.getTargetException();
            } catch (ReflectiveOperationException re) {
                throw new RuntimeException("Reflection failed for method " + method, re);
            }
        }
    }
}
