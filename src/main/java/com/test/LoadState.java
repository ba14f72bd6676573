package com.test;

/**
 * Load-more state of a list adapter (BaseQuickAdapter.loadState / footerState). The pull-up
 * presenters stretch the footer only when the state is not IDLE or a page is loading.
 * IDLE (1): more can be asked for; LOADING (2): a page was asked for; END (3): no more data.
 */
public class LoadState {

    public static final int IDLE = 1;
    public static final int LOADING = 2;
    public static final int END = 3;

    private int state = IDLE;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
