// Stand-in for com.commit451 reptar: the list of Composables an observer tells of its
// subscription and error.
package com.commit451.reptar;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

final class Composables {

    private final List<Composable> composables = new ArrayList<>();

    void add(Composable composable) {
        composables.add(composable);
    }

    void onSubscribe(Disposable d) {
        for (Composable c : composables) {
            c.onSubscribe(d);
        }
    }

    void onError(Throwable e) {
        for (Composable c : composables) {
            c.onError(e);
        }
    }
}
