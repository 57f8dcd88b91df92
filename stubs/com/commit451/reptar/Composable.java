// Stand-in for com.commit451 reptar's Composable: a part added to a Composable*Observer that is
// told of the subscription and of its error.
package com.commit451.reptar;

import io.reactivex.disposables.Disposable;

public abstract class Composable {

    public void onSubscribe(Disposable d) {
    }

    public void onError(Throwable e) {
    }
}
