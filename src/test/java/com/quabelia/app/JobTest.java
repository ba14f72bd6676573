/*
 * Robolectric tests that drive the recruitment side of the app, employers' posts and job seekers'
 * résumés, against the in-process backend held in server. Each test seeds records straight into
 * server.listings, signs users in, opens a list from a home-screen link, then searches, opens
 * details, contacts, dials or changes the shelf state, and checks both the screens and the
 * server's records. The helpers share that server and the user cache: whoever signed in last is
 * who the app acts as, so again must run before a screen is opened for a different user. Lists are
 * read only once their loading dialog has closed and their rows are laid out.
 */
package com.quabelia.app;

import static com.quabelia.app.AccountTest.pick;
import static com.quabelia.app.ShellTest.home;
import static com.quabelia.app.ShellTest.openShell;
import static com.quabelia.app.ShellTest.signIn;
import static com.quabelia.app.TeamTest.confirm;
import static com.quabelia.app.TeamTest.opened;
import static com.quabelia.app.TeamTest.tap;
import static com.quabelia.app.TeamTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quabelia.app.ui.activity.ApplicantInfoActivity;
import com.quabelia.app.ui.activity.CreatResumeActivity;
import com.quabelia.app.ui.activity.FindWorkersActivity;
import com.quabelia.app.ui.activity.JobSearchActivity;
import com.quabelia.app.ui.activity.LookingForJobsActivity;
import com.quabelia.app.ui.activity.PostRelaseActivity;
import com.quabelia.app.ui.activity.RecruitmentInfoActivity;
import com.quabelia.app.ui.activity.SuccessFindJobsActivity;
import com.quabelia.app.ui.activity.SuccessFindWorkersActivity;
import com.quabelia.app.ui.activity.WorkAddActivity;
import com.quabelia.server.BackendServer;
import com.quabelia.server.Listings;
import com.quabelia.server.Store;
import com.test.LoadingDialog;
import com.test.UserCacheManager;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recruitment posts and job seekers, their details, contact, call and shelf, the two forms with their matches. */
public class JobTest extends AppTest {

    /** An employer's post as the recruitment form leaves it. */
    private Map<String, Object> post(Store.User owner, String post, String nature, String money, String address) {
        // Publishes a JOB record with state "1" and fixed contact fields, so detail checks can
        // expect 王经理, 13900000001, 3人 and 两年以上经验; the tests later read this same map, its id and
        // its state, to follow what the app did to the record.
        return server.listings.publish(Listings.JOB, "u_id", owner.userid, "state", "1", "post", post, "job_nature", nature, "money", money,
                "address", address, "name", "王经理", "demand_number", "3", "phone", "13900000001", "job_details", "两年以上经验");
    }

    /** A job seeker's résumé as the résumé form leaves it. */
    private Map<String, Object> seeker(Store.User owner, String post, String nature, String money, String address) {
        // Publishes a SEEKER record the same way. Its price is fixed at -999, the value the résumé
        // test shows the form storing for 面议, whatever money says. The fixed name, phone and
        // self_evaluation are what the applicant detail checks look for.
        return server.listings.publish(Listings.SEEKER, "u_id", owner.userid, "state", "1", "post", post, "job_nature", nature, "money", money,
                "price", "-999", "address", address, "name", "李师傅", "phone", "13900000002", "self_evaluation", "会开挖机");
    }

    /** Signs the user in again, as the login does. */
    private void again(Store.User u) throws Exception {
        // Serialises the server's sign-in reply with GSON into the JSON the user cache stores, so
        // later screens send requests as u without going through the login screens.
        UserCacheManager.saveUserData(new JSONObject(BackendServer.GSON.toJson(server.store.signIn(u))));
    }

