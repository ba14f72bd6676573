/*
 * Abstract factory that builds a MediaItemView for an Item in a given Context.
 */
package com.test;

import android.content.Context;

import com.example.myapplication.imagePicker.bean.Item;

public abstract class ItemViewFactory {

	public abstract MediaItemView createView(Context context, Item item);

}
