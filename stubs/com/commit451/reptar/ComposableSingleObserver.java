// Stand-in for com.commit451 reptar's ComposableSingleObserver: a SingleObserver to which
// Composables can be added. They are told of the subscription, and of the error unless a
// subclass overrides onError without calling super.
package com.commit451.reptar;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public abstract class ComposableSingleObserver<T> implements SingleObserver<T> {

    private final Composables composables = new Composables();

    public void add(Composable composable) {
        composables.add(composable);
    }

    @Override
    public void onSubscribe(Disposable d) {
        composables.onSubscribe(d);
    }

    @Override
    public abstract void onSuccess(T t);

    @Override
    public void onError(Throwable e) {
        composables.onError(e);
    }
}