    /** The list from home's 查看更多 link, once it has loaded (at least count rows). */
    private static <A extends Activity> A openList(int link, Class<A> type, RecyclerView[] rows, int count) {
        // Opens a fresh shell each time, so the list is reached the way a user reaches it, through
        // home's link.
        home(openShell()).rootView.findViewById(link).performClick();
        A list = opened(type);
        // The rows go out through the one-slot array because the method already returns the
        // activity.
        rows[0] = list.findViewById(R.id.id_recycler_view);
        // Done once the loading dialog has closed and at least count rows are bound; a count of 0
        // lets a test open a list it expects to be empty.
        waitFor("the list", () -> !ShadowDialog.getLatestDialog().isShowing() && TeamTest.rows(rows[0]) >= count);
        // Gives the laid-out rows time to settle before their texts are read.
        idleFor(100);
        return list;
    }

    /** Searches the list for the word through the job search page and waits for the rows it gives. */
    private static void search(Activity list, RecyclerView rows, String word) {
        // Tapping the search field starts JobSearchActivity for a result rather than taking input
        // on the list itself.
        list.findViewById(R.id.et_search).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        // Launches the search page with the intent the list asked for, so its reply can go back
        // through PickerTest.answer.
        JobSearchActivity page = launch(JobSearchActivity.class, asked.intent);
        page.et_input_search.setText(word);
        page.findViewById(R.id.textview).performClick();
        // Hands the page's result back to the list, which then reloads filtered by the word.
        PickerTest.answer(list, asked, page);
        reloaded(rows);
    }

    /** Waits until the list, hidden while it reloads, shows again. */
    private static void reloaded(RecyclerView rows) {
        // The list is hidden while it reloads, so its becoming visible again is what marks the new
        // rows as ready.
        waitFor("the list", () -> rows.getVisibility() == View.VISIBLE);
        idleFor(100);
    }

    /** The screen the row at the index starts. */
    private static Intent openRow(RecyclerView rows, int index) {
        // The index counts laid-out children, so it must fall within the rows on screen.
        rows.getChildAt(index).findViewById(R.id.item_view).performClick();
        // The application's shadow records each started screen; the next one is the row's target.
        return shadowOf(MyApplication.instance).getNextStartedActivity();
    }

    /** Waits for the one match the list shows, checks its row and returns the screen it opens. */
    private static Intent onlyMatch(RecyclerView rows, String row) {
        waitFor("the match", () -> TeamTest.rows(rows) == 1);
        idleFor(100);
        // Compares the row's leading lines: post, wage and place, joined by newlines.
        assertTrue(texts(rows).startsWith(row));
        return openRow(rows, 0);
    }

    /** Waits until the details page has loaded and checks that it shows each text. */
    private static void shows(Activity page, LoadingDialog loading, String... shown) {
        // The details arrive after the page opens; the loading dialog closing marks them as shown.
        waitFor("the details", () -> !loading.isShowing());
        String all = texts(page.getWindow().getDecorView());
        // Each missing text is named in its failure message.
        for (String s : shown) assertTrue(s, all.contains(s));
    }

    /** The started screen is the one that shows the record, its id under the key. */
    private static void assertOpens(Intent started, Class<? extends Activity> screen, String key, Map<String, Object> record) {
        // Joins class name and id into one string so a failure shows both; the id is read from the
        // extra under key, "key2" for posts and "key" for seekers in the calls below.
        assertEquals(screen.getName() + " " + record.get("id"), started.getComponent().getClassName() + " " + started.getStringExtra(key));
    }

    /** The record's fields, space-separated. */
    private static String fields(Map<String, Object> record, String... keys) {
        StringBuilder s = new StringBuilder();
        // Values are joined with single spaces, and a missing key appears as "null"; for example,
        // post and state of the driver post give "挖机司机 1".
        for (String k : keys) s.append(s.length() == 0 ? "" : " ").append(record.get(k));
        return s.toString();
    }

    /** Fills the form's shared fields: name as typed, post, kind of work picked, place and phone. */
    private static void fill(Activity form, int name, String typedName, String post, int nature, String place) {
        // Fields go in the form's order: name, post, kind of work, place, phone. The phone is
        // fixed at 13912345678, which the stored records are checked against.
        type(form, name, typedName);
        type(form, R.id.post, post);
        form.findViewById(R.id.rl_select_job_type_parent).performClick();
        // pick takes the position in the kind-of-work list: in these tests position 0 is stored as
        // job_nature "1" (shown as 全职) and position 1 as "0".
        pick(nature);
        type(form, R.id.workplace, place);
        type(form, R.id.phone, "13912345678");
    }

