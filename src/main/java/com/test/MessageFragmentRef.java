/*
 * Binds a BottomMessageFragment view to a BasePresenter2 through its constructor.
 */
package com.test;

import com.quabelia.app.ui.fragment.BottomMessageFragment;

public class MessageFragmentRef extends BasePresenter2<BottomMessageFragment> {

    public MessageFragmentRef(BottomMessageFragment view) {
        super(view);
    }
}
