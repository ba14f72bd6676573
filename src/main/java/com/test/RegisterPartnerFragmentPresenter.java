/*
 * Presenter for RegisterPartnerFragment that also provides the list of work types.
 */
package com.test;

import com.quabelia.app.ui.fragment.RegisterPartnerFragment;

import java.util.ArrayList;

public class RegisterPartnerFragmentPresenter extends BasePresenter2<RegisterPartnerFragment> {

    /**
     * Filled by the constructor with 全职 then 兼职; the field is public and not final.
     */
    public ArrayList<String> workTypes;

    public RegisterPartnerFragmentPresenter(RegisterPartnerFragment mRegisterPartnerFragment) {
        super(mRegisterPartnerFragment);
        workTypes = new ArrayList<>();
        workTypes.add("全职");
        workTypes.add("兼职");
    }
}
