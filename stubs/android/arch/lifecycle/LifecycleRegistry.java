// Stand-in for the Architecture Components' LifecycleRegistry: keeps the owner's state and tells
// each observer every event, through its generated <Observer>_LifecycleAdapter when there is one,
// otherwise through its @OnLifecycleEvent methods.
package android.arch.lifecycle;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {

    private final LifecycleOwner owner;
    private State state = State.INITIALIZED;
    private final Map<LifecycleObserver, ObserverEntry> observers = new LinkedHashMap<>();

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.containsKey(observer)) {
            return;
        }
        ObserverEntry entry = new ObserverEntry(observer);
        observers.put(observer, entry);
        // Brings the new observer up to the current state, as the real registry does.
        State target = state;
        if (target.isAtLeast(State.CREATED)) {
            entry.dispatch(owner, Event.ON_CREATE);
        }
        if (target.isAtLeast(State.STARTED) && observers.containsKey(observer)) {
            entry.dispatch(owner, Event.ON_START);
        }
        if (target.isAtLeast(State.RESUMED) && observers.containsKey(observer)) {
            entry.dispatch(owner, Event.ON_RESUME);
        }
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    /**
     * This stub only stores the state; the library's markState also moves every observer to it,
     * dispatching the events in between.
     */
    public void markState(State state) {
        this.state = state;
    }

    /**
     * Dispatches the event even when the state does not change; the library then returns without
     * telling observers.
     */
    public void handleLifecycleEvent(Event event) {
        state = stateAfter(event);
        List<ObserverEntry> snapshot = new ArrayList<>(observers.values());
        for (ObserverEntry entry : snapshot) {
            if (observers.containsValue(entry)) {
                entry.dispatch(owner, event);
            }
        }
    }

    static State stateAfter(Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                return State.CREATED;
            case ON_START:
            case ON_PAUSE:
                return State.STARTED;
            case ON_RESUME:
                return State.RESUMED;
            case ON_DESTROY:
                return State.DESTROYED;
            default:
                throw new IllegalArgumentException("Unexpected event value " + event);
        }
    }

    private static final class ObserverEntry {
        private final LifecycleObserver observer;
        private final GeneratedAdapter adapter;

        ObserverEntry(LifecycleObserver observer) {
            this.observer = observer;
            this.adapter = findAdapter(observer);
        }

        void dispatch(LifecycleOwner owner, Event event) {
            if (adapter != null) {
                MethodCallsLogger logger = new MethodCallsLogger();
                adapter.callMethods(owner, event, false, logger);
                adapter.callMethods(owner, event, true, logger);
                return;
            }
            for (Class<?> c = observer.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    OnLifecycleEvent annotation = method.getAnnotation(OnLifecycleEvent.class);
                    if (annotation == null) {
                        continue;
                    }
                    if (annotation.value() != event && annotation.value() != Event.ON_ANY) {
                        continue;
                    }
                    invoke(method, owner, event);
                }
            }
        }

        /**
         * No parameter checks here; when the observer is added, the library rejects a first
         * parameter that is not a LifecycleOwner, a second parameter on any event but ON_ANY, or
         * more than two parameters.
         */
        private void invoke(Method method, LifecycleOwner owner, Event event) {
            try {
                method.setAccessible(true);
                Class<?>[] types = method.getParameterTypes();
                if (types.length == 0) {
                    method.invoke(observer);
                } else if (types.length == 1) {
                    method.invoke(observer, owner);
                } else {
                    method.invoke(observer, owner, event);
                }
            } catch (Exception e) {
                throw new RuntimeException("Failed to call observer method", e);
            }
        }

        private static GeneratedAdapter findAdapter(LifecycleObserver observer) {
            Class<?> klass = observer.getClass();
            Package pkg = klass.getPackage();
            String packageName = pkg != null ? pkg.getName() : "";
            String fullName = klass.getName();
            String simple = packageName.isEmpty() ? fullName : fullName.substring(packageName.length() + 1);
            String adapterName = simple.replace(".", "_").replace("$", "_") + "_LifecycleAdapter";
            String adapterClassName = packageName.isEmpty() ? adapterName : packageName + "." + adapterName;
            try {
                Class<?> adapterClass = Class.forName(adapterClassName, true, klass.getClassLoader());
                Constructor<?> constructor = adapterClass.getDeclaredConstructor(klass);
                constructor.setAccessible(true);
                return (GeneratedAdapter) constructor.newInstance(observer);
            } catch (ClassNotFoundException e) {
                return null;
            } catch (Exception e) {
                throw new RuntimeException("Failed to create " + adapterClassName, e);
            }
        }
    }
}