    @Test
    public void jobSeekersBrowseRecruitmentPostsAndSearchThem() throws Exception {
        // The employer publishes two posts, then someone else signs in, so the list is seen from a
        // job seeker's side.
        Store.User employer = signIn(server, "13800001001");
        Map<String, Object> driver = post(employer, "挖机司机", "1", "8000元/月", "南京市");
        post(employer, "修理工", "0", "面议", "徐州市");
        signIn(server, "13800001002");
        RecyclerView[] rows = {null};
        LookingForJobsActivity list = openList(R.id.more_zhaoren, LookingForJobsActivity.class, rows, 2);
        // The later post heads the list, so 修理工 comes before the earlier 挖机司机.
        assertTrue(texts(rows[0]).startsWith("修理工\n面议\n徐州市\n"));
        assertTrue(texts(rows[0]).contains("挖机司机\n8000元/月\n南京市\n"));

        // "司机" matches the driver's post alone.
        search(list, rows[0], "司机");
        assertEquals(1, list.worksAdapter.getData().size());
        assertEquals("挖机司机", list.worksAdapter.getData().get(0).post);
        // The clean link drops the word and reloads both posts.
        list.findViewById(R.id.clean).performClick();
        reloaded(rows[0]);
        assertEquals(2, list.worksAdapter.getData().size());

        // Row 1 is the earlier driver post; its detail screen gets the id under "key2".
        assertOpens(openRow(rows[0], 1), RecruitmentInfoActivity.class, "key2", driver);
        // From the posts list, publishing means writing a résumé.
        list.findViewById(R.id.fabu).performClick();
        assertEquals(CreatResumeActivity.class.getName(), nextStarted());
    }

    @Test
    public void employersBrowseJobSeekersAndSearchThem() throws Exception {
        Store.User worker = signIn(server, "13800001003");
        Map<String, Object> driver = seeker(worker, "装载机司机", "1", "6000元/月", "徐州市");
        seeker(worker, "电工", "0", "面议", "南京市");
        signIn(server, "13800001004");
        RecyclerView[] rows = {null};
        FindWorkersActivity list = openList(R.id.more_qiuzhi, FindWorkersActivity.class, rows, 2);
        // 电工, published last, heads the list.
        assertTrue(texts(rows[0]).startsWith("电工\n面议\n南京市\n"));

        search(list, rows[0], "装载机");
        assertEquals(1, list.adapter.getData().size());
        assertTrue(texts(rows[0]).startsWith("装载机司机\n6000元/月\n徐州市\n"));
        // A seeker's row opens ApplicantInfoActivity with the id under "key".
        assertOpens(openRow(rows[0], 0), ApplicantInfoActivity.class, "key", driver);
        list.findViewById(R.id.fabu).performClick();
        // From the seekers' list, publishing means posting a job.
        assertEquals(PostRelaseActivity.class.getName(), nextStarted());
    }

