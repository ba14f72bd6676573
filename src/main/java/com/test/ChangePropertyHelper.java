/*
 * Binds the presenter base to ChangePropertyActivity by passing the view up; it adds no behavior
 * of its own.
 */
package com.test;

import com.quabelia.app.ui.activity.ChangePropertyActivity;

public class ChangePropertyHelper extends BasePresenter2<ChangePropertyActivity> {
    public ChangePropertyHelper(ChangePropertyActivity view) {
        super(view);
    }

}
