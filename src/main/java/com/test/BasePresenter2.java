package com.test;

/**
 * Presenter half of a screen: sends the screen's requests. Results it does not handle itself go to
 * the screen's model.
 */
public class BasePresenter2<V> extends GenericBasePresenter<V> {

    public BasePresenter2(V view) {
        super(view);
    }
}
