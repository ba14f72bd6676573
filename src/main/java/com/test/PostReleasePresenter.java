/*
 * Presenter for PostRelaseActivity that holds the two employment type labels, added in the
 * constructor.
 */
package com.test;

import com.quabelia.app.ui.activity.PostRelaseActivity;

import java.util.ArrayList;

public class PostReleasePresenter extends BasePresenter2<PostRelaseActivity> {

    public PostReleasePresenter(PostRelaseActivity activity) {
        super(activity);

        // The field initializer runs before this body, so the list already exists here.
        employmentTypes.add("全职");
        employmentTypes.add("兼职");
    }

    public ArrayList<String> employmentTypes = new ArrayList<>();
}
