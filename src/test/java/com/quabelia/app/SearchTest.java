/*
 * Tests searching from the home screen against the test server's listings: published entries,
 * per-kind tabs, hot words and per-user history. openSearch() reaches the search screen through
 * home's search button, and search() types a word, picks a tab and launches the results screen
 * from the intent the search started. The server's listings object is seeded before sign-in or
 * before the screen opens, and is then checked for the history the app recorded. A last test
 * drives the older HomeSearch screen through search, history and clearing.
 */
package com.quabelia.app;

import static com.quabelia.app.ShellTest.home;
import static com.quabelia.app.ShellTest.openShell;
import static com.quabelia.app.ShellTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.quabelia.app.ui.activity.BuyCarDetailsActivity;
import com.quabelia.app.ui.activity.HomeSearch;
import com.quabelia.app.ui.activity.HomeSearchTwo;
import com.quabelia.app.ui.activity.SearchBuyActivity;
import com.quabelia.server.Listings;
import com.quabelia.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Searching everything from home, with hot words and the user's history. */
public class SearchTest extends AppTest {

    /** The search screen as home's search button opens it. */
    private HomeSearchTwo openSearch() {
        // Home starts the search screen through the application context, so the intent is taken
        // from the application's shadow rather than an activity's.
        home(openShell()).searchButton.performClick();
        Intent next = shadowOf(MyApplication.instance).getNextStartedActivity();
        assertEquals(HomeSearchTwo.class.getName(), next.getComponent().getClassName());
        return launch(HomeSearchTwo.class, next);
    }

    /** Types the word, picks the kind's tab and searches; returns the results screen once its list has loaded. */
    private static SearchBuyActivity search(HomeSearchTwo screen, String word, int tab) {
        screen.mEditText.setText(word);
        // The tab has to be clicked before searching, since it chooses which kind of listing is
        // searched.
        screen.findViewById(tab).performClick();
        screen.mSearch.performClick();
        SearchBuyActivity results = launch(SearchBuyActivity.class, shadowOf(MyApplication.instance).getNextStartedActivity());
        // The results are only read after the loading dialog closes, then a further 100 ms of
        // idling gives the list time to lay out its rows.
        waitFor("the results", () -> !results.loadingDialog.isShowing());
        idleFor(100);
        return results;
    }

    @Test
    public void searchFindsWhatUsersPublished() throws Exception {
        server.listings.publish(Listings.FOR_SALE, "machine_name", "三一SY75", "price", "28");
        server.listings.publish(Listings.FOR_SALE, "machine_name", "徐工XE60", "price", "20");
        Store.User u = signIn(server, "13800000021");
        // The padded word " 三一 " is searched as 三一, as the history check below shows.
        SearchBuyActivity results = search(openSearch(), " 三一 ", R.id.btn1);
        assertEquals("我要买车", ((android.widget.TextView) results.findViewById(R.id.my_message)).getText().toString());
        String shown = texts(results.recyclerView);
        assertTrue(shown, shown.contains("三一SY75"));
        assertFalse(shown.contains("徐工XE60"));
        // Each search is recorded against the signed-in user, with the surrounding spaces already
        // trimmed.
        assertEquals("[三一]", server.listings.history(u.userid).toString());

        results.recyclerView.getChildAt(0).findViewById(R.id.item_view).performClick();
        Intent detail = shadowOf(MyApplication.instance).getNextStartedActivity();
        assertEquals(BuyCarDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the listing's id as a string in the "key" extra, compared
        // here with entry 1 of all(FOR_SALE).
        assertEquals(String.valueOf(server.listings.all(Listings.FOR_SALE).get(1).get("id")), detail.getStringExtra("key"));
    }

    @Test
    public void eachTabSearchesItsKind() throws Exception {
        String[] kinds = {Listings.FOR_SALE, Listings.WANTED, Listings.RENT, Listings.LEASE, Listings.JOB, Listings.SEEKER};
        int[] tabs = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6};
        // Kinds 0 to 3 name the item under machine_name and kinds 4 and 5 under post. Each gets a
        // distinct 司机0 to 司机5, so a result shows which kind it came from.
        for (int i = 0; i < kinds.length; i++)
            server.listings.publish(kinds[i], i < 4 ? "machine_name" : "post", "司机" + i, "price", "500", "money", "面议");
        signIn(server, "13800000022");
        HomeSearchTwo screen = openSearch();
        for (int i = 0; i < kinds.length; i++) {
            // A pause of 1100 ms is placed before every search made from this screen.
            idleFor(1100);
            String shown = texts(search(screen, "司机", tabs[i]).recyclerView);
            // Tab i has to show entry i and none of the other five.
            for (int j = 0; j < kinds.length; j++) assertEquals(shown, i == j, shown.contains("司机" + j));
        }
    }

