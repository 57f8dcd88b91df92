// Stand-in for the Android support library's FragmentManager: keeps the fragments of an activity
// (or of a parent fragment's children), carries out transactions, and moves each fragment
// through its lifecycle as its host moves, placing fragment views in their containers.
package android.support.v4.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    private final FragmentActivity host;
    private final Fragment parent;
    private final List<Fragment> added = new ArrayList<>();
    private final List<FragmentTransaction> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = Fragment.INITIALIZING;
    private boolean executing;
    private boolean destroyed;

    private final Runnable execPending = new Runnable() {
        @Override
        public void run() {
            executePendingTransactions();
        }
    };

    FragmentManager(FragmentActivity host, Fragment parent) {
        this.host = host;
        this.parent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /**
     * This stub does not check which thread it runs on. The library throws IllegalStateException
     * when it is called off the host's main thread.
     */
    public boolean executePendingTransactions() {
        // A nested call quietly returns false here. The library throws IllegalStateException
        // because transactions are already executing.
        if (executing) {
            return false;
        }
        boolean didSomething = false;
        while (!pending.isEmpty()) {
            FragmentTransaction transaction = pending.remove(0);
            execute(transaction);
            didSomething = true;
        }
        return didSomething;
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = added.size() - 1; i >= 0; i--) {
            Fragment f = added.get(i);
            if (tag.equals(f.tag)) {
                return f;
            }
        }
        return null;
    }

    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            Fragment f = added.get(i);
            if (f.containerId == id) {
                return f;
            }
        }
        return null;
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(added);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    void enqueue(FragmentTransaction transaction) {
        // This stub accepts transactions after the manager is destroyed or its state is saved. The
        // library's commit throws IllegalStateException in both cases.
        pending.add(transaction);
        handler.removeCallbacks(execPending);
        handler.post(execPending);
    }

    void execute(FragmentTransaction transaction) {
        // A commitNow that runs inside another transaction is simply nested here. The library
        // throws IllegalStateException when transactions are already executing.
        boolean wasExecuting = executing;
        executing = true;
        try {
            for (FragmentTransaction.Op op : transaction.ops) {
                apply(op);
            }
        } finally {
            executing = wasExecuting;
        }
    }

    private void apply(FragmentTransaction.Op op) {
        Fragment f = op.fragment;
        switch (op.cmd) {
            case FragmentTransaction.OP_REPLACE:
                for (Fragment old : new ArrayList<>(added)) {
                    if (old.containerId == op.containerId && old != f) {
                        removeFragment(old);
                    }
                }
                // fall through to add
            case FragmentTransaction.OP_ADD:
                if (added.contains(f)) {
                    throw new IllegalStateException("Fragment already added: " + f);
                }
                f.containerId = op.containerId;
                if (op.tag != null) {
                    f.tag = op.tag;
                }
                f.added = true;
                f.removing = false;
                f.detached = false;
                added.add(f);
                moveToState(f, state);
                break;
            case FragmentTransaction.OP_REMOVE:
                removeFragment(f);
                break;
            case FragmentTransaction.OP_DETACH:
                if (!f.detached) {
                    f.detached = true;
                    if (f.state > Fragment.CREATED) {
                        moveToState(f, Fragment.CREATED);
                    }
                }
                break;
            case FragmentTransaction.OP_ATTACH:
                if (f.detached) {
                    f.detached = false;
                    moveToState(f, state);
                }
                break;
            case FragmentTransaction.OP_SHOW:
                if (f.hidden) {
                    f.hidden = false;
                    if (f.view != null) {
                        f.view.setVisibility(View.VISIBLE);
                    }
                    f.onHiddenChanged(false);
                }
                break;
            case FragmentTransaction.OP_HIDE:
                if (!f.hidden) {
                    f.hidden = true;
                    if (f.view != null) {
                        f.view.setVisibility(View.GONE);
                    }
                    f.onHiddenChanged(true);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown op " + op.cmd);
        }
    }

    private void removeFragment(Fragment f) {
        if (!added.contains(f)) {
            return;
        }
        f.removing = true;
        moveToState(f, Fragment.INITIALIZING);
        added.remove(f);
        f.added = false;
    }

    /** Moves every fragment of this manager to the given state (the host's state). */
    void moveAllTo(int newState) {
        state = newState;
        if (newState > Fragment.INITIALIZING) {
            executePendingTransactions();
        }
        for (Fragment f : new ArrayList<>(added)) {
            moveToState(f, f.detached ? Math.min(newState, Fragment.CREATED) : newState);
        }
        if (newState == Fragment.INITIALIZING) {
            destroyed = true;
            handler.removeCallbacks(execPending);
        }
    }

    private void moveToState(Fragment f, int target) {
        if (f.detached && target > Fragment.CREATED) {
            target = Fragment.CREATED;
        }
        while (f.state < target) {
            switch (f.state) {
                case Fragment.INITIALIZING:
                    f.performAttach(host, this, parent);
                    f.performCreate();
                    break;
                case Fragment.CREATED:
                    f.performCreateView(findContainer(f));
                    break;
                case Fragment.VIEW_CREATED:
                    f.performStart();
                    break;
                case Fragment.STARTED:
                    f.performResume();
                    break;
                default:
                    return;
            }
        }
        while (f.state > target) {
            switch (f.state) {
                case Fragment.RESUMED:
                    f.performPause();
                    break;
                case Fragment.STARTED:
                    f.performStop();
                    break;
                case Fragment.VIEW_CREATED:
                    f.performDestroyView();
                    break;
                case Fragment.CREATED:
                    f.performDestroy();
                    if (target == Fragment.INITIALIZING) {
                        f.performDetach();
                    }
                    break;
                default:
                    return;
            }
        }
    }

    private ViewGroup findContainer(Fragment f) {
        if (f.containerId == 0) {
            return null;
        }
        View found = null;
        if (parent != null) {
            if (parent.getView() != null) {
                found = parent.getView().findViewById(f.containerId);
            }
        } else if (host != null) {
            found = host.findViewById(f.containerId);
        }
        if (!(found instanceof ViewGroup)) {
            String name;
            try {
                name = host.getResources().getResourceName(f.containerId);
            } catch (Exception e) {
                name = "unknown";
            }
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.containerId)
                    + " (" + name + ") for fragment " + f);
        }
        return (ViewGroup) found;
    }
}
