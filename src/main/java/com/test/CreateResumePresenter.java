/*
 * Presenter for the resume-creation activity; its constructor fills a public list with two
 * job-type labels for callers to read.
 */
package com.test;

import com.quabelia.app.ui.activity.CreatResumeActivity;

import java.util.ArrayList;

public class CreateResumePresenter extends BasePresenter2<CreatResumeActivity> {
    public ArrayList<String> jobTypes = new ArrayList<>();


    public CreateResumePresenter(CreatResumeActivity activity) {
        super(activity);
        jobTypes.add("全职");
        jobTypes.add("兼职");
    }
}
