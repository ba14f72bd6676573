/*
 * Keeps the picker's result-list extra keys in one place and reads and writes those lists on an
 * Intent.
 */
package com.test;

import android.content.Intent;
import android.net.Uri;

import com.example.myapplication.imagePicker.bean.Item;

import java.util.ArrayList;
import java.util.List;

public final class SelectionIntents {
	private static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
	private static final String EXTRA_RESULT_SELECTION_ITEM = "extra_result_selection_item";

	public static void putItems(Intent intent,ArrayList<Item> result){
		intent.putParcelableArrayListExtra(SelectionIntents.EXTRA_RESULT_SELECTION_ITEM, result);
	}

	public static List<Item> getItems(Intent intent){
		return intent.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION_ITEM);
	}

	public static List<Uri> getUris(Intent intent) {
		// Reads the key that finishWithSelection writes directly with putParcelableArrayListExtra.
		return intent.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
	}
}
