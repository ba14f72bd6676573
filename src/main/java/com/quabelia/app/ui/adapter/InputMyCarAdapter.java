/*
 * Binds each row of a listings screen, choosing one of six sub-layouts (item_one to item_sex) from
 * the owning activity's carModel value "1" to "6", hiding the other five and filling the shown one
 * from the InputMyCarsBean. Taps start a detail or edit screen with startActivityForResult and
 * request code 1, so results go back to that activity. In editing mode each row's checkbox adds or
 * removes the item id in the activity's selectedIds list and rewrites the delete button label with
 * the count. A touch listener records the press point, and a long press sends it with the row
 * position to longClickListener. The activity is reached through a soft reference on every use,
 * and the fields checkBox, alreadySelected and the touch coordinates are shared by all rows.
 */
package com.quabelia.app.ui.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabelia.app.MyApplication;
import com.quabelia.app.R;
import com.quabelia.app.bean.InputMyCarsBean;
import com.quabelia.app.bean.LetBean;
import com.quabelia.app.ui.activity.ApplicantInfoActivity;
import com.quabelia.app.ui.activity.HelpSellCarActivity;
import com.quabelia.app.ui.activity.InputMyCarsActivity;
import com.quabelia.app.ui.activity.LeaseCarDetails;
import com.quabelia.app.ui.activity.LetDatail;
import com.quabelia.app.ui.activity.RecruitmentInfoActivity;
import com.quabelia.app.ui.activity.SellCarDetails;
import com.quabelia.app.utils.sunUi.circularImage.CircularImage;
import com.test.ImageLoader;
import com.test.StringJoinUtils;
import com.test.ToastUtil;
import com.test.PriceUtils;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InputMyCarAdapter extends BaseQuickAdapter<InputMyCarsBean, BaseViewHolder> {
    /**
     * Renders a seconds timestamp as year and month; branches "3" and "4" use it for their time
     * text.
     */
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    /**
     * Adds a year prefix to the info line in branches "1" and "2", only when factory_time is
     * non-zero.
     */
    private final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy年");
    /**
     * Renders create_time as year/month/day in branches "1" and "2".
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Every bind, click and checkbox callback calls get() on this reference to read carModel,
     * editing, selectedIds and deleteButton, and to start screens.
     */
    SoftReference<InputMyCarsActivity> activityRef;
    /**
     * Overwritten with item.state on every bind. The detail openers take the tapped row's own
     * state.
     */
    String currentState;
    /**
     * Points at the checkbox of the row most recently bound; the branch for the row's carModel
     * sets it, and the end of the bind method then applies item.isCheck to it.
     */
    CheckBox checkBox;
    /**
     * Shared scratch flag for the checkbox listeners: set when a newly checked id is already in
     * selectedIds so the add is skipped, then set back to false at once so the next check starts
     * from false.
     */
    boolean alreadySelected = false;
    /**
     * Press position captured on ACTION_DOWN by recordTouch: x relative to the row view, y in
     * screen coordinates. notifyLongClick forwards both.
     */
    private float touchX;
    private float touchRawY;

    /**
     * Only a soft reference to the activity is kept; the list and layout go to the base adapter.
     */
    public InputMyCarAdapter(int layoutResId, @Nullable List<InputMyCarsBean> data, InputMyCarsActivity activity) {
        super(layoutResId, data);
        this.activityRef = new SoftReference<>(activity);

    }

    /**
     * Fills one row from item by branching on carModel, wires the row's click, touch and
     * long-press handlers, then syncs the checkbox and the delete label with the activity's
     * selection. Each branch sets all six sub-layout visibilities, because a reused row may still
     * show another branch's layout.
     */
    @Override
    protected void a(BaseViewHolder helper, final InputMyCarsBean item, int position) {
        currentState = item.state;
        // Branch "1": machine title, year plus use hours, price, creation date, region and photo,
        // with a status label and a click that opens the edit screen.
        if (activityRef.get().carModel.equals("1")) {
            helper.itemView.findViewById(R.id.item_two).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_three).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_four).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_fif).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_sex).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_one).setVisibility(View.VISIBLE);
            // An exception while filling text or images is only printed, so the checkbox wiring
            // after this block still runs for the row.
            try {
                helper.setText(R.id.tv_excavator_title, item.machine_name);
                helper.getView(R.id.tv_new).setVisibility(View.GONE);
                StringBuilder showMsgSb = new StringBuilder();
                // factory_time is in seconds, so it is multiplied by 1000 for Date; zero means no
                // year is shown. With factory_time 0 and use_hours 1200 the info reads "1200小时 "
                // with a trailing space.
                if (item.factory_time != 0) {
                    showMsgSb.append(yearFormat.format(new Date(item.factory_time * 1000)));
                    showMsgSb.append(' ');
                }
                showMsgSb.append(item.use_hours).append("小时").append(' ');
                helper.setText(R.id.tv_excavator_info, showMsgSb);
                // Only the exact strings "-999" and "-999.00" mean negotiable here; "12.5" is
                // shown as "12.5万元".
                if (item.price.equals("-999") || item.price.equals("-999.00")) {
                    helper.setText(R.id.tv_excavator_price, "面议");
                } else {
                    helper.setText(R.id.tv_excavator_price, item.price + "万元");
                }
                // The 1000L literal keeps the seconds-to-milliseconds product in long arithmetic.
                helper.setText(R.id.tv_create_time, dateFormat.format(new Date(item.create_time * 1000L)));
                helper.setText(R.id.tv_excavator_info_add, StringJoinUtils.joinWithDash(item.province_name, item.city_name, item.area_name));
                // Corner radius of 3 pixels, and the image is sized to 300 by 300 before it is
                // shown.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3))
                        .override(300, 300);
                ImageLoader.with(activityRef.get()).load(item.photo).apply(options).into((ImageView) helper.getView(R.id.iv_excavator_img));
                // State codes: "1" listed, "2" delisted, "3" under review, "4" sold; any other
                // value sets no text on tv_state.
                if (currentState.equals("1")) {
                    helper.setText(R.id.tv_state, "已上架");
                } else if (item.state.equals("2")) {
                    helper.setText(R.id.tv_state, "已下架");
                } else if (item.state.equals("3")) {
                    helper.setText(R.id.tv_state, "审核中");
                } else if (item.state.equals("4")) {
                    helper.setText(R.id.tv_state, "已出售");
                }
                helper.getView(R.id.item_view).setOnClickListener(v -> openEditCar(item, v));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Checkbox pattern shared by all six branches: the old listener is removed, visibility
            // follows the activity's editing flag, and a new listener bound to this item is
            // attached.
            checkBox = helper.getView(R.id.rdButton_one);
            checkBox.setOnCheckedChangeListener(null);
            if (activityRef.get().editing) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking clears the item's flag and removes the first entry in selectedIds
                    // equal to the item id, by index; if the id is absent the list is unchanged.
                    if (!isChecked) {
                        item.isCheck = false;
                        for (int i = 0; i < activityRef.get().selectedIds.size(); i++) {
                            if (activityRef.get().selectedIds.get(i) == item.id) {
                                activityRef.get().selectedIds.remove(i);
                                break;
                            }
                        }
                    } else {
                        // Checking first looks for the id so it is never added twice. Example:
                        // selectedIds holds [7] and row 7 is checked again after a rebind; the id
                        // is found, nothing is added, the flag resets, and the label stays
                        // "删除(1)".
                        if (activityRef.get().selectedIds.size() > 0) {
                            for (int i = 0; i < activityRef.get().selectedIds.size(); i++) {
                                if (activityRef.get().selectedIds.get(i) == item.id) {
                                    alreadySelected = true;
                                    break;
                                }
                            }
                        }
                        if (!alreadySelected) {
                            activityRef.get().selectedIds.add(item.id);
                        } else {
                            alreadySelected = false;
                        }
                        item.isCheck = true;
                    }
                    // The delete button always shows the current selection size, e.g. three ids
                    // give "删除(3)".
                    String num = String.valueOf(activityRef.get().selectedIds.size());
                    activityRef.get().deleteButton.setText("删除(" + num + ")");

                }
            });
        } else if (activityRef.get().carModel.equals("2")) {
            // Branch "2": a purchase request row with "求购 " before the machine name, a composite
            // info line, price, avatar, region and date; a tap opens the sell-car detail screen.
            helper.itemView.findViewById(R.id.item_two).setVisibility(View.VISIBLE);
            helper.itemView.findViewById(R.id.item_one).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_four).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_three).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_fif).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_sex).setVisibility(View.GONE);

            try {
                helper.setText(R.id.tv_machine_name, "求购 " + item.machine_name);
                StringBuilder showMsgSb = new StringBuilder();
                if (item.factory_time != 0) {
                    showMsgSb.append(yearFormat.format(new Date(item.factory_time * 1000)));
                    showMsgSb.append(' ');
                }
                // Emission codes 1 to 6 add 国一 to 国六排放 and 7 adds 不限排放; other codes add nothing.
                // With discharge 3, vehicle_source 2, no factory time and city "X", the line reads
                // "国三排放 个人车源 X ".
                switch (item.discharge) {
                    case 1:
                        showMsgSb.append("国一排放");
                        showMsgSb.append(' ');
                        break;
                    case 2:
                        showMsgSb.append("国二排放");
                        showMsgSb.append(' ');
                        break;
                    case 3:
                        showMsgSb.append("国三排放");
                        showMsgSb.append(' ');
                        break;
                    case 4:
                        showMsgSb.append("国四排放");
                        showMsgSb.append(' ');
                        break;
                    case 5:
                        showMsgSb.append("国五排放");
                        showMsgSb.append(' ');
                        break;
                    case 6:
                        showMsgSb.append("国六排放");
                        showMsgSb.append(' ');
                        break;
                    case 7:
                        showMsgSb.append("不限排放");
                        showMsgSb.append(' ');
                        break;
                }
                // Source codes: 1 company, 2 personal, 3 any; other values add nothing to the
                // line.
                switch (item.vehicle_source) {
                    case 1:
                        showMsgSb.append("企业车源");
                        showMsgSb.append(' ');
                        break;
                    case 2:
                        showMsgSb.append("个人车源");
                        showMsgSb.append(' ');
                        break;
                    case 3:
                        showMsgSb.append("不限车源");
                        showMsgSb.append(' ');
                        break;
                }
                showMsgSb.append(item.vehicle_city_name).append(' ');
                helper.setText(R.id.machine_message, showMsgSb);
                // Zero, every negative, such as "-999.00", and a null or non-numeric price show as
                // negotiable.
                if (PriceUtils.parsePrice(item.price) <= 0) {
                    helper.setText(R.id.money, "面议");
                } else {
                    helper.setText(R.id.money, item.price + "万元");
                }
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3))
                        .override(300, 300);
                // The avatar goes into a CircularImage with the same 3-pixel corners and 300 by
                // 300 sizing as the other branches.
                ImageLoader.with(activityRef.get()).load(item.head_photo).apply(options).into((CircularImage) helper.getView(R.id.im_machine));
                helper.setText(R.id.add, StringJoinUtils.joinWithDash(item.province_name, item.city_name, item.area_name));
                helper.setText(R.id.tv_create_time2, dateFormat.format(new Date(item.create_time * 1000L)));
                // The id is turned into a string once here, and the lambda captures it together
                // with this item's own state.
                String id = String.valueOf(item.id);
                helper.getView(R.id.item_view).setOnClickListener(v -> openSellCarDetails(id, item.state, v));
            } catch (Exception e) {
                e.printStackTrace();
            }

            checkBox = helper.getView(R.id.rdButton_two);
            checkBox.setOnCheckedChangeListener(null);
            if (activityRef.get().editing) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        item.isCheck = false;
                        for (int i = 0; i < activityRef.get().selectedIds.size(); i++) {
                            if (activityRef.get().selectedIds.get(i) == item.id) {
                                activityRef.get().selectedIds.remove(i);
                                break;
                            }
                        }
                    } else {
                        if (activityRef.get().selectedIds.size() > 0) {
                            for (int i = 0; i < activityRef.get().selectedIds.size(); i++) {
                                if (activityRef.get().selectedIds.get(i) == item.id) {
                                    alreadySelected = true;
                                    break;
                                }
                            }
                        }
                        if (!alreadySelected) {
                            activityRef.get().selectedIds.add(item.id);
                        } else {
                            alreadySelected = false;
                        }
                        item.isCheck = true;
                    }
                    String s = String.valueOf(activityRef.get().selectedIds.size());
                    activityRef.get().deleteButton.setText("删除(" + s + ")");
                }
            });
        } else if (activityRef.get().carModel.equals("3")) {
            // Branch "3": month-level creation time, coverage area, price with its unit,
            // thumbnail, name and region; a tap opens the LetDatail screen. This branch has no try
            // block.
            helper.itemView.findViewById(R.id.item_two).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_one).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_four).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_fif).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_sex).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_three).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_time, monthFormat.format(new Date(item.create_time * 1000L)));
            // Only the first coverage entry is shown. If its province is "全国" only that word
            // appears; otherwise province and city are joined with no separator. An empty list
            // leaves the coverage text empty.
            ArrayList<LetBean.AddressCoverage> addlist = item.addresslist;
            StringBuilder sb = new StringBuilder();
            if (addlist.size() > 0) {
                if (addlist.get(0).province_name.equals("全国")) {
                    sb.append(addlist.get(0).province_name);
                } else {
                    sb.append(addlist.get(0).province_name);
                    sb.append(addlist.get(0).city_name);
                }
            }

            helper.setText(R.id.tv_coverage, sb);
            // The price is parsed as a number: zero or below shows "面议", and a positive value is
            // followed directly by price_type, e.g. "300" plus "元/天" gives "300元/天".
            if (Double.parseDouble(item.price) <= 0) {
                helper.setText(R.id.machine_price, "面议");
            } else {
                helper.setText(R.id.machine_price, item.price + item.price_type);
            }
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3))
                    .override(300, 300);
            // Branch "3" loads its image from thum, not photo or head_photo.
            ImageLoader.with(activityRef.get()).load(item.thum).apply(options).into((ImageView) helper.getView(R.id.im_machine3));
            helper.setText(R.id.tv_machine_name3, item.machine_name);
            helper.setText(R.id.machine_message3, StringJoinUtils.joinWithDash(item.province_name, item.city_name, item.area_name));
            String id = String.valueOf(item.id);
            helper.getView(R.id.item_view).setOnClickListener(v -> openLetDetails(id, item.state, v));
            checkBox = helper.getView(R.id.rdButton_three);
            checkBox.setOnCheckedChangeListener(null);
            if (activityRef.get().editing) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        item.isCheck = false;
                        for (int i = 0; i < activityRef.get().selectedIds.size(); i++) {
                            if (activityRef.get().selectedIds.get(i) == item.id) {
                                activityRef.get().selectedIds.remove(i);
                                break;
                            }
                        }
                    } else {
                        if (activityRef.get().selectedIds.size() > 0) {
                            for (int i = 0; i < activityRef.get().selectedIds.size(); i++) {
                                if (activityRef.get().selectedIds.get(i) == item.id) {
                                    alreadySelected = true;
                                    break;
                                }
                            }
                        }
                        if (!alreadySelected) {
                            activityRef.get().selectedIds.add(item.id);
                        } else {
                            alreadySelected = false;
                        }
                        item.isCheck = true;
                    }
                    String s = String.valueOf(activityRef.get().selectedIds.size());
                    activityRef.get().deleteButton.setText("删除(" + s + ")");
                }
            });
        } else if (activityRef.get().carModel.equals("4")) {
            // Branch "4": user name, avatar, machine name, region, trimmed price with unit and
            // month; a tap opens the lease detail screen.
            helper.itemView.findViewById(R.id.item_two).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_one).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_three).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_four).setVisibility(View.VISIBLE);
            helper.itemView.findViewById(R.id.item_fif).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_sex).setVisibility(View.GONE);
            helper.setText(R.id.lease_name, item.username);
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3))
                    .override(300, 300);
            ImageLoader.with(activityRef.get()).load(item.head_photo).apply(options).into((CircularImage) helper.getView(R.id.lease_iv));
            helper.setText(R.id.lease_xinghao, item.machine_name);
            helper.setText(R.id.lease_add, StringJoinUtils.joinWithDash(item.province_name, item.city_name, item.area_name));
            // Only the exact string "-999.00" shows negotiable; other prices go through
            // formatPrice, so "1500.00" with unit "元/月" shows "1500元/月".
            if (item.price.equals("-999.00")) {
                helper.setText(R.id.lease_money, "面议");
            } else {
                helper.setText(R.id.lease_money, formatPrice(item.price) + item.price_type);
            }
            helper.setText(R.id.lease_time, monthFormat.format(new Date(item.create_time * 1000L)));
            String id = String.valueOf(item.id);
            String img = item.head_photo;
            // A view keeps one click listener, so the next call replaces this one, and a tap opens
            // lease details.
            helper.getView(R.id.item_view).setOnClickListener(v -> doNothing(v));
            helper.getView(R.id.item_view).setOnClickListener(v -> openLeaseDetails(id, item.state, v));
            checkBox = helper.getView(R.id.rdButton_four);
            checkBox.setOnCheckedChangeListener(null);
            if (activityRef.get().editing) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        item.isCheck = false;
                        for (int i = 0; i < activityRef.get().selectedIds.size(); i++) {
                            if (activityRef.get().selectedIds.get(i) == item.id) {
                                activityRef.get().selectedIds.remove(i);
                                break;
                            }
                        }
                    } else {
                        if (activityRef.get().selectedIds.size() > 0) {
                            for (int i = 0; i < activityRef.get().selectedIds.size(); i++) {
                                if (activityRef.get().selectedIds.get(i) == item.id) {
                                    alreadySelected = true;
                                    break;
                                }
                            }
                        }
                        if (!alreadySelected) {
                            activityRef.get().selectedIds.add(item.id);
                        } else {
                            alreadySelected = false;
                        }
                        item.isCheck = true;
                    }
                    String s = String.valueOf(activityRef.get().selectedIds.size());
                    activityRef.get().deleteButton.setText("删除(" + s + ")");
                }
            });
        } else if (activityRef.get().carModel.equals("5")) {
            // Branch "5": the checkbox is wired before the text here. Post, pay and work address
            // are shown with a rounded photo; no fixed size is applied, and a tap opens the
            // applicant screen.
            helper.itemView.findViewById(R.id.item_two).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_one).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_three).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_four).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_sex).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_fif).setVisibility(View.VISIBLE);
            checkBox = helper.getView(R.id.rdButton_fif);
            checkBox.setOnCheckedChangeListener(null);
            if (activityRef.get().editing) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        item.isCheck = false;
                        for (int i = 0; i < activityRef.get().selectedIds.size(); i++) {
                            if (activityRef.get().selectedIds.get(i) == item.id) {
                                activityRef.get().selectedIds.remove(i);
                                break;
                            }
                        }
                    } else {
                        if (activityRef.get().selectedIds.size() > 0) {
                            for (int i = 0; i < activityRef.get().selectedIds.size(); i++) {
                                if (activityRef.get().selectedIds.get(i) == item.id) {
                                    alreadySelected = true;
                                    break;
                                }
                            }
                        }
                        if (!alreadySelected) {
                            activityRef.get().selectedIds.add(item.id);
                        } else {
                            alreadySelected = false;
                        }
                        item.isCheck = true;
                    }
                    String s = String.valueOf(activityRef.get().selectedIds.size());
                    activityRef.get().deleteButton.setText("删除(" + s + ")");
                }
            });
            helper.setText(R.id.name_fif, item.post);
            helper.setText(R.id.pay_price_fif, item.money);
            helper.setText(R.id.workplace_fif, item.address);
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(activityRef.get()).load(item.photo).apply(options).into((CircularImage) helper.getView(R.id.iv_img_fif));
            String id = String.valueOf(item.id);
            helper.getView(R.id.item_view).setOnClickListener(v -> openApplicantDetails(id, item.state, v));
        } else if (activityRef.get().carModel.equals("6")) {
            // Branch "6" has the same structure as "5", but takes its image from head_photo and
            // its fields from work_sex, pay_price_sex and workplace_sex, and a tap opens the
            // recruitment screen.
            helper.itemView.findViewById(R.id.item_two).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_one).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_three).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_four).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_fif).setVisibility(View.GONE);
            helper.itemView.findViewById(R.id.item_sex).setVisibility(View.VISIBLE);
            checkBox = helper.getView(R.id.rdButton_sex);
            checkBox.setOnCheckedChangeListener(null);
            if (activityRef.get().editing) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        item.isCheck = false;
                        for (int i = 0; i < activityRef.get().selectedIds.size(); i++) {
                            if (activityRef.get().selectedIds.get(i) == item.id) {
                                activityRef.get().selectedIds.remove(i);
                                break;
                            }
                        }
                    } else {
                        if (activityRef.get().selectedIds.size() > 0) {
                            for (int i = 0; i < activityRef.get().selectedIds.size(); i++) {
                                if (activityRef.get().selectedIds.get(i) == item.id) {
                                    alreadySelected = true;
                                    break;
                                }
                            }
                        }
                        if (!alreadySelected) {
                            activityRef.get().selectedIds.add(item.id);
                        } else {
                            alreadySelected = false;
                        }
                        item.isCheck = true;
                    }
                    String s = String.valueOf(activityRef.get().selectedIds.size());
                    activityRef.get().deleteButton.setText("删除(" + s + ")");
                }
            });
            helper.setText(R.id.work_sex, item.post);
            helper.setText(R.id.pay_price_sex, item.money);
            helper.setText(R.id.workplace_sex, item.address);
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(3));
            ImageLoader.with(activityRef.get()).load(item.head_photo).apply(options).into((CircularImage) helper.getView(R.id.iv_img_sex));
            String id = String.valueOf(item.id);
            helper.getView(R.id.item_view).setOnClickListener(v -> openRecruitmentDetails(id, item.state, v));
        }
        // Attached to every row after the branch, so any long press can report where the finger
        // went down.
        helper.getView(R.id.item_view).setOnTouchListener((v, event) -> recordTouch(v, event));
        // position is the value passed into this bind, so it is the row index at the time the row
        // was last bound.
        helper.getView(R.id.item_view).setOnLongClickListener(v -> notifyLongClick(position, v));

        // This runs after the new listener is attached, so a change in checked state fires it. The
        // duplicate guard keeps selectedIds unchanged when a checked item is rebound into a box
        // that was unchecked.
        if (item.isCheck) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        // Refreshing the label on every bind keeps the count correct even when no checkbox
        // changes.
        String s = String.valueOf(activityRef.get().selectedIds.size());
        activityRef.get().deleteButton.setText("删除(" + s + ")");
    }

    /**
     * Trims a decimal price only when it has a '.' after the first character. "12.50" becomes
     * "12.5", "12.00" becomes "12." and then "12", "100" keeps its zeros because it has no dot,
     * and ".50" is left as is.
     */
    public static String formatPrice(String price) {
        if (price.indexOf(".") > 0) {
            //正则表达
            price = price.replaceAll("0+?$", "");//去掉后面无用的零
            price = price.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }
        return price;
    }

    /**
     * An empty click handler; in branch "4" it is replaced by the next listener before the row is
     * shown.
     */
    private static void doNothing(View v) {
        return;
    }

    /**
     * Edit opener for branch "1". Items under review (state "3") show a 1000 ms toast and open
     * nothing. Sold items (state "4") pass car "3" and all others pass car "2", with the id under
     * "key".
     */
    private void openEditCar(InputMyCarsBean item, View v) {
        //审核中不能点击
        if (item.state.equals("3")) {
            ToastUtil.showToastForDuration(activityRef.get(), "审核中不能修改", 1000);
            return;
        }
        // The intent is built on the application instance but started from the activity, so the
        // result comes back to that activity with request code 1.
        Intent intent = new Intent(MyApplication.instance, HelpSellCarActivity.class);
        intent.putExtra("key", String.valueOf(item.id));
        if (item.state.equals("4")) {
            intent.putExtra("car", "3");
        } else {
            intent.putExtra("car", "2");
        }
        activityRef.get().startActivityForResult(intent, 1);
    }

    /**
     * The id extra names differ between openers: "key" here and for applicants, "id" for let and
     * lease details, "key2" for recruitment. Each passes the row's state under "state".
     */
    private void openSellCarDetails(String id, String state, View v) {
        Intent intent = new Intent(MyApplication.instance, SellCarDetails.class);
        intent.putExtra("key", id);
        intent.putExtra("state", state);
        activityRef.get().startActivityForResult(intent, 1);
    }

    private void openLetDetails(String id, String state, View v) {
        Intent intent = new Intent(MyApplication.instance, LetDatail.class);
        intent.putExtra("id", id);
        intent.putExtra("state", state);
        activityRef.get().startActivityForResult(intent, 1);
    }

    private void openLeaseDetails(String id, String state, View v) {
        //设备租赁的详情
        Intent intent = new Intent(MyApplication.instance, LeaseCarDetails.class);
        intent.putExtra("id", id);
        intent.putExtra("state", state);
        activityRef.get().startActivityForResult(intent, 1);
    }

    private void openApplicantDetails(String id, String state, View v) {
        Intent intent = new Intent(MyApplication.instance, ApplicantInfoActivity.class);
        intent.putExtra("key", id);
        intent.putExtra("state", state);
        activityRef.get().startActivityForResult(intent, 1);
    }

    private void openRecruitmentDetails(String id, String state, View v) {
        Intent i = new Intent(MyApplication.instance, RecruitmentInfoActivity.class);
        i.putExtra("key2", id);
        i.putExtra("state", state);
        activityRef.get().startActivityForResult(i, 1);
    }

    /**
     * Records only ACTION_DOWN. Returning false leaves the event unconsumed, so the view's own
     * click and long-click handling still runs.
     */
    private boolean recordTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchRawY = event.getRawY();
        }
        return false;
    }

    /**
     * Returns true even without a listener, so the long press counts as handled and no click
     * follows it. The coordinates are those of the last ACTION_DOWN seen on any row.
     */
    private boolean notifyLongClick(int position, View view) {
        if (longClickListener != null) {
            longClickListener.onItemLongPress(position, touchX, touchRawY);
        }
        return true;
    }

    /**
     * Stays null unless it is assigned, and notifyLongClick checks for null before calling
     * onItemLongPress.
     */
    private NewUpdateExcavatorAdapter.ItemLongPressListener longClickListener;
    private List<Boolean> checkStates = new ArrayList<>();

}