    @Test
    public void seekerContactsAndCallsTheEmployerWhoTakesThePostOffTheShelf() throws Exception {
        Store.User employer = signIn(server, "13800001005");
        Map<String, Object> driver = post(employer, "挖机司机", "1", "8000元/月", "南京市");
        Store.User worker = signIn(server, "13800001006");
        RecyclerView[] rows = {null};
        openList(R.id.more_zhaoren, LookingForJobsActivity.class, rows, 1);
        RecruitmentInfoActivity detail = launch(RecruitmentInfoActivity.class, openRow(rows[0], 0));
        // job_nature "1" is shown as 全职, and the id follows the 编号： label on its own line.
        shows(detail, detail.loadingDialog, "挖机司机", "8000元/月", "全职", "工作地点：南京市", "3人", "王经理", "联系方式：13900000001", "编号：\n" + driver.get("id"), "两年以上经验");

        // The contact request is stored with the asker first, then the owner, then the kind and
        // the record's id.
        detail.callMeButton.performClick();
        confirm("您的请求已发送");
        assertEquals("contact " + worker.userid + " " + employer.userid + " " + Listings.JOB + " " + driver.get("id"),
                fields(server.listings.contacts.get(0), "type", "asker", "owner", "kind", "id"));
        // Dialling only opens the dialer with the post's phone; no call is placed.
        detail.callButton.performClick();
        Intent dial = shadowOf(MyApplication.instance).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13900000001", dial.getAction() + " " + dial.getDataString());
        detail.findViewById(R.id.fabu).performClick();
        assertEquals(PostRelaseActivity.class.getName(), nextStarted());

        // the employer, from their publications with the post's state
        again(employer);
        // The state extra marks the page as opened from the owner's publications, which turns the
        // contact button into the shelf switch and hides the call button.
        RecruitmentInfoActivity mine = launch(RecruitmentInfoActivity.class, new Intent(MyApplication.instance, RecruitmentInfoActivity.class)
                .putExtra("key2", String.valueOf(driver.get("id"))).putExtra("state", "1"));
        assertEquals("(已上架)点击下架", mine.callMeButton.getText().toString());
        assertFalse(mine.callButton.isShown());
        // Taking the post off sets its state to "2" and closes the page.
        mine.callMeButton.performClick();
        confirm("下架成功");
        assertTrue(mine.isFinishing());
        assertEquals("2", driver.get("state"));
        again(worker);
        // With the post off the shelf the list has no rows, hence a count of 0.
        assertTrue(openList(R.id.more_zhaoren, LookingForJobsActivity.class, rows, 0).worksAdapter.getData().isEmpty());
    }

    @Test
    public void employerContactsAndCallsAJobSeekerWhoPutsTheResumeBackOnTheShelf() throws Exception {
        Store.User worker = signIn(server, "13800001007");
        Map<String, Object> driver = seeker(worker, "装载机司机", "0", "6000元/月", "徐州市");
        Store.User employer = signIn(server, "13800001008");
        RecyclerView[] rows = {null};
        openList(R.id.more_qiuzhi, FindWorkersActivity.class, rows, 1);
        ApplicantInfoActivity detail = launch(ApplicantInfoActivity.class, openRow(rows[0], 0));
        // job_nature "0" shows as 兼职.
        shows(detail, detail.loadingDialog, "李师傅", "装载机司机", "6000元/月", "兼职", "徐州市", "13900000002", "编号：\n" + driver.get("id"), "会开挖机");

        tap(detail.callMeButton);
        confirm("您的请求已发送");
        // Here the employer is the asker and the worker is the owner.
        assertEquals(employer.userid + " " + worker.userid + " " + Listings.SEEKER, fields(server.listings.contacts.get(0), "asker", "owner", "kind"));
        detail.callButton.performClick();
        assertEquals("tel:13900000002", shadowOf(MyApplication.instance).getNextStartedActivity().getDataString());

        // The owner opening their own résumé without a state extra still sees the contact button,
        // but it refuses and no contact is added.
        again(worker);
        ApplicantInfoActivity own = launch(ApplicantInfoActivity.class, new Intent(MyApplication.instance, ApplicantInfoActivity.class)
                .putExtra("key", String.valueOf(driver.get("id"))));
        waitFor("the details", () -> !own.loadingDialog.isShowing());
        tap(own.callMeButton);
        confirm("自己不能联系自己");
        assertEquals(1, server.listings.contacts.size());

        driver.put("state", "2"); // taken off the shelf earlier; from the user's publications
        // Reuses the own-view intent and adds the state, so the page offers to put the résumé
        // back.
        ApplicantInfoActivity mine = launch(ApplicantInfoActivity.class, new Intent(own.getIntent()).putExtra("state", "2"));
        assertEquals("(已下架)点击上架", mine.callMeButton.getText().toString());
        tap(mine.callMeButton);
        // Putting it back sets state "1" and closes the page.
        confirm("上架成功");
        assertTrue(mine.isFinishing());
        assertEquals("1", driver.get("state"));
    }

