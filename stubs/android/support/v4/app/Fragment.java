// Stand-in for the Android support library's Fragment: a fragment driven by the support
// FragmentManager of its host (activity or parent fragment), with its own view and lifecycle.
package android.support.v4.app;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment implements LifecycleOwner {

    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int VIEW_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int state = INITIALIZING;
    FragmentActivity host;
    FragmentManager fragmentManager;
    Fragment parentFragment;
    FragmentManager childFragmentManager;
    int containerId;
    String tag;
    boolean added;
    boolean detached;
    boolean hidden;
    boolean removing;
    ViewGroup container;
    View view;
    private Bundle arguments;
    private boolean userVisibleHint = true;
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public Fragment() {
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public Context getContext() {
        return host;
    }

    public final FragmentActivity getActivity() {
        return host;
    }

    public final Resources getResources() {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        return host.getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public final CharSequence getText(int resId) {
        return getResources().getText(resId);
    }

    public final String getTag() {
        return tag;
    }

    public final int getId() {
        return containerId;
    }

    public final FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public final FragmentManager getChildFragmentManager() {
        if (childFragmentManager == null) {
            childFragmentManager = new FragmentManager(host, this);
            childFragmentManager.moveAllTo(state);
        }
        return childFragmentManager;
    }

    public final Fragment getParentFragment() {
        return parentFragment;
    }

    public View getView() {
        return view;
    }

    public final boolean isAdded() {
        return host != null && added;
    }

    public final boolean isDetached() {
        return detached;
    }

    public final boolean isRemoving() {
        return removing;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final boolean isResumed() {
        return state >= RESUMED;
    }

    public final boolean isVisible() {
        return isAdded() && !hidden && view != null && view.getWindowToken() != null
                && view.getVisibility() == View.VISIBLE;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        // In this stub the hint is only stored. In the library, a false hint set before the
        // fragment starts defers its start, and setting it back to true runs that deferred start.
        userVisibleHint = isVisibleToUser;
    }

    public boolean getUserVisibleHint() {
        return userVisibleHint;
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(host);
    }

    public void startActivity(Intent intent) {
        // With no host this stub fails with a NullPointerException. The library throws
        // IllegalStateException, saying the fragment is not attached.
        host.startActivity(intent);
    }

    public void startActivity(Intent intent, Bundle options) {
        host.startActivity(intent, options);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        // The request goes straight to the host with its code unchanged. The library tags the code
        // so that the result reaches this fragment's onActivityResult, and this stub never calls
        // that method.
        host.startActivityForResult(intent, requestCode);
    }

    // Lifecycle callbacks, overridden by subclasses.

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // Steps used by FragmentManager.

    void performAttach(FragmentActivity activity, FragmentManager manager, Fragment parent) {
        host = activity;
        fragmentManager = manager;
        parentFragment = parent;
        onAttach(activity);
    }

    void performCreate() {
        // The stub always passes null as saved state, here and to onCreateView, onViewCreated and
        // onActivityCreated. The library passes the fragment's saved state when it is recreated.
        onCreate(null);
        state = CREATED;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        if (childFragmentManager != null) {
            childFragmentManager.moveAllTo(CREATED);
        }
    }

    void performCreateView(ViewGroup parent) {
        container = parent;
        View created = onCreateView(getLayoutInflater(), parent, null);
        view = created;
        if (created != null) {
            if (parent != null) {
                if (created.getParent() == null) {
                    parent.addView(created);
                }
            }
            if (hidden) {
                created.setVisibility(View.GONE);
            }
            onViewCreated(created, null);
        }
        onActivityCreated(null);
        state = VIEW_CREATED;
        if (childFragmentManager != null) {
            childFragmentManager.moveAllTo(VIEW_CREATED);
        }
    }

    void performStart() {
        onStart();
        state = STARTED;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        if (childFragmentManager != null) {
            childFragmentManager.moveAllTo(STARTED);
        }
    }

    void performResume() {
        onResume();
        state = RESUMED;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        if (childFragmentManager != null) {
            childFragmentManager.moveAllTo(RESUMED);
        }
    }

    void performPause() {
        if (childFragmentManager != null) {
            childFragmentManager.moveAllTo(STARTED);
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        onPause();
        state = STARTED;
    }

    void performStop() {
        if (childFragmentManager != null) {
            childFragmentManager.moveAllTo(VIEW_CREATED);
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        onStop();
        state = VIEW_CREATED;
    }

    void performDestroyView() {
        if (childFragmentManager != null) {
            childFragmentManager.moveAllTo(CREATED);
        }
        onDestroyView();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        container = null;
        state = CREATED;
    }

    void performDestroy() {
        if (childFragmentManager != null) {
            childFragmentManager.moveAllTo(INITIALIZING);
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        onDestroy();
        state = INITIALIZING;
    }

    void performDetach() {
        onDetach();
        host = null;
        fragmentManager = null;
        childFragmentManager = null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this))
                + (tag != null ? " " + tag : "") + "}";
    }
}
