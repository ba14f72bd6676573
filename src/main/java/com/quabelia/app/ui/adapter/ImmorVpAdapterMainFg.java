/*
 * Adds nothing to ImmortalvpAdapter; it only passes the context to the parent constructor.
 */
package com.quabelia.app.ui.adapter;

import android.content.Context;

import com.galrarel.ImmortalvpAdapter;

public class ImmorVpAdapterMainFg extends ImmortalvpAdapter {
    public ImmorVpAdapterMainFg(Context context) {
        super(context);
    }
}
