/*
 * Ties a presenter to the detection result activity through the base constructor and adds no state
 * or behaviour of its own.
 */
package com.test;

import com.quabelia.app.ui.activity.DetectionTrueActivity;

public class DetectionTruePresenter extends BasePresenter2<DetectionTrueActivity> {
    public DetectionTruePresenter(DetectionTrueActivity detectionTrueActivity) {
        super(detectionTrueActivity);
    }
}
