package com.quabelia.app;

import static com.quabelia.app.ShellTest.openShell;
import static com.quabelia.app.ShellTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.MyRecommendationActivity;
import com.quabelia.app.ui.activity.MyTeamActivity;
import com.quabelia.app.ui.fragment.BottomMineFragment;
import com.quabelia.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 16.1-16.7: the team, becoming an agent and the agent's screens. */
public class TeamTest extends AppTest {

    /** Waits for the app to start the screen and starts it as the system would. */
    static <A extends Activity> A opened(Class<A> type) {
        Intent[] next = new Intent[1];
        waitFor("a screen to start", () -> (next[0] = shadowOf(MyApplication.instance).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return launch(type, next[0]);
    }

    /** The shell's Mine tab, once it has loaded. */
    static BottomMineFragment mine(IndexActivity shell) {
        shell.findViewById(R.id.bottom_menu_mine).performClick();
        BottomMineFragment mine = (BottomMineFragment) shell.fragments.get(2);
        waitFor("the Mine tab", () -> mine.loaded);
        shadowOf(MyApplication.instance).clearNextStartedActivities();
        return mine;
    }

    /** Taps as a user does: not within a second of the last tap. */
    static void tap(android.view.View v) {
        idleFor(1100);
        v.performClick();
    }

    /** A user who registered with by's invitation code. */
    Store.User member(Store.User by, String phone, String name, int type) {
        Store.User m = server.store.createUser(phone, "secret1");
        m.username = name;
        m.type = type;
        m.recommender = by;
        return m;
    }

    static RecyclerView list(BaseFragment<?, ?> page) {
        return page.rootView.findViewById(R.id.id_recycler_view);
    }

    static int rows(RecyclerView list) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void teamShowsWhoRegisteredWithMyCodeByTypeAndEachMembersOwnTeam() throws Exception {
        Store.User me = signIn(server, "13800001601");
        Store.User ann = member(me, "13800001602", "安然", 0);
        member(me, "13800001603", "薄言", 2);
        member(ann, "13800001604", "岑溪", 4);
        member(server.store.createUser("13800001605", "secret1"), "13800001606", "邓林", 0);
        BottomMineFragment mine = mine(openShell());
        tap(mine.rootView.findViewById(R.id.rl_my_recommendation));
        MyRecommendationActivity team = opened(MyRecommendationActivity.class);
        RecyclerView whole = list(team.fragments.get(0));
        waitFor("my team", () -> rows(whole) == 2);
        assertEquals("全部,个人,合伙人,商家,广告商", tabs(team.tabLayout));
        assertTrue(texts(whole).contains("安然\n薄言\n"));

        team.tabLayout.getTabAt(2).select();
        RecyclerView partners = list(team.fragments.get(2));
        waitFor("my partners", () -> rows(partners) == 1);
        assertTrue(texts(partners).contains("薄言"));

        tap(whole.findViewHolderForAdapterPosition(0).itemView);
        MyTeamActivity second = opened(MyTeamActivity.class);
        assertEquals("安然的团队", ((android.widget.TextView) second.findViewById(R.id.title)).getText().toString());
        RecyclerView hers = list(second.fragments.get(0));
        waitFor("her team", () -> rows(hers) == 1);
        assertTrue(texts(hers).contains("岑溪"));
    }

    @Test
    public void anEmptyTeamSaysSo() throws Exception {
        signIn(server, "13800001611");
        BottomMineFragment mine = mine(openShell());
        tap(mine.rootView.findViewById(R.id.rl_my_recommendation));
        MyRecommendationActivity team = opened(MyRecommendationActivity.class);
        waitFor("the empty answer", () -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(list(team.fragments.get(0))));
    }

    static String tabs(android.support.design.widget.TabLayout t) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < t.getTabCount(); i++) s.append(i == 0 ? "" : ",").append(t.getTabAt(i).getText());
        return s.toString();
    }
}