    @Test
    public void employerPostsAJobAndSeesTheWorkersItFits() throws Exception {
        // Three résumés for the same post: only the first is full-time and in 南京市; the second is
        // part-time and the third is in 徐州市.
        Store.User worker = signIn(server, "13800001009");
        Map<String, Object> fits = seeker(worker, "挖机司机", "1", "7000元/月", "南京市");
        seeker(worker, "挖机司机", "0", "面议", "南京市");
        seeker(worker, "挖机司机", "1", "面议", "徐州市");
        Store.User employer = signIn(server, "13800001010");
        RecyclerView[] rows = {null};
        openList(R.id.more_qiuzhi, FindWorkersActivity.class, rows, 3).findViewById(R.id.fabu).performClick();
        PostRelaseActivity form = opened(PostRelaseActivity.class);
        // Position 0 is the full-time choice, matching the first résumé.
        fill(form, R.id.name_et, "王经理", "挖机", 0, "南京市玄武区");
        type(form, R.id.work_num, "2");
        type(form, R.id.requirements, "持证上岗");
        // The range 6000 to 9000 is stored both as price "6000-9000" and as money "6000-9000元/月".
        type(form, R.id.ed_min, "6000");
        type(form, R.id.ed_max, "9000");
        form.findViewById(R.id.confirm).performClick();
        SuccessFindWorkersActivity matches = opened(SuccessFindWorkersActivity.class);
        // The post just published is the one JOB record.
        Map<String, Object> job = server.listings.all(Listings.JOB).get(0);
        assertEquals(employer.userid + " 1 挖机 1 6000-9000 6000-9000元/月 南京市玄武区 持证上岗 13912345678 王经理 2",
                fields(job, "u_id", "state", "post", "job_nature", "price", "money", "address", "job_details", "phone", "name", "demand_number"));
        assertEquals("挖机 全职 南京市玄武区", matches.post_text.getText() + " " + matches.job_nature_text.getText() + " " + matches.address_text.getText());
        // The match row shows 面议 rather than 7000元/月; seeker gives every résumé price -999.
        assertOpens(onlyMatch(matches.mRecyclerView, "挖机司机\n面议\n南京市\n"), ApplicantInfoActivity.class, "key", fits);

        again(worker); // job seekers browse what employers published
        openList(R.id.more_zhaoren, LookingForJobsActivity.class, rows, 1);
        // The new post is the first thing job seekers see.
        assertTrue(texts(rows[0]).startsWith("挖机\n6000-9000元/月\n南京市玄武区\n"));
    }

    @Test
    public void seekerCreatesAResumeAndSeesThePostsItFits() throws Exception {
        Store.User employer = signIn(server, "13800001011");
        // Two part-time posts in 徐州; only the first has 装载机 in its post.
        Map<String, Object> fits = post(employer, "装载机司机", "0", "面议", "徐州");
        post(employer, "挖机司机", "0", "面议", "徐州");
        Store.User worker = signIn(server, "13800001012");
        RecyclerView[] rows = {null};
        openList(R.id.more_zhaoren, LookingForJobsActivity.class, rows, 2).findViewById(R.id.fabu).performClick();
        CreatResumeActivity form = opened(CreatResumeActivity.class);
        // Position 1 is the part-time choice, stored as job_nature "0".
        fill(form, R.id.name, "李四", "装载机", 1, "徐州市");
        type(form, R.id.self_introduction, "五年驾龄");
        form.findViewById(R.id.radioButton).performClick(); // 薪资面议
        // Choosing 面议 hides the wage inputs in rl_1.
        assertFalse(form.findViewById(R.id.rl_1).isShown());
        form.findViewById(R.id.confirm).performClick();
        SuccessFindJobsActivity matches = opened(SuccessFindJobsActivity.class);
        Map<String, Object> resume = server.listings.all(Listings.SEEKER).get(0);
        // With 面议 the résumé stores price -999 and money 面议.
        assertEquals(worker.userid + " 李四 装载机 0 -999 面议 徐州市 五年驾龄 13912345678",
                fields(resume, "u_id", "name", "post", "job_nature", "price", "money", "address", "self_evaluation", "phone"));
        assertOpens(onlyMatch(matches.recyclerView, "装载机司机\n面议\n徐州\n"), RecruitmentInfoActivity.class, "key2", fits);

        again(employer); // employers browse what job seekers published
        openList(R.id.more_qiuzhi, FindWorkersActivity.class, rows, 1);
        assertTrue(texts(rows[0]).startsWith("装载机\n面议\n徐州市\n"));
    }

