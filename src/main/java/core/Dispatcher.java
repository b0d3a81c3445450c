package core;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import bus.Subscribe;

/**
 * A small event bus. register scans an object for @Subscribe methods with one parameter;
 * runOnMainThread hands a message to every registered method whose parameter type accepts it, on
 * the calling thread (app.dispatch.MainThreadDispatcher moves the call to the main thread first).
 */
public class Dispatcher {
    private static final class Receiver {
        final Object target;
        final Method method;
        final Class<?> type;

        Receiver(Object target, Method method) {
            this.target = target;
            this.method = method;
            this.type = method.getParameterTypes()[0];
        }
    }

    private final List<Receiver> receivers = new ArrayList<>();

    /**
     * Registering the same object twice has no further effect.
     */
    public void register(Object target) {
        synchronized (receivers) {
            for (Receiver receiver : receivers) {
                if (receiver.target == target) {
                    return;
                }
            }
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                        method.setAccessible(true);
                        receivers.add(new Receiver(target, method));
                    }
                }
            }
        }
    }

    public void unregister(Object target) {
        synchronized (receivers) {
            for (int i = receivers.size() - 1; i >= 0; i--) {
                if (receivers.get(i).target == target) {
                    receivers.remove(i);
                }
            }
        }
    }

    public void runOnMainThread(Object message) {
        List<Receiver> matching = new ArrayList<>();
        synchronized (receivers) {
            for (Receiver receiver : receivers) {
                if (receiver.type.isInstance(message)) {
                    matching.add(receiver);
                }
            }
        }
        for (Receiver receiver : matching) {
            try {
                receiver.method.invoke(receiver.target, message);
            } catch (IllegalAccessException e) {
                Log.e("Dispatcher", "cannot deliver " + message, e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }
}