    @Test
    public void searchWithNoMatchSaysSo() throws Exception {
        signIn(server, "13800000023");
        search(openSearch(), "推土机", R.id.btn1);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hotWordsAndHistoryComeFromWhatWasSearched() throws Exception {
        Store.User u = signIn(server, "13800000024");
        // Each entry is "user:word". 三一 is searched 4 times, 徐工 twice and 小松 once, so the hot
        // words rank 三一, 徐工, 小松. The signed-in user's own history is 小松 and then 三一.
        for (String word : new String[]{"99:三一", "99:徐工", "98:三一", "98:徐工", "97:三一", u.userid + ":小松", u.userid + ":三一"})
            server.listings.searched(word.split(":")[0], word.split(":")[1]);
        HomeSearchTwo screen = openSearch();
        // The screen fills two lists independently: three hot words in the adapter, and the user's
        // two history words in the flipper.
        waitFor("the hot words and the history", () -> screen.adapter.getData().size() == 3 && screen.mFlipper.getChildCount() == 2);
        assertEquals("三一\n徐工\n小松\n", texts(screen.recyclerView));
        // The user's later search, 三一, is listed before 小松.
        assertEquals("三一\n小松\n", texts(screen.mFlipper));

        screen.mFlipper.getChildAt(1).performClick();
        // Tapping a history word starts a search, passing the word in the specific_model_name
        // extra.
        assertEquals("小松", shadowOf(MyApplication.instance).getNextStartedActivity().getStringExtra("specific_model_name"));
        idleFor(1100);
        screen.recyclerView.getChildAt(0).findViewById(R.id.item_view).performClick();
        assertEquals("三一", shadowOf(MyApplication.instance).getNextStartedActivity().getStringExtra("specific_model_name"));

        screen.deleteTagsButton.performClick();
        waitFor("the history cleared", () -> screen.mFlipper.getChildCount() == 0);
        assertTrue(server.listings.history(u.userid).isEmpty());
        // Clearing removes only this user's history. The hot words, counted across all users, stay
        // at three.
        assertEquals(3, screen.adapter.getData().size());
    }

    @Test
    public void olderSearchScreenSearchesToo() throws Exception {
        server.listings.publish(Listings.FOR_SALE, "machine_name", "柳工922", "price", "30");
        Store.User u = signIn(server, "13800000025");
        // Opened directly with name "0", the older screen does not go through home.
        HomeSearch screen = launch(HomeSearch.class, new Intent(MyApplication.instance, HomeSearch.class).putExtra("name", "0"));
        screen.searchButton.performClick();
        // An empty search is refused with a toast.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        screen.searchInput.setText("柳工");
        screen.searchButton.performClick();
        // the screen's first, empty search finds the same car: wait for the typed word to reach the stand-in too
        waitFor("the results", () -> screen.buyCarAdapter.getData().size() == 1 && !server.listings.history(u.userid).isEmpty());
        assertEquals(View.VISIBLE, screen.resultLayout.getVisibility());
        assertEquals("[柳工]", server.listings.history(u.userid).toString());
        // back to the history, then cleared: the tag of the word goes
        screen.findViewById(R.id.iv_cancel_order_btn).performClick();
        // Cancelling the results returns to the history, whose first tag shows the word just
        // searched.
        waitFor("the history", () -> "柳工".equals(screen.tagView1.getText().toString()) && screen.tagView1.isShown());
        screen.findViewById(R.id.iv_delete_search_tags).performClick();
        waitFor("the history cleared", () -> screen.tagView1.getVisibility() == View.GONE);
        // Once cleared, the tag is hidden and its text emptied.
        assertEquals("", screen.tagView1.getText().toString());
    }
}
