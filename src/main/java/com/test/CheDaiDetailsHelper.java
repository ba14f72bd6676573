/*
 * Binds the presenter base to CheDaiDetailsActivity by passing the view up; it adds nothing
 * further.
 */
package com.test;

import com.quabelia.app.ui.activity.CheDaiDetailsActivity;

public class CheDaiDetailsHelper extends BasePresenter2<CheDaiDetailsActivity> {
    public CheDaiDetailsHelper(CheDaiDetailsActivity view) {
        super(view);
    }

}
