// Stand-in for com.commit451 reptar's disposable-keeping Composable: remembers the subscription of
// the observer it is added to, so it can be disposed.
package com.commit451.reptar;

import io.reactivex.disposables.Disposable;

public class DisposableComposable extends Composable {

    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public boolean isDisposed() {
        return disposable == null || disposable.isDisposed();
    }
}
