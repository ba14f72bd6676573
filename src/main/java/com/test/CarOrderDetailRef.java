/*
 * Binds a CarOrderDetail view to a BasePresenter2 through its constructor.
 */
package com.test;

import com.quabelia.app.ui.activity.CarOrderDetail;

public class CarOrderDetailRef extends BasePresenter2<CarOrderDetail> {
    public CarOrderDetailRef(CarOrderDetail view) {
        super(view);
    }
}
