package com.test;

import com.quabelia.app.ui.activity.LetDatail;

/**
 * Sends the requests of LetDatail; their results go on to the screen's model, LetDetailPresenter.
 */
public class LetDetailRequest extends BasePresenter2<LetDatail> {

    public LetDetailRequest(LetDatail activity) {
        super(activity);
    }
}
