/*
 * Robolectric tests that drive the app's image flows end to end: picking a photo with the system
 * picker, uploading it, ticking photos in the in-app album, writing a rich-text description with
 * photos, and previewing, saving or removing uploaded photos. Each test signs a user in, writes
 * photos into the media provider with photo(), then reaches a screen by clicking through the app
 * shell with sellForm, photoPage, descriptionPage or nameplatePage. Screens started for a result
 * are popped with startedForResult, built with launch, and answered with handBack or
 * receiveResult. Upload checks compare device bytes with server.files, keyed by "image/" plus the
 * file name, the same suffix that url() appends to server.url(). The static added counter is
 * shared by every photo of every test and only grows.
 */
package com.quabelia.app;

import static com.quabelia.app.ShellTest.openShell;
import static com.quabelia.app.ShellTest.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.example.myapplication.imagePicker.bean.Item;
import com.example.myapplication.imagePicker.preview.AlbumPreviewActivity;
import com.example.myapplication.imagePicker.preview.ImagePreviewActivity;
import com.example.myapplication.imagePicker.preview.PreviewItemFragment;
import com.example.myapplication.imagePicker.preview.SelectedPreviewActivity;
import com.example.myapplication.imagePicker.zhiMyDiyPackage.PickerPhotoActivity;
import com.example.zhouqiong.richeditotandroid.ui.WebDataActivity;
import com.quabelia.app.ui.activity.AgencyManagerActivity;
import com.quabelia.app.ui.activity.HelpSellCarActivity;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.LeaseReleaseImage;
import com.quabelia.app.ui.activity.RichEditionActivity;
import com.quabelia.app.ui.activity.UploadTheNameplate;
import com.quabelia.server.BackendServer;
import com.quabelia.server.Store;
import com.test.LeaseReleaseImagePresenter;
import com.test.SellCarPresenter;
import com.test.SelectionIntents;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Picking, uploading and previewing images, and the rich-text description. */
public class ImageTest extends AppTest {

