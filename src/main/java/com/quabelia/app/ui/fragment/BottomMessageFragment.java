package com.quabelia.app.ui.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelia.app.R;
import com.quabelia.app.base.baseui.BaseFragment;
import com.quabelia.app.ui.activity.HistorySuggestActivity;
import com.quabelia.app.ui.activity.IndexActivity;
import com.quabelia.app.ui.activity.NoticeMessageActivity;
import com.quabelia.app.ui.activity.OrderMessageActivity;
import com.test.MessageBadgePresenter;
import com.test.MessageFragmentRef;

import java.util.HashMap;

public class BottomMessageFragment extends BaseFragment implements View.OnClickListener {

	public SwipeRefreshLayout refreshLayout;
	public RelativeLayout noticeLayout;
	public RelativeLayout feedbackLayout;
	public RelativeLayout ordersLayout;
	public ImageView sysNumIcon;
	public TextView orderUnreadText;
	public ImageView sysNumIcon1;
	public TextView noticeUnreadText;

	@Override
	public Object createPresenter() {
		return makePresenter();
	}

	@Override
	public Object createModel() {
		return newMessageModel();
	}

	protected MessageFragmentRef makePresenter() {
		return new MessageFragmentRef(this);
	}

	protected MessageBadgePresenter newMessageModel() {
		return new MessageBadgePresenter(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_message;
	}

	@Override
	public void initView() {
		refreshLayout = rootView.findViewById(R.id.srl_bottom_home);
		noticeLayout = rootView.findViewById(R.id.rl_notice_message);
		feedbackLayout = rootView.findViewById(R.id.rl_feedback_message);
		ordersLayout = rootView.findViewById(R.id.rl_orders_message);
		sysNumIcon = rootView.findViewById(R.id.tv_sys_num);
		orderUnreadText = rootView.findViewById(R.id.orderunread);
		sysNumIcon1 = rootView.findViewById(R.id.tv_sys_num1);
		noticeUnreadText = rootView.findViewById(R.id.noticeunread);

		View rlTitle = rootView.findViewById(R.id.rl_title);
		fixTitlePadding(rlTitle);
	}

	@Override
	public void initData() {
		noticeLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		ordersLayout.setOnClickListener(this);
		sysNumIcon.setOnClickListener(this);
		orderUnreadText.setOnClickListener(this);
		sysNumIcon1.setOnClickListener(this);
		noticeUnreadText.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		if (!loaded) return;
		HashMap<String, String> params = new HashMap<>();
		((MessageFragmentRef) presenter).requestData(params, "api/v1/news/noticeunread");
		((MessageFragmentRef) presenter).requestData(params, "api/v1/news/orderunread");

		refreshLayout.setOnRefreshListener(this :: refreshData);
	}

	private void refreshData() {
		loadData();
		refreshLayout.setRefreshing(false);
	}

	public void reloadData() {
		loadData();
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_notice_message://公告消息
				Intent notice = new Intent(getActivity(), NoticeMessageActivity.class);
				startActivityForResult(notice, 1);
				break;
			case R.id.rl_feedback_message://反馈消息
				Intent feedback = new Intent(getActivity(), HistorySuggestActivity.class);
				startActivity(feedback);
				break;
			case R.id.rl_orders_message://订单消息
				Intent orders = new Intent(getActivity(), OrderMessageActivity.class);
				startActivityForResult(orders, 2);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//获取到ordermessage返回的消息类型跳转给首页刷新内容
		if (requestCode == 1 && resultCode == 100) {
			loadData();
		} else if (requestCode == 2 && resultCode == 200) {
			loadData();
		} else if (requestCode == 2 && resultCode == 300) {
			((IndexActivity) getActivity()).viewPager.setCurrentItem(4);
		}
	}
}
