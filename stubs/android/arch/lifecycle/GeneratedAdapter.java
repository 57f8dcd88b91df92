// Stand-in for the Architecture Components' GeneratedAdapter, the interface of the
// <Observer>_LifecycleAdapter classes that the annotation processor writes.
package android.arch.lifecycle;

public interface GeneratedAdapter {
    void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger);
}
