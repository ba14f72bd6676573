package com.quabelia.app;

import static com.quabelia.app.ImageTest.startedForResult;
import static com.quabelia.app.ShellTest.openShell;
import static com.quabelia.app.ShellTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.UpgradeActivity;
import com.quabelia.app.ui.activity.UpgradeContrac;
import com.quabelia.server.Store;
import com.quabelia.server.UpgradeApi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15.1-15.7: level upgrades, authentication, the records, real-name verification and asset transfer. */
public class UpgradeTest extends AppTest {

    @Before
    public void mediaStore() {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    UpgradeApi applications() {
        return UpgradeApi.of(server);
    }

    /** The shell on the Mine tab, with the tile tapped; returns the screen it starts. */
    static Intent tapTile(int tile) {
        IndexActivity shell = openShell();
        shell.findViewById(R.id.bottom_menu_mine).performClick();
        idleFor(1100);
        shell.fragments.get(2).rootView.findViewById(tile).performClick();
        Intent[] next = new Intent[1];
        waitFor("a screen from the tile", () -> (next[0] = shadowOf(MyApplication.instance).getNextStartedActivity()) != null);
        return next[0];
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static <A extends Activity> A next(Class<A> type) {
        Intent[] next = new Intent[1];
        waitFor(type.getSimpleName(), () -> (next[0] = shadowOf(MyApplication.instance).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return launch(type, next[0]);
    }

    /** 15.1: a personal user's upgrade tile opens the upgrade tabs; the partner form is sent and the contract step follows. */
    @Test
    public void partnerUpgradeFromTheMineTileLeadsToTheContract() throws Exception {
        Store.User user = signIn(server, "13800001501");
        Intent open = tapTile(R.id.rl_input_my_cars_1);
        assertEquals(UpgradeActivity.class.getName(), open.getComponent().getClassName());
        UpgradeActivity upgrade = launch(UpgradeActivity.class, open);
        idleFor(1100);
        type(upgrade, R.id.name, "张三");
        type(upgrade, R.id.id_card, "32010219900101123x");
        type(upgrade, R.id.brand, "6222020202020202");
        type(upgrade, R.id.brand_name, "工商银行");
        upgrade.findViewById(R.id.btn2).performClick();
        UpgradeContrac contract = next(UpgradeContrac.class);
        UpgradeApi.Application app = applications().last(user, UpgradeApi.UPGRADE);
        assertEquals(String.valueOf(app.id), contract.upgradeId);
        assertEquals(1, app.state);
        assertEquals("张三/32010219900101123x/1", app.form.get("username") + "/" + app.form.get("id_card") + "/" + app.form.get("post_nature"));
        assertTrue(upgrade.isFinishing());
    }
}
