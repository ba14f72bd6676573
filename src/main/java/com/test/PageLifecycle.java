/*
 * Declares fragment-style lifecycle callbacks, from attach through view creation, start, resume,
 * pause, stop and destroy to detach, so an object can receive these hooks.
 */
package com.test;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface PageLifecycle {
	View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
					  @Nullable Bundle savedInstanceState);
	void onAttach(Context context);
	void onCreate(@Nullable Bundle savedInstanceState);
	void onViewCreated(View view, @Nullable Bundle savedInstanceState);
	void onStart();
	void onSaveInstanceState(Bundle outState);
	void onResume();
	void onPause();
	void onStop();
	void onDestroy();
	void onDestroyView();
	void onDetach();
}
