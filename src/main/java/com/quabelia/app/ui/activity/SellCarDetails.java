/*
 * Shows one car-for-sale record and lets the user act on it. The car id and an optional state come
 * from the launching Intent, and initView adjusts the two buttons by that state. loadData asks the
 * SellCarDetailsPresenter2 held as presenter to fetch the details, and onClick sends shelf
 * toggles, a contact request or a phone request through the same presenter. For the contact
 * request, the user id, name, price and location are read from the SellCarDetailsPresenter held as
 * model. Leaving by the title back view or by the hardware back key both return result code 100
 * with a bottomdetail extra of 1.
 */
package com.quabelia.app.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseActivity;
import com.quabelia.app.utils.sunUi.circularImage.CircularImage;
import com.test.SellCarDetailsPresenter;
import com.test.ClickGuard;
import com.test.LoadingDialog;
import com.test.SellCarDetailsPresenter2;

import java.util.HashMap;

public class SellCarDetails extends BaseActivity implements
		View.OnClickListener {
	public LinearLayout sellLayout;
	private String state;
	public LinearLayout mainLayout;
	public String carId;
	public TextView areaText;
	public TextView backView;
	public TextView hiddenText;
	public Button firstButton;
	public Button secondButton;

	public TextView nameText;
	public TextView priceText;
	public TextView addressText;
	public TextView address2Text;
	public TextView address3Text;
	public TextView codeText;
	public TextView modelNameText;
	public CircularImage storeImage;

	public int pageSize = 10;
	public LoadingDialog loadingDialog;

	/**
	 * loadData and onClick cast presenter to SellCarDetailsPresenter2, the type built by
	 * makePresenter.
	 */
	@Override
	public Object createPresenter() {
		return makePresenter();
	}

	/**
	 * onClick reads the contact fields by casting model to SellCarDetailsPresenter, the type built
	 * by newModel.
	 */
	@Override
	public Object createModel() {
		return newModel();
	}

	/**
	 * Protected factory, so a subclass can supply a different presenter.
	 */
	protected SellCarDetailsPresenter2 makePresenter() {
		return new SellCarDetailsPresenter2(this);
	}

	protected SellCarDetailsPresenter newModel() {
		return new SellCarDetailsPresenter(this);
	}

	@Override
	public void initView() {
		// The dialog is shown at once and cannot be dismissed by touching outside it.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage("加载中...");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		mainLayout = (LinearLayout) this.findViewById(R.id.ll);
		areaText = (TextView) this.findViewById(R.id.quyu);
		backView = (TextView) this.findViewById(R.id.left_back);
		fixTitlePadding(findViewById(R.id.rl_title));
		this.storeImage = (CircularImage) this
				.findViewById(R.id.storeshoupenqi);
		this.nameText = (TextView) findViewById(R.id.name);
		this.priceText = (TextView) findViewById(R.id.price);
		this.addressText = (TextView) this.findViewById(R.id.add);
		this.address2Text = (TextView) this.findViewById(R.id.add2);
		this.address3Text = (TextView) this.findViewById(R.id.add3);
		this.codeText = (TextView) this.findViewById(R.id.bianhao);
		this.modelNameText = (TextView) findViewById(R.id.specific_model_name);
		this.firstButton = (Button) findViewById(R.id.btn1);
		this.secondButton = (Button) findViewById(R.id.btn2);
		this.hiddenText = (TextView) this.findViewById(R.id.textview);
		// This text starts hidden.
		this.hiddenText.setVisibility(View.GONE);
		sellLayout = (LinearLayout) this.findViewById(R.id.ll_sell);
		Intent intent = getIntent();
		// carId is sent as id in every request this screen makes, and it is null if the launcher
		// gave no key extra.
		carId = intent.getStringExtra("key");

		try {
			// state stays null when the extra is absent, and that sends the first button down the
			// contact path in onClick.
			state = intent.getStringExtra("state");

		} catch (Exception e) {
			e.printStackTrace();

		}
		// States 1 and 2 hide the second button and relabel the first as a shelf toggle. Any other
		// value, or null, leaves both buttons as laid out.
		if (state != null) {
			if (state.equals("1")) {
				this.secondButton.setVisibility(View.GONE);
				this.firstButton.setText("(已上架)点击下架");
			} else if (state.equals("2")) {
				this.secondButton.setVisibility(View.GONE);
				this.firstButton.setText("(已下架)点击上架");
			}
		}
	}

	@Override
	public void initData() {
		this.backView.setOnClickListener(this);
		this.firstButton.setOnClickListener(this);
		this.secondButton.setOnClickListener(this);

	}

	/**
	 * 加载车 商详情
	 */

	@Override
	public void loadData() {
		// The details request carries only the car id.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", carId);
		((SellCarDetailsPresenter2) presenter).request(params,
				"api/v1/AppSellCar/details");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back:
			Intent intent = new Intent();
			intent.putExtra("bottomdetail", "1");
			setResult(100, intent);
			finish();
			break;
		case R.id.btn1:
			// ClickGuard throttles repeated taps. A rejected tap returns before the dialog is
			// shown, so no request goes out.
			if (!ClickGuard.isClickAllowed())
				return;
			loadingDialog.setMessage("请求中...");
			loadingDialog.show();
			// State 1 asks for state 2, and any other non-null state asks for state 1, both on the
			// uppershelf endpoint with model 2. For example, state 2 sends id, model 2 and state
			// 1.
			if (state != null) {
				if (state.equals("1")) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("id", carId);
					params.put("model", "2");
					params.put("state", "2");
					((SellCarDetailsPresenter2) presenter).request(params,
							"api/v1/releasemanager/uppershelf");
				} else {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("id", carId);
					params.put("model", "2");
					params.put("state", "1");
					((SellCarDetailsPresenter2) presenter).request(params,
							"api/v1/releasemanager/uppershelf");
				}
			} else {
				// With no state, the button sends a contact request built from the model's fields,
				// and uId + "" turns the user id into text.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("module", "1");
				params.put("u_id", ((SellCarDetailsPresenter) model).uId + "");
				params.put("name", ((SellCarDetailsPresenter) model).machineName);
				params.put("id", carId);
				params.put("price", ((SellCarDetailsPresenter) model).price);
				params.put("vehicle_province_name",
						((SellCarDetailsPresenter) model).vehicleProvinceName);
				params.put("vehicle_city_name",
						((SellCarDetailsPresenter) model).vehicleCityName);
				((SellCarDetailsPresenter2) presenter).request(params,
						"api/v1/contactme/contactme");
			}
			break;

		case R.id.btn2:
			// The phone request runs without the click guard or the loading dialog.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", carId);
			((SellCarDetailsPresenter2) presenter).request(params,
					"api/v1/appsellcar/phone");
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, with repeat count 0, is handled here, giving the same result
		// as the title back view. Held-key repeats and all other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			Intent intent = new Intent();
			intent.putExtra("bottomdetail", "1");
			setResult(100, intent);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public int getLayoutId() {
		return R.layout.sell_car_details;
	}

}
