package com.quabelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quabelia.app.ui.activity.AccountIntroduced;
import com.quabelia.app.ui.activity.AreaActivity;
import com.quabelia.app.ui.activity.ChangePasswordActivity;
import com.quabelia.app.ui.activity.CityActivity;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.LoginRegisterActivity;
import com.quabelia.app.ui.activity.PasswordActivity;
import com.quabelia.app.ui.activity.ProvinceActivity;
import com.quabelia.app.ui.activity.RapidEnrollmentActivity;
import com.quabelia.app.ui.activity.RegisterActivity;
import com.quabelia.app.ui.activity.RegisterAddActivity;
import com.quabelia.app.ui.activity.SetPasswordActivity;
import com.quabelia.app.ui.activity.SettingActivity;
import com.quabelia.app.ui.activity.SplashActivity;
import com.quabelia.app.ui.activity.TermsService;
import com.quabelia.app.ui.activity.UserAgreementActivity;
import com.quabelia.server.BackendServer;
import com.quabelia.server.Store;
import com.test.UserCacheManager;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, SMS sign-in, password reset, registration, password change and setting, logout. */
public class AccountTest extends AppTest {

    /** The app's statics outlive a test: its tap guard starts as after a fresh start, with no earlier tap. */
    static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * This only ever checks the box and never unchecks it, so calling it twice leaves the box
     * checked.
     */
    static void tick(View screen, int id) {
        ((CheckBox) screen.findViewById(id)).setChecked(true);
    }

    /** Taps as a user does: not within a second of the last tap. */
    static void click(View screen, int id) {
        // Idling 1100 ms of the app's clock first keeps consecutive taps within one test from
        // being swallowed by the app's tap guard.
        idleFor(1100);
        screen.findViewById(id).performClick();
    }

    static View root(Activity a) {
        // The decor view spans the whole window, so findViewById on it reaches every view of the
        // screen.
        return a.getWindow().getDecorView();
    }

