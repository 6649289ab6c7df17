/*
 * Holds a category row's icon, name and entity in the row's tag; CategorySection fills it in
 * createItemView and reads it back when binding and on click.
 */
package com.weltetia.app.reader.util.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.reader.adapter.ValueHolder;

final class CategoryViewHolder3 extends ValueHolder
{
	Object entity;
	ImageView iconImage;
	TextView nameView;

	private CategoryViewHolder3(CategorySection categorysection)
	{
		super();
		outer = categorysection;
	}

	CategoryViewHolder3(CategorySection categorysection, byte byte0)
	{
		this(categorysection);
	}

	final CategorySection outer;
}
