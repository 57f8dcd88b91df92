// Stand-in for the Architecture Components' LifecycleOwner.
package android.arch.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