    /** The checks the forms make before they send: a name kept to Chinese characters, a missing field, the wage range. */
    @Test
    public void formsKeepOnlyChineseInTheNameAndRefuseWhatIsMissing() throws Exception {
        signIn(server, "13800001013");
        openShell();
        PostRelaseActivity job = launch(PostRelaseActivity.class, new Intent(MyApplication.instance, PostRelaseActivity.class));
        // The name field drops non-Chinese input, so "Wang" leaves it empty.
        fill(job, R.id.name_et, "Wang", "挖机司机", 0, "南京市");
        assertEquals("", ((EditText) job.findViewById(R.id.name_et)).getText().toString());
        // Each submit reports the first problem in order: name, head count, wage range, then the
        // range itself.
        job.findViewById(R.id.confirm).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        // Mixed input keeps only the Chinese characters, so "Wang王 经理1" becomes 王经理.
        type(job, R.id.name_et, "Wang王 经理1");
        assertEquals("王经理", ((EditText) job.findViewById(R.id.name_et)).getText().toString());
        job.findViewById(R.id.confirm).performClick();
        assertEquals("需求人数不能为空", ShadowToast.getTextOfLatestToast());
        type(job, R.id.work_num, "2");
        type(job, R.id.requirements, "持证上岗");
        job.findViewById(R.id.confirm).performClick();
        assertEquals("请输入薪资范围", ShadowToast.getTextOfLatestToast());
        // 9000 over 6000 is refused because the maximum must exceed the minimum.
        type(job, R.id.ed_min, "9000");
        type(job, R.id.ed_max, "6000");
        job.findViewById(R.id.confirm).performClick();
        assertEquals("薪资最大值必须大于最小值", ShadowToast.getTextOfLatestToast());
        // The form stays open after each refusal.
        assertFalse(job.isFinishing());

        CreatResumeActivity resume = launch(CreatResumeActivity.class, new Intent(MyApplication.instance, CreatResumeActivity.class));
        fill(resume, R.id.name, "li李四", "装载机司机", 1, "徐州市");
        assertEquals("李四", ((EditText) resume.findViewById(R.id.name)).getText().toString());
        resume.findViewById(R.id.confirm).performClick();
        assertEquals("介绍自己不能为空", ShadowToast.getTextOfLatestToast());
        // Gives any request a submit might have sent time to arrive before checking that neither
        // kind was published.
        idleFor(1000);
        assertTrue(server.listings.all(Listings.JOB).isEmpty() && server.listings.all(Listings.SEEKER).isEmpty());
    }

    @Test
    public void workplaceChoiceOpensByIntentAndHandsBackTheOneTicked() throws Exception {
        // "1" ticks the second box, counting by position from 0.
        WorkAddActivity choice = launch(WorkAddActivity.class, new Intent(MyApplication.instance, WorkAddActivity.class).putExtra("working_place", "1"));
        CheckBox[] boxes = {choice.findViewById(R.id.checkbox1), choice.findViewById(R.id.checkbox2), choice.findViewById(R.id.checkbox3), choice.findViewById(R.id.checkbox4)};
        assertEquals("false true false false", boxes[0].isChecked() + " " + boxes[1].isChecked() + " " + boxes[2].isChecked() + " " + boxes[3].isChecked());
        // Ticking the fourth clears the one ticked before, leaving a single box ticked.
        boxes[3].performClick();
        assertEquals("false false false true", boxes[0].isChecked() + " " + boxes[1].isChecked() + " " + boxes[2].isChecked() + " " + boxes[3].isChecked());
        choice.findViewById(R.id.button).performClick();
        assertTrue(choice.isFinishing());
        // The button finishes with result code 22 and the ticked position, 3, as the extra "i".
        assertEquals("22 3", shadowOf(choice).getResultCode() + " " + shadowOf(choice).getResultIntent().getStringExtra("i"));
    }
}
