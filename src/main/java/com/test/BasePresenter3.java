package com.test;

/**
 * Model/callback half of a screen: receives the results of the screen's requests.
 */
public class BasePresenter3<V> extends GenericBasePresenter<V> {

    public BasePresenter3(V view) {
        super(view);
    }
}
