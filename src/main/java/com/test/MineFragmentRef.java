/*
 * Binds a BottomMineFragment view to a BasePresenter2 through its constructor.
 */
package com.test;

import com.quabelia.app.ui.fragment.BottomMineFragment;

public class MineFragmentRef extends BasePresenter2<BottomMineFragment> {
    public MineFragmentRef(BottomMineFragment view) {
        super(view);
    }
}
