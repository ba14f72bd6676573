/*
 * Hosts a rich text editor with a formatting toolbar, a sliding color palette, image picking and a
 * submit path that returns the editor's HTML. onCreate reads the last saved draft from SpUtil and
 * wires the editor and toolbar. loadData later pushes that draft into the editor through the
 * presenter after a one-second delay, unless the "goodTag" extra is 1. The image button asks the
 * presenter to check permissions; a permission result with request code 100 opens the picker, and
 * onActivityResult turns the returned Uris into file paths that are recorded in imageHolder and
 * uploaded through the presenter. Submitting saves the HTML as the new draft unless goodTag is 1,
 * then returns it with result code 600.
 */
package com.quabelia.app.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.myapplication.imagePicker.zhiMyDiyPackage.PickerPhotoActivity;
import com.example.zhouqiong.richeditotandroid.ui.WebDataActivity;
import com.example.zhouqiong.richeditotandroid.view.ColorPickerView;
import com.example.zhouqiong.richeditotandroid.view.RichEditor;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.test.RichEditionPresenter;
import com.test.SpUtil;
import com.test.ActivityInitializer;
import com.test.FileSelection;
import com.test.UriPathUtils;
import com.test.StatusBarHelper;
import com.test.LoadingDialog;
import com.test.SelectionIntents;
import com.test.RichEditionActivityPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RichEditionActivity extends BaseActivity implements View.OnClickListener {

    public RichEditor editor;
    private TextView buttonTextColor;
    private TextView buttonImage;
    private ImageView buttonBold;
    private ImageView buttonItalic;
    private ImageView buttonUnderline;
    private ImageView buttonStrikethrough;
    private ImageView buttonBlockquote;
    private TextView buttonPreview;
    private ImageView buttonAlignLeft;
    private ImageView buttonAlignRight;
    private ImageView buttonAlignCenter;
    private ImageView buttonIndent;
    private ImageView buttonOutdent;
    private ImageView buttonListUl;
    private ImageView buttonListOl;
    private ImageView buttonSubscript;
    private ImageView buttonSuperscript;
    private LinearLayout colorPickerLayout;
    /**
     * The palette's natural height, measured once in measurePaletteHeight; it is the end value of
     * every expand animation.
     */
    private int paletteHeight;

    /**
     * Each of these flags only decides which icon its toolbar button shows. It flips on every
     * click and is never read back from the editor, so it mirrors clicks rather than the
     * formatting at the cursor.
     */
    boolean boldOn = false;
    /**
     * Set when a palette animation starts and cleared in that animation's end listener, so
     * color-button clicks during an animation are ignored.
     */
    boolean colorPickerAnimating = false;
    boolean listOlOn = false;
    boolean listUlOn = false;
    boolean underlineOn = false;
    boolean italicOn = false;
    boolean alignLeftOn = false;
    boolean alignRightOn = false;
    boolean alignCenterOn = false;
    boolean indentOn = false;
    boolean outdentOn = false;
    boolean blockquoteOn = false;
    boolean strikethroughOn = false;
    boolean superscriptOn = false;
    boolean subscriptOn = false;

    /**
     * Draft HTML loaded in onCreate; it stays an empty string until then.
     */
    private String savedDiary = "";
    public List<Uri> selectedUris;

    public ArrayList<String> selectedPaths;
    public ArrayList<String> uploadedPaths;

    /**
     * Request code for the picker launch; onActivityResult compares against this field, which
     * stays 0.
     */
    int requestCode = 0;
    /**
     * checkState and currentSelection are read back from each picker result and sent again on the
     * next launch, so picker state carries over between launches.
     */
    private boolean checkState;
    private int currentSelection;
    /**
     * Read from the intent in loadData; the value 1 skips both restoring the draft and saving it
     * on submit.
     */
    private int goodTag = 0;

    public LoadingDialog progressDialog;
    public TextView submitButton;
    public FileSelection imageHolder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public Object createPresenter() {
        return buildPresenter();
    }

    @Override
    public Object createModel() {
        return buildModel();
    }

    protected RichEditionActivityPresenter buildPresenter() {
        return new RichEditionActivityPresenter(this);
    }

    /**
     * The model slot is filled with a RichEditionPresenter, while the presenter slot gets a
     * RichEditionActivityPresenter from buildPresenter.
     */
    protected RichEditionPresenter buildModel() {
        return new RichEditionPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the draft under the same names that the submit branch writes, so the last
        // submitted HTML comes back here.
        savedDiary = SpUtil.getString(MyApplication.instance, "userEditor", "diarys");
        StatusBarHelper.applyStatusBarMode(this, true);
        ActivityInitializer.init(this);
        // Views must be bound before setToolbarListeners, which dereferences every button field.
        initEditorViews();
        setToolbarListeners();
    }


    @Override
    public void loadData() {
        try {
            // getIntExtra returns 0 when the extra is absent, so only an explicit 1 skips the
            // restore.
            goodTag = getIntent().getIntExtra("goodTag", 0);
            if (goodTag == 1) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nothing is restored when no draft is stored.
        if (savedDiary == null || savedDiary.equals("")) {return;}
        Log.i("diarys", savedDiary);
        // Strips every <p> and </p> tag, e.g. "<p>a</p><p>b</p>" becomes "ab". The local name
        // shadows the field.
        final String savedDiary = this.savedDiary.replace("<p>", "").replace("</p>", "");

        editor.focusEditor();
        // Handler() binds to the calling thread's looper, so the insertion runs on that thread
        // 1000 ms after the editor is focused.
        new Handler().postDelayed(() -> setEditorContent(savedDiary), 1000);
    }

    /**
     * The cast requires the base class's presenter field to hold a RichEditionActivityPresenter;
     * any other type throws ClassCastException.
     */
    private void setEditorContent(String savedDiary) {
        ((RichEditionActivityPresenter) presenter).insertRichContent(savedDiary);
    }

    @Override
    public void initView() {
        submitButton = (TextView) findViewById(R.id.tv_submit);
        // Gets one entry per picked file in loadSelectedImages.
        imageHolder = new FileSelection();
        selectedPaths = new ArrayList<>();
        uploadedPaths = new ArrayList<>();
        progressDialog = new LoadingDialog(this);
        // The upload progress message starts at 0%.
        progressDialog.setMessage("上传图片中" + 0 + "%");
    }

    private void initEditorViews() {
        setupEditor();
        bindToolbarViews();
        setupColorPicker();
    }

    private void setupEditor() {
        editor = (RichEditor) findViewById(R.id.re_main_editor);
        editor.setBackgroundColor(Color.TRANSPARENT);
        editor.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        editor.setEditorFontSize(18);
        editor.setEditorFontColor(Color.BLACK);
        editor.setEditorBackgroundColor(Color.WHITE);
        editor.setPadding(10, 10, 10, 10);
        editor.setPlaceholder("请输入编辑内容");
    }

    private void setupColorPicker() {
        ColorPickerView colorPickerView = (ColorPickerView) findViewById(R.id.cpv_main_color);
        // Each color change recolors the swatch button and applies the color to the editor text;
        // touch start and stop do nothing.
        colorPickerView.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onStartTrackingTouch(ColorPickerView picker) {
                // Nothing
            }

            @Override
            public void onColorChanged(ColorPickerView picker, int color) {
                buttonTextColor.setBackgroundColor(color);
                editor.setTextColor(color);
            }

            @Override
            public void onStopTrackingTouch(ColorPickerView picker) {
                // Nothing
            }
        });
    }


    private void bindToolbarViews() {
        buttonBold = (ImageView) findViewById(R.id.button_bold);
        buttonTextColor = (TextView) findViewById(R.id.button_text_color);
        colorPickerLayout = (LinearLayout) findViewById(R.id.ll_main_color);

        buttonPreview = (TextView) findViewById(R.id.tv_main_preview);
        buttonImage = (TextView) findViewById(R.id.button_image);
        buttonListOl = (ImageView) findViewById(R.id.button_list_ol);
        buttonListUl = (ImageView) findViewById(R.id.button_list_ul);
        buttonUnderline = (ImageView) findViewById(R.id.button_underline);
        buttonItalic = (ImageView) findViewById(R.id.button_italic);
        buttonAlignLeft = (ImageView) findViewById(R.id.button_align_left);
        buttonAlignRight = (ImageView) findViewById(R.id.button_align_right);
        buttonAlignCenter = (ImageView) findViewById(R.id.button_align_center);
        buttonIndent = (ImageView) findViewById(R.id.button_indent);
        buttonOutdent = (ImageView) findViewById(R.id.button_outdent);
        buttonBlockquote = (ImageView) findViewById(R.id.action_blockquote);
        buttonStrikethrough = (ImageView) findViewById(R.id.action_strikethrough);
        buttonSuperscript = (ImageView) findViewById(R.id.action_superscript);
        buttonSubscript = (ImageView) findViewById(R.id.action_subscript);
        // Called after colorPickerLayout is bound, because the measurement dereferences it.
        measurePaletteHeight();
    }

    /**
     * Measures with UNSPECIFIED width and height, so paletteHeight is the layout's unconstrained
     * content height. An explicit measure call works even while the layout is GONE.
     */
    private void measurePaletteHeight() {
        float density = getResources().getDisplayMetrics().density;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        colorPickerLayout.measure(widthMeasureSpec, heightMeasureSpec);
        paletteHeight = colorPickerLayout.getMeasuredHeight();
    }

    /**
     * Every toolbar button shares this activity as its listener, and onClick dispatches by view
     * id. The submit button is wired separately in initData.
     */
    private void setToolbarListeners() {
        buttonBold.setOnClickListener(this);
        buttonTextColor.setOnClickListener(this);
        buttonPreview.setOnClickListener(this);
        buttonImage.setOnClickListener(this);
        buttonListOl.setOnClickListener(this);
        buttonListUl.setOnClickListener(this);
        buttonUnderline.setOnClickListener(this);
        buttonItalic.setOnClickListener(this);
        buttonAlignLeft.setOnClickListener(this);
        buttonAlignRight.setOnClickListener(this);
        buttonAlignCenter.setOnClickListener(this);
        buttonIndent.setOnClickListener(this);
        buttonOutdent.setOnClickListener(this);
        buttonBlockquote.setOnClickListener(this);
        buttonStrikethrough.setOnClickListener(this);
        buttonSuperscript.setOnClickListener(this);
        buttonSubscript.setOnClickListener(this);
    }

    @Override
    public void initData() {
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Each formatting branch swaps the icon first, showing the underscore-suffixed drawable
        // while its flag is on. It then flips the flag and sends one toggle command to the editor.
        if (id == R.id.button_bold) {
            if (boldOn) {
                buttonBold.setImageResource(R.mipmap.bold);
            } else {
                buttonBold.setImageResource(R.mipmap.bold_);
            }
            boldOn = !boldOn;
            editor.setBold();
        } else if (id == R.id.button_text_color) {
            // Drops the click while a palette animation is running.
            if (colorPickerAnimating) return;
            colorPickerAnimating = true;
            // GONE means collapsed, so it expands from 0 to paletteHeight; otherwise it collapses
            // from the current height to 0.
            if (colorPickerLayout.getVisibility() == View.GONE) {
                expandPalette(colorPickerLayout);
            } else {
                collapsePalette(colorPickerLayout);
            }
        } else if (id == R.id.button_image) {
            // Focuses the editor when it has no HTML yet, then asks the presenter to check
            // permissions before any picker opens.
            if (editor.getHtml() == null) {
                editor.focusEditor();
            }
            ((RichEditionActivityPresenter) presenter).checkStoragePermission();
        } else if (id == R.id.button_list_ol) {
            if (listOlOn) {
                buttonListOl.setImageResource(R.mipmap.list_ol);
            } else {
                buttonListOl.setImageResource(R.mipmap.list_ol_);
            }
            listOlOn = !listOlOn;
            editor.setNumbers();
        } else if (id == R.id.button_list_ul) {
            if (listUlOn) {
                buttonListUl.setImageResource(R.mipmap.list_ul);
            } else {
                buttonListUl.setImageResource(R.mipmap.list_ul_);
            }
            listUlOn = !listUlOn;
            editor.setBullets();
        } else if (id == R.id.button_underline) {
            if (underlineOn) {
                buttonUnderline.setImageResource(R.mipmap.underline);
            } else {
                buttonUnderline.setImageResource(R.mipmap.underline_);
            }
            underlineOn = !underlineOn;
            editor.setUnderline();
        } else if (id == R.id.button_italic) {
            if (italicOn) {
                buttonItalic.setImageResource(R.mipmap.lean);
            } else {
                buttonItalic.setImageResource(R.mipmap.lean_);
            }
            italicOn = !italicOn;
            editor.setItalic();
        } else if (id == R.id.button_align_left) {
            if (alignLeftOn) {
                buttonAlignLeft.setImageResource(R.mipmap.align_left);
            } else {
                buttonAlignLeft.setImageResource(R.mipmap.align_left_);
            }
            alignLeftOn = !alignLeftOn;
            editor.setAlignLeft();
        } else if (id == R.id.button_align_right) {
            if (alignRightOn) {
                buttonAlignRight.setImageResource(R.mipmap.align_right);
            } else {
                buttonAlignRight.setImageResource(R.mipmap.align_right_);
            }
            alignRightOn = !alignRightOn;
            editor.setAlignRight();
        } else if (id == R.id.button_align_center) {
            if (alignCenterOn) {
                buttonAlignCenter.setImageResource(R.mipmap.align_center);
            } else {
                buttonAlignCenter.setImageResource(R.mipmap.align_center_);
            }
            alignCenterOn = !alignCenterOn;
            editor.setAlignCenter();
        } else if (id == R.id.button_indent) {
            if (indentOn) {
                buttonIndent.setImageResource(R.mipmap.indent);
            } else {
                buttonIndent.setImageResource(R.mipmap.indent_);
            }
            indentOn = !indentOn;
            editor.setIndent();
        } else if (id == R.id.button_outdent) {
            if (outdentOn) {
                buttonOutdent.setImageResource(R.mipmap.outdent);
            } else {
                buttonOutdent.setImageResource(R.mipmap.outdent_);
            }
            outdentOn = !outdentOn;
            editor.setOutdent();
        } else if (id == R.id.action_blockquote) {
            if (blockquoteOn) {
                buttonBlockquote.setImageResource(R.mipmap.blockquote);
            } else {
                buttonBlockquote.setImageResource(R.mipmap.blockquote_);
            }
            blockquoteOn = !blockquoteOn;
            editor.setBlockquote();
        } else if (id == R.id.action_strikethrough) {
            if (strikethroughOn) {
                buttonStrikethrough.setImageResource(R.mipmap.strikethrough);
            } else {
                buttonStrikethrough.setImageResource(R.mipmap.strikethrough_);
            }
            strikethroughOn = !strikethroughOn;
            editor.setStrikeThrough();
        } else if (id == R.id.action_superscript) {
            if (superscriptOn) {
                buttonSuperscript.setImageResource(R.mipmap.superscript);
            } else {
                buttonSuperscript.setImageResource(R.mipmap.superscript_);
            }
            superscriptOn = !superscriptOn;
            editor.setSuperscript();
        } else if (id == R.id.action_subscript) {
            if (subscriptOn) {
                buttonSubscript.setImageResource(R.mipmap.subscript);
            } else {
                buttonSubscript.setImageResource(R.mipmap.subscript_);
            }
            subscriptOn = !subscriptOn;
            editor.setSubscript();
        } else if (id == R.id.tv_submit) {
            // Only a null from getHtml counts as empty here; an empty string still passes through.
            if (editor.getHtml() == null) {
                Toast.makeText(MyApplication.instance, "提交内容为空", Toast.LENGTH_SHORT).show();
                return;
            }
            String diarys = editor.getHtml();
            // The stored HTML becomes the draft that onCreate reads on the next launch.
            if (goodTag != 1) SpUtil.putString(MyApplication.instance, "userEditor", "diarys", diarys);
            Intent i = new Intent();
            i.putExtra("diarys", diarys);
            // The caller must match result code 600 to receive the "diarys" extra.
            setResult(600, i);
            finish();
        } else if (id == R.id.tv_main_preview) {
            Intent intent = new Intent(this, WebDataActivity.class);
            String diarys = editor.getHtml();
            // The preview screen gets an empty string instead of null.
            intent.putExtra("diarys", diarys == null ? "" : diarys);
            startActivity(intent);

        }
    }

    /**
     * 启动相册选择
     */
    public void openImagePicker() {
        // Launches the picker with an empty selection list plus the carried-over current selection
        // and checkState. It uses requestCode so that onActivityResult can match the result.
        Intent intent = new Intent(MyApplication.instance, PickerPhotoActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("state_selection", new ArrayList<>());
        extras.putInt("state_current_selection", currentSelection);
        extras.putBoolean("checkState", checkState);
        intent.putExtras(extras);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is not used; all three permissions are re-checked directly, so the picker
        // opens only when read, write and camera are all granted at this moment.
        boolean read = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean write = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean camera = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        // Other request codes fall through without any action.
        if (requestCode == 100) {
            if (read && write && camera) {
                openImagePicker();
            } else {
                Toast.makeText(MyApplication.instance, "打开系统相册需设置必要权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择图片返回
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            // Both a result intent and its extras are required; otherwise it returns before any
            // state changes.
            if (data == null || data.getExtras() == null) return;
            checkState = data.getBooleanExtra("checkState", false);
            // getInt yields 0 when the key is missing.
            currentSelection = data.getExtras().getInt("state_current_selection");
            selectedUris = SelectionIntents.getUris(data);
            Log.d("Matisse", "mSelected: " + selectedUris);
            // Image loading starts only when at least one Uri came back.
            if (selectedUris != null && selectedUris.size() > 0) loadSelectedImages();
        }
    }

    /**
     * Resets imageHolder, then resolves each Uri to a file path, records that file with the flag
     * false and starts an upload. For example, 3 Uris give 3 put calls and 3 upload calls, with
     * count left at 0 for the presenter's side.
     */
    public void loadSelectedImages() {
        imageHolder.fileFlags.clear();
        imageHolder.count = 0;
        for (int i = 0; i < selectedUris.size(); i++) {
            String path = UriPathUtils.getPath(MyApplication.instance, selectedUris.get(i));
            File file = new File(path);
            imageHolder.fileFlags.put(file, false);
            ((RichEditionActivityPresenter) presenter).uploadImage(path);
        }
    }

    /**
     * The layout is made visible before animating so the height changes are drawn. Its height
     * grows from 0 to paletteHeight.
     */
    private void expandPalette(LinearLayout colorPickerLayout) {
        colorPickerLayout.setVisibility(View.VISIBLE);
        ValueAnimator animator = createHeightAnimator(colorPickerLayout, 0, paletteHeight);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                colorPickerAnimating = false;
            }
        });
        animator.start();
    }

    /**
     * Shrinks from the current on-screen height to 0 and sets GONE only in the end listener, so
     * the view stays visible while it shrinks.
     */
    private void collapsePalette(LinearLayout view) {
        ValueAnimator animator = createHeightAnimator(view, view.getHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                colorPickerAnimating = false;
            }
        });
        animator.start();
    }

    /**
     * Uses ValueAnimator's default 300 ms duration and interpolator; callers attach their own end
     * listeners before start.
     */
    private ValueAnimator createHeightAnimator(View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(valueAnimator -> applyAnimatedHeight(view, valueAnimator));
        return animator;
    }

    /**
     * Writes each frame's value into layoutParams.height and reassigns the params so the view lays
     * out again. After an expand the height stays fixed at paletteHeight, and after a collapse it
     * stays 0 until the next expand.
     */
    private static void applyAnimatedHeight(View view, ValueAnimator valueAnimator) {
        int value = (Integer) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = value;
        view.setLayoutParams(layoutParams);
    }
}