    /** The device's media store, empty until a test puts photos on the device. */
    @Before
    public void mediaStore() {
        // Runs before each test, so the resolver calls in photo() and path() reach this provider
        // registered under the media store's authority.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    /** When the last photo was added, in seconds: each new one is a second newer. */
    private static long added = System.currentTimeMillis() / 1000;

    /** A photo on the device, in a folder of its storage, as the media store records it. */
    static Uri photo(String folder, String name) throws Exception {
        // The insert comes first because the provider fills in the row's DATA path, and the file
        // must then be written exactly there.
        ContentResolver cr = MyApplication.instance.getContentResolver();
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // Only the name picks the MIME type: a ".webp" name is recorded as image/webp though its
        // bytes are still PNG (see the compress call), which is enough for the webp rejection
        // test.
        v.put(MediaStore.MediaColumns.MIME_TYPE, name.endsWith(".webp") ? "image/webp" : "image/png");
        // The trailing slash ends the folder, e.g. "DCIM/Camera/", so the file's parent directory
        // is that folder.
        v.put(MediaStore.MediaColumns.RELATIVE_PATH, folder + "/");
        Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        File file = new File(path(uri));
        // The folder may not exist yet in the test's storage, and the FileOutputStream below would
        // fail without it.
        file.getParentFile().mkdirs();
        // A small 40x30 bitmap filled with the name's colour, so a later getPixel on the shown
        // picture can tell which photo arrived.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour(name));
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Cleared so the update below touches only the columns derived from the written file.
        v.clear();
        v.put(MediaStore.MediaColumns.SIZE, file.length());
        // Bucket id is the hash of the lower-cased parent path, as a string, so photos in one
        // folder share it; the album test expects the two Camera photos to be grouped under one
        // folder.
        v.put(MediaStore.Images.ImageColumns.BUCKET_ID, String.valueOf(file.getParent().toLowerCase().hashCode()));
        // The last folder segment, so "DCIM/Camera" lists as "Camera" and "Pictures/WeiXin" as
        // "WeiXin".
        v.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        // Pre-increment makes each photo one second newer than the one before: three calls in a
        // row from start value t record t+1, t+2 and t+3.
        v.put(MediaStore.MediaColumns.DATE_ADDED, ++added);
        // Done after the file is written so SIZE holds the real compressed length.
        cr.update(uri, v, null, null);
        return uri;
    }

    /** Each photo is of one colour, told by its name. */
    static int colour(String name) {
        // OR-ing in 0xFF000000 forces full alpha, so lossless PNG keeps the exact value: a hash of
        // 0x12345678 gives 0xFF345678, and getPixel on the decoded picture returns that same int.
        return 0xFF000000 | name.hashCode();
    }

    /**
     * Reads the DATA column of the photo's row through a one-column projection; the row must
     * exist, since moveToFirst's result is not checked.
     */
    static String path(Uri photo) {
        try (Cursor c = MyApplication.instance.getContentResolver().query(photo, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /** The stand-in's copy of a device photo, under the image host's path. */
    byte[] uploaded(Uri photo) {
        // The webp test expects null here when nothing was stored under the name.
        return server.files.get("image/" + new File(path(photo)).getName());
    }

    String url(Uri photo) {
        // The part after server.url() equals the key used by uploaded(), which
        // previewSwipesAndOffersToSave relies on when it strips server.url() from a kept path.
        return server.url() + "image/" + new File(path(photo)).getName();
    }

    /** The form for selling a machine, opened from the publish hub. */
    static HelpSellCarActivity sellForm() {
        // Opens the shell; the publish button then shows a popup whose grid holds the publish
        // choices.
        IndexActivity shell = openShell();
        shell.findViewById(R.id.bottom_menu_issue).performClick();
        RecyclerView grid = shell.screenPopup.getContentView().findViewById(R.id.ll_content);
        // Measuring and laying the grid out gives the RecyclerView bound child views to search;
        // without it getChildCount would be zero and nothing would be clicked.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 3000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.tv_grid_content);
            // Cells are matched by exact label text; cells without that label view are skipped,
            // and every matching cell is clicked.
            if (label != null && label.getText().toString().equals("我要卖车")) grid.getChildAt(i).performClick();
        }
        // The click starts the form with startActivity, so it is popped from the application's
        // started activities rather than from a result request.
        return launch(HelpSellCarActivity.class, shadowOf(MyApplication.instance).getNextStartedActivity());
    }

    /** The form's photo page. */
    static LeaseReleaseImage photoPage(HelpSellCarActivity form) {
        // The photo entry starts its page for a result, so the page's finish can later be handed
        // back to the form.
        form.findViewById(R.id.input_5).performClick();
        return launch(LeaseReleaseImage.class, startedForResult(form));
    }

    /** The form's description page. */
    static RichEditionActivity descriptionPage(HelpSellCarActivity form) {
        form.findViewById(R.id.input_6).performClick();
        return launch(RichEditionActivity.class, startedForResult(form));
    }

    /** The nameplate upload of an agent, opened from the agency manager. */
    UploadTheNameplate nameplatePage() throws Exception {
        // The role with id 3 is added before the shell opens, so whatever the shell loads about
        // this user already includes it.
        Store.User agent = signIn(server, "13800000790");
        Store.Role role = new Store.Role();
        role.role_id = 3;
        role.role_name = "代理商";
        agent.roleinfo.add(role);
        IndexActivity shell = openShell();
        shell.findViewById(R.id.bottom_menu_agent).performClick();
        Intent[] next = new Intent[1];
        // The array cell keeps the intent because getNextStartedActivity pops it: the lambda
        // cannot assign a local, and a second call would return a different start.
        waitFor("the agency manager", () -> (next[0] = shadowOf(MyApplication.instance).getNextStartedActivity()) != null);
        AgencyManagerActivity manager = launch(AgencyManagerActivity.class, next[0]);
        manager.findViewById(R.id.btn_upload_t_n).performClick();
        return launch(UploadTheNameplate.class, shadowOf(MyApplication.instance).getNextStartedActivity());
    }

    /** The result of a screen started for a result, handed back to the screen that started it. */
    static void handBack(Activity from, Activity to) {
        // Sends the caller's result code and data back to the starter, paired with the intent that
        // started it; call only after the started screen has set its result.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** What the activity started for a result last. */
    static Intent startedForResult(Activity a) {
        // Pops the oldest pending start-for-result, so repeated calls walk the queue and give null
        // once it is empty, which the drain loop in nothingIsHandedBackUntilAPhotoIsUploaded uses.
        ShadowActivity.IntentForResult last = shadowOf(a).getNextStartedActivityForResult();
        return last == null ? null : last.intent;
    }

    /**
     * Puts the device photo (in DCIM/Camera under the name) in the screen's slot through the system picker;
     * returns the address the stand-in keeps it at, once the screen holds it (when kept is given).
     */
    static String pickPhoto(BackendServer server, Activity screen, int control, String name, Supplier<String> kept) throws Exception {
        Uri photo = photo("DCIM/Camera", name);
        // Granted before the click, so the screen opens the picker directly instead of asking for
        // permission first.
        grantStorage();
        AccountTest.click(AccountTest.root(screen), control);
        Intent picker = startedForResult(screen);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(MyApplication.instance).getNextStartedActivity(); // the same start, as the app records it
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        // Built as url() builds it; this method is static and has no instance to call url() on.
        String url = server.url() + "image/" + new File(path(photo)).getName();
        // With no kept supplier the method returns at once, without waiting for the upload.
        if (kept != null) waitFor("the photo kept", () -> url.equals(kept.get()));
        return url;
    }

    static void grantStorage(String... more) {
        // Both storage permissions are granted on every call; any extra ones such as CAMERA
        // follow, and an empty list grants nothing more.
        shadowOf(MyApplication.instance).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(MyApplication.instance).grantPermissions(more);
    }

    /** The album opened by the screen's picker request, once its grid shows the count of photos. */
    static PickerPhotoActivity album(Activity host, int photos) {
        // The album is the screen the host started for a result, so its ticked photos can be
        // handed back to the host.
        PickerPhotoActivity album = launch(PickerPhotoActivity.class, startedForResult(host));
        // Waits until the grid has bound exactly that many cells; the tests pass 2 or 3, the
        // number of photos put on the device.
        waitFor("the album's photos", () -> grid(album).getChildCount() == photos);
        return album;
    }

    static RecyclerView grid(PickerPhotoActivity album) {
        return album.findViewById(R.id.recyclerview);
    }

    /** Ticks every photo of the album's grid and applies the choice to the screen that opened it. */
    static void pickAll(PickerPhotoActivity album, Activity host) {
        RecyclerView grid = grid(album);
        // Ticks each bound cell once; ticking the same cell again would untick it.
        for (int i = 0; i < grid.getChildCount(); i++) grid.getChildAt(i).findViewById(R.id.rl_check_btn).performClick();
        // Lets the tick clicks finish their queued work before apply reads the choice.
        idleFor(100);
        album.findViewById(R.id.button_apply).performClick();
        // Apply must finish the album, or handBack would deliver a result the album never
        // returned.
        assertTrue(album.isFinishing());
        handBack(album, host);
    }

    static String text(Activity a) {
        // The assertions below expect each view's text followed by a newline, e.g. "WeiXin\n".
        return texts(a.getWindow().getDecorView());
    }

    static Dialog shownDialog() {
        // A dialog that has been dismissed counts as none, so callers get null rather than a stale
        // sheet.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The rows of an action sheet, by their word. */
    static void tapRow(Dialog sheet, String word) {
        // The sheet's content view must hold one ViewGroup whose children are all TextViews, one
        // row each; any other child would fail the cast.
        ViewGroup rows = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(word)) {
                // Clicks only the first matching row and stops, so a repeated word never gets two
                // clicks.
                rows.getChildAt(i).performClick();
                return;
            }
        // The failure lists every row's text to show what the sheet offered instead.
        throw new AssertionError("no row " + word + " in " + texts(rows));
    }

    /** Holds a finger on a preview page's picture, once it is drawn, until it counts as a long press. */
    static void longPress(ImagePreviewActivity preview, PreviewItemFragment page) {
        // Each poll draws the whole window into this offscreen bitmap, which gives the image view
        // a draw pass so it can become ready before it is touched.
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        waitFor("the picture drawn", () -> {
            preview.getWindow().getDecorView().draw(new Canvas(screen));
            return page.imageView.isReady();
        });
        long t = SystemClock.uptimeMillis();
        // Down and up share the down time t and the point (50, 50); the gap between them makes the
        // touch a hold rather than a tap.
        page.imageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // 700 ms passes with the finger down, long enough that the view counts it as a long press,
        // which the sheet assertions after this call rely on.
        idleFor(700);
        page.imageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    /** The form's photo is picked with the system picker, kept by the server and shown from there. */
    @Test
    public void photoPickedWithTheSystemPickerIsUploadedShownAndHandedToTheForm() throws Exception {
        signIn(server, "13800000701");
        // The photo is on the device before the form opens, so the picker result can point at it.
        Uri pick = photo("DCIM/Camera", "excavator.png");
        HelpSellCarActivity form = sellForm();
        LeaseReleaseImage page = photoPage(form);
        // With storage already granted, the click below goes straight to the system picker.
        grantStorage();
        page.findViewById(R.id.real_picture).performClick();
        Intent picker = startedForResult(page);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(pick));
        // The loading dialog showing right after the result means the upload has started.
        assertTrue(page.loadingDialog.isShowing());

        // The presenter's imageUrl stays an empty string until the upload answers, so a non-empty
        // value marks the upload as done.
        waitFor("the upload", () -> !((LeaseReleaseImagePresenter) page.model).imageUrl.isEmpty());
        assertEquals(url(pick), ((LeaseReleaseImagePresenter) page.model).imageUrl);
        // Byte equality proves the server received the file as written on the device.
        assertArrayEquals(Files.readAllBytes(new File(path(pick)).toPath()), uploaded(pick));
        waitFor("the picture from the server", () -> page.pictureView.getDrawable() != null);
        // Pixel (1, 1) having the name's colour proves the shown picture is this photo and not
        // some other image.
        assertEquals(colour("excavator.png"), ((BitmapDrawable) page.pictureView.getDrawable()).getBitmap().getPixel(1, 1));
        assertFalse(page.loadingDialog.isShowing());

        page.findViewById(R.id.btn).performClick();
        assertTrue(page.isFinishing());
        handBack(page, form);
        // The URL is handed to the form's presenter, and the entry's label changes to the uploaded
        // text.
        assertEquals(url(pick), ((SellCarPresenter) form.model).photoUrl);
        assertEquals("已上传", ((TextView) form.findViewById(R.id.photo)).getText().toString());
    }

    /** Without storage access, with the picker left, with a webp or before an upload, the form gets no photo. */
    @Test
    public void nothingIsHandedBackUntilAPhotoIsUploaded() throws Exception {
        signIn(server, "13800000702");
        Uri webp = photo("Pictures", "scan.webp");
        LeaseReleaseImage page = photoPage(sellForm());
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        page.findViewById(R.id.real_picture).performClick();
        // Without storage access the click asks for permission with request code 100 and opens no
        // picker.
        assertEquals(100, shadowOf(page).getLastRequestedPermission().requestCode);
        while (startedForResult(page) != null) ; // the system's question, and the screens before
        // Both permissions are denied, which shows the permission toast and starts nothing.
        page.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("打开系统相册需设置必要权限", ShadowToast.getTextOfLatestToast());
        assertNull(startedForResult(page));

        grantStorage();
        // Granting through the same callback makes the page start the picker, which is then
        // cancelled with no data.
        page.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(page).receiveResult(startedForResult(page), Activity.RESULT_CANCELED, null);
        page.findViewById(R.id.real_picture).performClick();
        // The second pick returns the webp, which is refused by its MIME type before any upload.
        shadowOf(page).receiveResult(startedForResult(page), Activity.RESULT_OK, new Intent().setData(webp));
        assertEquals("请上传jpg或png格式的图片", ShadowToast.getTextOfLatestToast());
        assertFalse(page.loadingDialog.isShowing());

        // With no uploaded photo the button only shows a toast and the page stays open.
        page.findViewById(R.id.btn).performClick();
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertNull(uploaded(webp));
    }

    /** An upload that doesn't reach the server is reported, and the form still has no photo. */
    @Test
    public void uploadThatFailsIsReported() throws Exception {
        signIn(server, "13800000703");
        Uri pick = photo("DCIM/Camera", "loader.png");
        LeaseReleaseImage page = photoPage(sellForm());
        grantStorage();
        page.findViewById(R.id.real_picture).performClick();
        // Stopped after the picker opens but before its result, so the upload that the result
        // starts cannot connect.
        server.stop();
        shadowOf(page).receiveResult(startedForResult(page), Activity.RESULT_OK, new Intent().setData(pick));
        waitFor("the failure", () -> !page.loadingDialog.isShowing());
        Dialog tip = shownDialog();
        // The tip shows the connection error, which names the local address the server listened
        // on.
        assertTrue(texts(tip.getWindow().getDecorView()).contains("Failed to connect to /127.0.0.1"));
        // A failed upload leaves imageUrl at the empty string, so the button below still refuses
        // to finish the page.
        assertEquals("", ((LeaseReleaseImagePresenter) page.model).imageUrl);
        page.findViewById(R.id.btn).performClick();
        assertFalse(page.isFinishing());
    }

    /** The description typed, with photos from the album, comes back to the form as HTML and is kept as the draft. */
    @Test
    public void descriptionWithAlbumPhotosComesBackAsHtmlAndIsKept() throws Exception {
        signIn(server, "13800000704");
        Uri front = photo("DCIM/Camera", "front.png"), side = photo("DCIM/Camera", "side.png");
        HelpSellCarActivity form = sellForm();
        RichEditionActivity page = descriptionPage(form);
        // Text committed through the editor's input connection arrives the way typing would.
        page.editor.onCreateInputConnection(new EditorInfo()).commitText("八成新，手续齐全", 1);
        grantStorage(Manifest.permission.CAMERA);
        page.findViewById(R.id.button_image).performClick();
        // Both device photos are ticked and returned to the description page, which then uploads
        // each one.
        pickAll(album(page, 2), page);

        // uploadedPaths reaching two means both uploads have answered and been inserted into the
        // text.
        waitFor("both photos in the text", () -> page.uploadedPaths.size() == 2);
        String html = page.editor.getHtml();
        // The typed text comes first and the photos follow it as img tags.
        assertTrue(html, html.startsWith("八成新，手续齐全<img src="));
        for (Uri photo : new Uri[]{front, side}) {
            assertTrue(html, html.contains("<img src=\"" + url(photo) + "\""));
            assertArrayEquals(Files.readAllBytes(new File(path(photo)).toPath()), uploaded(photo));
        }
        // Preview opens the web view screen with the same HTML in the "diarys" extra.
        page.findViewById(R.id.tv_main_preview).performClick();
        Intent shown = shadowOf(MyApplication.instance).getNextStartedActivity();
        assertEquals(WebDataActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(html, shown.getStringExtra("diarys"));
        page.findViewById(R.id.tv_submit).performClick();
        // Submit finishes the page with result code 600, which the form reads when the result is
        // handed back.
        assertEquals(600, shadowOf(page).getResultCode());
        handBack(page, form);
        assertEquals(html, form.describe);
        assertEquals("已输入", ((TextView) form.findViewById(R.id.text6)).getText().toString());

        RichEditionActivity again = descriptionPage(form);
        // Right after opening the editor is still empty; the kept draft only appears after the
        // wait below.
        assertNull(again.editor.getHtml());
        idleFor(1000);
        String draft = again.editor.getHtml();
        assertTrue(draft, draft.startsWith("八成新，手续齐全<img src="));
        assertTrue(draft, draft.contains(url(front)) && draft.contains(url(side)));
    }

    /** The album shows the device's photos by folder; a photo opens large to be ticked; the preview holds what is ticked. */
    @Test
    public void albumBrowsesFoldersAndPreviewsTheChoice() throws Exception {
        signIn(server, "13800000705");
        // The WeiXin photo goes in first, so it is the oldest of the three.
        Uri chat = photo("Pictures/WeiXin", "c.png");
        photo("DCIM/Camera", "a.png");
        photo("DCIM/Camera", "b.png");
        RichEditionActivity page = descriptionPage(sellForm());
        grantStorage(Manifest.permission.CAMERA);
        page.findViewById(R.id.button_image).performClick();
        PickerPhotoActivity album = album(page, 3);
        assertTrue(text(album).contains("所有照片\n"));
        // With nothing ticked, preview only shows a toast.
        album.findViewById(R.id.tv_preview).performClick();
        assertEquals("无法预览所选文件", ShadowToast.getTextOfLatestToast());

        // The title opens the folder list in a dialog fragment tagged "BasePowfullDialog".
        album.findViewById(R.id.ll_photo_picker_title).performClick();
        idleFor(500);
        ListView folders = album.getSupportFragmentManager().findFragmentByTag("BasePowfullDialog").getView().findViewById(R.id.lv_choose_photos_files);
        List<String> rows = new ArrayList<>();
        // Rows come from the adapter's getView, not from the ListView's children, which need not
        // be laid out.
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            android.view.View row = folders.getAdapter().getView(i, null, folders);
            rows.add(((TextView) row.findViewById(R.id.tv_album_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_album_count)).getText());
        }
        // The all-photos entry comes first with all three, then Camera with two and WeiXin with
        // one.
        assertEquals("[所有照片 3, Camera 2, WeiXin 1]", rows.toString());
        // Row 2 is WeiXin, so the grid then shows that folder's single photo.
        folders.getAdapter().getView(2, null, folders).performClick();
        waitFor("the folder's photos", () -> grid(album).getChildCount() == 1);
        assertTrue(text(album).contains("WeiXin\n"));

        // Tapping the picture, not the tick box, opens it large in its own screen started for a
        // result.
        grid(album).getChildAt(0).findViewById(R.id.iv_show_photo).performClick();
        AlbumPreviewActivity large = launch(AlbumPreviewActivity.class, startedForResult(album));
        waitFor("the photo large", () -> large.adapter.getCount() == 1);
        assertEquals(path(chat), large.adapter.getItemAt(0).getPath());
        // Ticking in the large view numbers the photo "1", its place in the choice.
        large.checkView.performClick();
        assertEquals("1", large.checkView.getText().toString());
        large.onBackPressed();
        handBack(large, album);
        idleFor(100);
        // After the result is handed back the album shows the tick, and its apply button reads 1
        // of 9.
        assertTrue(text(album).contains("WeiXin\n1\n预览\n确定(1/9)"));

        album.findViewById(R.id.tv_preview).performClick();
        SelectedPreviewActivity chosen = launch(SelectedPreviewActivity.class, startedForResult(album));
        assertEquals(1, chosen.adapter.getCount());
        // Unticking in the preview of the choice clears its number, and the album's count drops to
        // 0 of 9.
        chosen.checkView.performClick();
        assertEquals("", chosen.checkView.getText().toString());
        chosen.onBackPressed();
        handBack(chosen, album);
        idleFor(100);
        assertTrue(text(album).contains("确定(0/9)"));
    }

    /** Uploaded photos open full screen from the nameplate page; a swipe moves the dots; a long press offers saving. */
    @Test
    public void previewSwipesAndOffersToSave() throws Exception {
        UploadTheNameplate page = nameplatePage();
        Set<String> urls = new HashSet<>();
        // The expected URLs are kept as a set, because the order in which the uploads finish can
        // differ.
        for (String name : new String[]{"plate1.png", "plate2.png"}) urls.add(url(photo("DCIM/Camera", name)));
        grantStorage(Manifest.permission.CAMERA);
        page.findViewById(R.id.iv_upload).performClick();
        pickAll(album(page, 2), page);
        waitFor("both uploaded", () -> page.photoPaths.size() == 2);
        assertEquals(urls, new HashSet<>(page.photoPaths));

        page.findViewById(R.id.tv_review).performClick();
        // Review opens the preview with startActivity, not for a result.
        ImagePreviewActivity preview = launch(ImagePreviewActivity.class, shadowOf(MyApplication.instance).getNextStartedActivity());
        ViewGroup dots = preview.findViewById(R.id.ll_indicator);
        assertEquals(2, dots.getChildCount());
        PreviewItemFragment second = (PreviewItemFragment) preview.adapter.getItem(1);
        ((ViewPager) preview.findViewById(R.id.pager)).setCurrentItem(1);
        assertEquals(1, preview.currentIndex);
        assertEquals(R.drawable.shape_ffffff_stroke_circle, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.shape_707070_stroke_circle, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        waitFor("the second photo fetched", () -> second.getFile() != null);
        // The stored key is the kept URL without server.url(), i.e. "image/" plus the file name,
        // and the fetched file must match its bytes.
        assertArrayEquals(server.files.get(page.photoPaths.get(1).substring(server.url().length())), Files.readAllBytes(second.getFile().toPath()));

        // Write access is denied first, so the save choice must ask for it and gets refused.
        shadowOf(MyApplication.instance).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        longPress(preview, second);
        Dialog sheet = shownDialog();
        assertEquals("保存到相册\n取消\n", texts(sheet.getWindow().getDecorView()));
        // Choosing the save row dismisses the sheet before the permission question.
        tapRow(sheet, "保存到相册");
        assertFalse(sheet.isShowing());
        preview.onRequestPermissionsResult(shadowOf(preview).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("保存失败，请检查储存权限", ShadowToast.getTextOfLatestToast());

        // A plain tap on the picture closes the preview.
        second.imageView.performClick();
        assertTrue(preview.isFinishing());
    }

    /** Opened for removal, the preview takes out the photo shown and returns what is left; it opens only with photos and a known use. */
    @Test
    public void removalPreviewReturnsWhatIsLeft() throws Exception {
        UploadTheNameplate page = nameplatePage();
        ArrayList<Item> items = new ArrayList<>();
        for (String name : new String[]{"plate1.png", "plate2.png"}) {
            Item item = new Item("image/png");
            item.setPath(path(photo("DCIM/Camera", name)));
            items.add(item);
        }
        // An empty list is refused with a toast even with this use code.
        ImagePreviewActivity.start(page, new ArrayList<>(), 0, 65282);
        assertEquals("非法参数", ShadowToast.getTextOfLatestToast());
        // With an unknown use code nothing is started at all, not even a toast is asserted.
        ImagePreviewActivity.start(page, items, 0, 7);
        assertNull(shadowOf(MyApplication.instance).getNextStartedActivity());

        // Opens on the second photo, so the long press below targets page 1.
        ImagePreviewActivity.start(page, items, 1, 65282);
        ImagePreviewActivity preview = launch(ImagePreviewActivity.class, shadowOf(MyApplication.instance).getNextStartedActivity());
        assertEquals(1, preview.currentIndex);
        longPress(preview, (PreviewItemFragment) preview.adapter.getItem(1));
        // Removal takes two steps: the sheet's remove row, then a confirming dialog with its own
        // remove row.
        tapRow(shownDialog(), "移除");
        Dialog confirm = shownDialog();
        assertEquals("确认移除吗？\n移除\n取消\n", texts(confirm.getWindow().getDecorView()));
        tapRow(confirm, "移除");
        assertEquals(1, preview.adapter.getCount());
        // With a single photo left the dot row is hidden, and the preview stays open rather than
        // finishing.
        assertEquals(android.view.View.GONE, preview.findViewById(R.id.ll_indicator).getVisibility());
        assertFalse(preview.isFinishing());

        // Back returns RESULT_OK with the remaining items in the result intent.
        preview.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        List<Item> left = SelectionIntents.getItems(shadowOf(preview).getResultIntent());
        assertEquals(1, left.size());
        // The photo left is the first one, because the second was the one shown and removed.
        assertEquals(items.get(0).getPath(), left.get(0).getPath());
    }
}
