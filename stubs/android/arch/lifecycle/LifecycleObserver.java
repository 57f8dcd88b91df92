// Stand-in for the Architecture Components' LifecycleObserver marker interface.
package android.arch.lifecycle;

public interface LifecycleObserver {
}
