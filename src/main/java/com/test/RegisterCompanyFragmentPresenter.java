/*
 * Presenter for RegisterCompanyFragment that also holds the member level choices.
 */
package com.test;

import com.quabelia.app.ui.fragment.RegisterCompanyFragment;

import java.util.ArrayList;

public class RegisterCompanyFragmentPresenter extends BasePresenter2<RegisterCompanyFragment> {

    /**
     * Built in the constructor with VIP first and 普通 second; the field is public and not final.
     */
    public ArrayList<String> memberLevels;

    public RegisterCompanyFragmentPresenter(RegisterCompanyFragment mRegisterCompanyFragment) {
        super(mRegisterCompanyFragment);
        memberLevels = new ArrayList<>();
        memberLevels.add("VIP");
        memberLevels.add("普通");
    }
}