    /** Waits until the toast shows the text. */
    static void toast(String text) {
        // This polls instead of reading once, because the toast may follow a network reply that
        // arrives on another thread.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the screen's send-code button and returns the code the stand-in sent to the phone. */
    static String smsCode(BackendServer server, View screen, int button, String phone) {
        click(screen, button);
        // The button turning disabled is taken as the sign that the send request went out; only
        // after that is the last code for the phone read from the store.
        waitFor("the countdown", () -> !screen.findViewById(button).isEnabled());
        return server.store.lastSmsCode(phone);
    }

    static void logIn(String phone, String password) {
        // Each call launches a fresh login screen, so repeated calls in one test start from empty
        // fields.
        View login = root(launch(LoginRegisterActivity.class, null));
        type(login, R.id.edittext_number1, phone);
        type(login, R.id.edittext_passqord1, password);
        // Without the ticked agreement box, the login stops at the agreement toast, as
        // loginChecksItsFieldsAndTheAgreement shows.
        tick(login, R.id.checkbox);
        click(login, R.id.login);
    }

    @Test
    public void logInWithPassword() {
        server.store.createUser("13800000001", "secret1");
        logIn("13800000001", "secret1");
        // A successful login opens IndexActivity and caches exactly the token the store issued for
        // that phone.
        assertEquals(IndexActivity.class.getName(), nextStarted());
        assertEquals(server.store.tokenOf("13800000001"), UserCacheManager.getUserData().token);

        // A relaunched splash screen goes straight to IndexActivity, which shows that the cached
        // session is used.
        launch(SplashActivity.class, null);
        assertEquals(IndexActivity.class.getName(), nextStarted());
    }

    @Test
    public void wrongPasswordOrUnknownPhoneIsRefused() {
        server.store.createUser("13800000001", "secret1");
        logIn("13800000001", "secret2");
        toast("账号或密码错误");
        logIn("13800000009", "secret1");
        toast("账号不存在");
        // Neither refused attempt starts any activity.
        assertNull(shadowOf(MyApplication.instance).getNextStartedActivity());
    }

    @Test
    public void loginChecksItsFieldsAndTheAgreement() {
        LoginRegisterActivity login = launch(LoginRegisterActivity.class, null);
        View v = root(login);
        click(v, R.id.login);
        // These checks are answered without waiting, so the latest toast is read at once instead
        // of through toast(). Each tap supplies one more field, so the toasts follow the order of
        // the checks: phone format, empty password, then the unticked agreement.
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(v, R.id.edittext_number1, "13800000001");
        click(v, R.id.login);
        assertEquals("密码不得为空", ShadowToast.getTextOfLatestToast());
        type(v, R.id.edittext_passqord1, "secret1");
        click(v, R.id.login);
        assertEquals("请勾选隐私政策和服务条款", ShadowToast.getTextOfLatestToast());
        // The eye toggle takes the masking transformation off the password field.
        click(v, R.id.login_show_eyes);
        assertFalse(login.passwordEt.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void termsAndAgreementOpenFromTheLogin() {
        View login = root(launch(LoginRegisterActivity.class, null));
        // R.id.user leads to TermsService and R.id.service leads to UserAgreementActivity. Each
        // target is then launched on its own to check its title text.
        click(login, R.id.user);
        assertEquals(TermsService.class.getName(), nextStarted());
        assertTrue(texts(root(launch(TermsService.class, null))).contains("服务条款"));
        click(login, R.id.service);
        assertEquals(UserAgreementActivity.class.getName(), nextStarted());
        assertTrue(texts(root(launch(UserAgreementActivity.class, null))).contains("用户协议"));
    }

    @Test
    public void quickSignInEnrolsANewPhone() {
        click(root(launch(LoginRegisterActivity.class, null)), R.id.rapid_enrollment);
        assertEquals(RapidEnrollmentActivity.class.getName(), nextStarted());
        View v = root(launch(RapidEnrollmentActivity.class, null));
        type(v, R.id.edt_phone, "13900000002");
        type(v, R.id.code, smsCode(server, v, R.id.get_code, "13900000002"));
        tick(v, R.id.checkbox);
        click(v, R.id.btn_login);
        assertEquals(IndexActivity.class.getName(), nextStarted());
        Store.User u = server.store.user("13900000002");
        // An account created by SMS sign-in has pwd 0. setAFirstPassword shows the cached flag
        // becoming 1 once a password is set.
        assertEquals(0, u.pwd);
        assertEquals(u.token, UserCacheManager.getUserData().token);
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        View v = root(launch(RapidEnrollmentActivity.class, null));
        type(v, R.id.edt_phone, "13900000002");
        String code = smsCode(server, v, R.id.get_code, "13900000002");
        type(v, R.id.code, code.equals("1234") ? "4321" : "1234");
        tick(v, R.id.checkbox);
        click(v, R.id.btn_login);
        toast("验证码错误");
        // No account is created when the code is refused.
        assertNull(server.store.user("13900000002"));
    }

    @Test
    public void resetAForgottenPassword() {
        server.store.createUser("13800000001", "secret1");
        click(root(launch(LoginRegisterActivity.class, null)), R.id.find_password);
        assertEquals(PasswordActivity.class.getName(), nextStarted());
        View v = root(launch(PasswordActivity.class, null));
        type(v, R.id.edittext_number2, "13800000001");
        type(v, R.id.capt2, smsCode(server, v, R.id.get_captcha, "13800000001"));
        type(v, R.id.edittext_passqord2, "newpass1");
        type(v, R.id.tel2, "newpass1");
        click(v, R.id.confirm_success);
        // A reset returns the user to the login screen with the success toast. After that only the
        // new password logs in.
        assertEquals(LoginRegisterActivity.class.getName(), nextStarted());
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        logIn("13800000001", "secret1");
        toast("账号或密码错误");
        logIn("13800000001", "newpass1");
        assertEquals(IndexActivity.class.getName(), nextStarted());

        // a code sent from a screen that was left, entered on a new one
        View first = root(launch(PasswordActivity.class, null));
        type(first, R.id.edittext_number2, "13800000001");
        String code = smsCode(server, first, R.id.get_captcha, "13800000001");
        // The second screen never sends a code. The reset succeeds with the code sent from the
        // first screen.
        View again = root(launch(PasswordActivity.class, null));
        type(again, R.id.edittext_number2, "13800000001");
        type(again, R.id.capt2, code);
        type(again, R.id.edittext_passqord2, "newpass2");
        type(again, R.id.tel2, "newpass2");
        click(again, R.id.confirm_success);
        assertEquals(LoginRegisterActivity.class.getName(), nextStarted());
    }

    /**
     * Set by registerTab so that tests can reach the host activity, for its introduce link and for
     * delivering results to it.
     */
    private RegisterActivity register;

    /** RegisterActivity as the host starts it, on the tab of the account type. */
    View registerTab(int tab) {
        register = launch(RegisterActivity.class, new Intent(MyApplication.instance, RegisterActivity.class));
        register.viewPager.setCurrentItem(tab);
        idleFor(100);
        // The tabs map to stored account types as the tests check them: tab 0 gives type 0, tab 1
        // gives 1, tab 2 gives 2 and tab 3 gives 4. The 100 ms idle lets the pager settle so the
        // chosen fragment has its view.
        return register.fragments.get(tab).getView();
    }

    /** Fills a register form (the ids of its phone and password fields), with a code sent to the phone. */
    static void fillRegisterForm(BackendServer server, View form, int phone, int password, String number) {
        type(form, phone, number);
        type(form, password, "secret1");
        // Every tab uses the same ids for the code field, the send button and the agreement box.
        // Only the phone and password ids differ, which is why the caller passes them in.
        type(form, R.id.capt1, smsCode(server, form, R.id.get_captcha1, number));
        tick(form, R.id.checked);
    }

    /** Picks the entry of the open option picker and confirms. */
    static void pick(int index) {
        // The picker is reached through its confirm button. The button's grandparent holds the
        // wheel row as its second child, and that row's first child is the NumberPicker, which is
        // set to the index before the button is tapped.
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        picker.findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        ((NumberPicker) ((ViewGroup) ((ViewGroup) found.get(0).getParent().getParent()).getChildAt(1)).getChildAt(0)).setValue(index);
        found.get(0).performClick();
    }

    @Test
    public void registerAPersonalAccount() {
        View form = registerTab(0);
        fillRegisterForm(server, form, R.id.edittext_number1, R.id.edittext_passqord1, "13700000003");
        click(form, R.id.register_textview1);
        assertEquals(IndexActivity.class.getName(), nextStarted());
        Store.User u = server.store.user("13700000003");
        assertEquals(0, u.type);
        assertEquals(u.token, UserCacheManager.getUserData().token);
        assertEquals("secret1", u.password);
    }

    @Test
    public void registerACompanyAtTheLevelPicked() {
        View form = registerTab(1);
        fillRegisterForm(server, form, R.id.edittext_number2, R.id.edittext_passqord2, "13700000003");
        click(form, R.id.rl_select_job_type_parent);
        // Wheel entry 1 is stored as merchant_level 0 here. For the partner tab, entry 1 becomes
        // post_nature 2.
        pick(1);
        assertEquals("普通", ((TextView) form.findViewById(R.id.tv_select_sort)).getText().toString());
        click(form, R.id.register_textview1);
        assertEquals(IndexActivity.class.getName(), nextStarted());
        Store.User u = server.store.user("13700000003");
        assertEquals(1, u.type);
        assertEquals(0, u.merchant_level);
    }

    /** The partner picks a part-time post and a region (the pickers' results as they return them). */
    @Test
    public void registerAPartnerForARegion() {
        View form = registerTab(2);
        // The introduce link belongs to the host activity, not to the tab, so it is tapped on the
        // register root.
        click(root(register), R.id.introduce);
        assertEquals(AccountIntroduced.class.getName(), nextStarted());
        fillRegisterForm(server, form, R.id.edittext_number3, R.id.edittext_passqord3, "13700000003");
        click(form, R.id.rl_select_job_type_parent);
        pick(1);
        click(form, R.id.register_textview1);
        // Registration is refused while no region has been chosen.
        assertEquals("负责区域不得为空", ShadowToast.getTextOfLatestToast());

        click(form, R.id.add);
        assertEquals(RegisterAddActivity.class.getName(), nextStarted());
        // The same request intent is used twice: to launch the region screen and to deliver that
        // screen's result back to the host.
        Intent toRegion = shadowOf(register).getNextStartedActivityForResult().intent;
        RegisterAddActivity region = launch(RegisterAddActivity.class, toRegion);
        pickRegion(region, R.id.province, ProvinceActivity.class, 1, "province", "320000", "江苏省");
        pickRegion(region, R.id.city, CityActivity.class, 2, "city", "320300", "徐州市");
        pickRegion(region, R.id.area, AreaActivity.class, 3, "area", "320303", "云龙区");
        click(root(region), R.id.add_btn);
        assertTrue(region.isFinishing());
        // The region screen's result intent is handed to the host with result code 123. The form
        // then shows the province, city and district names joined by hyphens.
        shadowOf(register).receiveResult(toRegion, 123, shadowOf(region).getResultIntent());
        assertEquals("江苏省-徐州市-云龙区", ((TextView) form.findViewById(R.id.add_tv)).getText().toString());

        click(form, R.id.register_textview1);
        assertEquals(IndexActivity.class.getName(), nextStarted());
        Store.User u = server.store.user("13700000003");
        assertEquals(2, u.type);
        assertEquals(2, u.post_nature);
        // The stored area is the id of the last level picked, the district.
        assertEquals("320303", u.area_id);
    }

    /**
     * Each level's picker is stood in for. The row tap must start the given picker class, and a
     * reply carrying extras named level_id and level_name comes back under the given request code.
     */
    static void pickRegion(RegisterAddActivity region, int row, Class<?> picker, int code, String level, String id, String name) {
        click(root(region), row);
        assertEquals(picker.getName(), nextStarted());
        Intent started = shadowOf(region).getNextStartedActivityForResult().intent;
        // receiveResult pairs the reply with its request through this intent, so the intent passed
        // must be the one that was started.
        shadowOf(region).receiveResult(started, code, new Intent().putExtra(level + "_id", id).putExtra(level + "_name", name));
    }

    @Test
    public void registerAnAdvertiserRecommendedByAMember() {
        Store.User member = server.store.createUser("13800000001", "secret1");
        View form = registerTab(3);
        fillRegisterForm(server, form, R.id.edittext_number4, R.id.edittext_passqord4, "13700000003");
        // The member's invitation code links the new account to that member as its recommender.
        type(form, R.id.tel1, member.invitation_code);
        click(form, R.id.register_textview1);
        assertEquals(IndexActivity.class.getName(), nextStarted());
        Store.User u = server.store.user("13700000003");
        assertEquals(4, u.type);
        assertEquals(member, u.recommender);
    }

    @Test
    public void registeredPhoneOrUnknownRecommenderIsRefused() {
        server.store.createUser("13800000001", "secret1");
        View form = registerTab(0);
        type(form, R.id.edittext_number1, "13800000001");
        type(form, R.id.edittext_passqord1, "secret1");
        // A code is typed without one being sent; the test expects the taken phone alone to
        // produce the refusal.
        type(form, R.id.capt1, "1234");
        tick(form, R.id.checked);
        click(form, R.id.register_textview1);
        toast("该手机号已经注册过");
        fillRegisterForm(server, form, R.id.edittext_number1, R.id.edittext_passqord1, "13700000003");
        // An invitation code that no member holds is refused, and the assertion below checks that
        // no account was created.
        type(form, R.id.tel1, "Q999999");
        click(form, R.id.register_textview1);
        toast("推荐人不存在");
        assertNull(server.store.user("13700000003"));
    }

    /** Signs the user in as a saved session and goes MINE -> settings, as the user does. */
    SettingActivity settings(Store.User user) throws Exception {
        UserCacheManager.saveUserData(new JSONObject(BackendServer.GSON.toJson(server.store.signIn(user))));
        IndexActivity index = launch(IndexActivity.class, null);
        ((BottomNavigationView) index.findViewById(R.id.activity_bottom)).setSelectedItemId(R.id.bottom_menu_mine);
        // The short idle lets the MINE tab's fragment, the third in index.fragments, create its
        // view before it is used.
        idleFor(100);
        // Activities started while the index screen opened are cleared, so nextStarted sees only
        // the one that the settings tap starts.
        shadowOf(MyApplication.instance).clearNextStartedActivities();
        click(index.fragments.get(2).getView(), R.id.rl_settings);
        assertEquals(SettingActivity.class.getName(), nextStarted());
        return launch(SettingActivity.class, null);
    }

    @Test
    public void changeThePassword() throws Exception {
        Store.User user = server.store.createUser("13800000001", "secret1");
        View v = root(settings(user));
        click(v, R.id.change_password_rl1);
        assertEquals(ChangePasswordActivity.class.getName(), nextStarted());
        View change = root(launch(ChangePasswordActivity.class, null));
        type(change, R.id.et_old_password, "secret1");
        type(change, R.id.et_new_passqord, "newpass1");
        type(change, R.id.et_new_passqord2, "newpass1");
        click(change, R.id.confirm_success);
        // A password change ends the session: the store no longer knows the old token, the cached
        // token is empty, and the app returns to the login screen.
        assertEquals(LoginRegisterActivity.class.getName(), nextStarted());
        assertEquals("newpass1", user.password);
        assertNull(server.store.userByToken(user.token));
        assertEquals("", UserCacheManager.getUserData().token);
    }

    @Test
    public void wrongOldPasswordOrEndedSessionKeepsThePassword() throws Exception {
        Store.User user = server.store.createUser("13800000001", "secret1");
        settings(user);
        View change = root(launch(ChangePasswordActivity.class, null));
        type(change, R.id.et_old_password, "secret2");
        type(change, R.id.et_new_passqord, "newpass1");
        type(change, R.id.et_new_passqord2, "newpass1");
        click(change, R.id.confirm_success);
        toast("旧密码错误");
        // Moving the expiration time one unit into the past forces the next attempt to be refused
        // as an ended session.
        user.expiration_time = Store.now() - 1;
        type(change, R.id.et_old_password, "secret1");
        click(change, R.id.confirm_success);
        toast("登录已过期，请重新登录");
        assertEquals("secret1", user.password);
        // Neither failure changes the stored password or starts another screen.
        assertNull(shadowOf(MyApplication.instance).getNextStartedActivity());
    }

    @Test
    public void setAFirstPassword() throws Exception {
        Store.User user = server.store.createUser("13900000002", null);
        SettingActivity setting = settings(user);
        // A user created with a null password sees the set-password label, and its row opens
        // SetPasswordActivity rather than ChangePasswordActivity.
        assertEquals("设置密码", setting.passwordView.getText().toString());
        click(root(setting), R.id.change_password_rl1);
        assertEquals(SetPasswordActivity.class.getName(), nextStarted());
        SetPasswordActivity set = launch(SetPasswordActivity.class, null);
        type(root(set), R.id.et_new_passqord, "secret1");
        type(root(set), R.id.et_new_passqord2, "secret1");
        click(root(set), R.id.confirm_success);
        toast("密码设置成功");
        assertTrue(set.isFinishing());
        // Once the password is set, both the cached pwd flag and the store's password are updated.
        assertEquals(1, UserCacheManager.getUserData().pwd);
        assertEquals("secret1", user.password);
    }

    @Test
    public void logOut() throws Exception {
        Store.User user = server.store.createUser("13800000001", "secret1");
        View v = root(settings(user));
        String token = user.token;
        click(v, R.id.log_out);
        // The logout confirm button is in a dialog, so it is looked up in the latest dialog's
        // window.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_logout);
        assertEquals(LoginRegisterActivity.class.getName(), nextStarted());
        // The logout request may finish after the login screen is already shown, so the end of the
        // session is waited for.
        waitFor("the session to end", () -> server.store.userByToken(token) == null);
        assertEquals("", UserCacheManager.getUserData().token);

        // With the cached token now empty, the splash screen leads to login instead.
        launch(SplashActivity.class, null);
        assertEquals(LoginRegisterActivity.class.getName(), nextStarted());
    }
}
