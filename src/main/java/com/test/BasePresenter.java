package com.test;

/**
 * Callback presenter that also keeps the screen itself in activity.
 */
public class BasePresenter<V> extends GenericBasePresenter<V> {

    public V activity;

    public BasePresenter(V view) {
        super(view);
        activity = view;
    }
}
