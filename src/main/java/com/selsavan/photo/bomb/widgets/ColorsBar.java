/*
 * Inflates a row of twelve colour swatches into itself and gives each the same click listener,
 * which stores the tapped swatch's background colour; getColor returns it, opaque black before any
 * tap.
 */
package com.selsavan.photo.bomb.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selsavan.photo.bomb.R;

/**
 * Row of colour swatches for the overlay text; remembers the last one tapped (black at first).
 */
public class ColorsBar extends LinearLayout {

	private static final int[] SWATCHES = { R.id.colors_bar_color_0, R.id.colors_bar_color_1,
			R.id.colors_bar_color_2, R.id.colors_bar_color_3, R.id.colors_bar_color_4,
			R.id.colors_bar_color_5, R.id.colors_bar_color_6, R.id.colors_bar_color_7,
			R.id.colors_bar_color_8, R.id.colors_bar_color_9, R.id.colors_bar_color_10,
			R.id.colors_bar_color_11 };

	private int color = 0xff000000;

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each swatch's background must be a plain ColorDrawable, or this cast throws on the
			// tap.
			color = ((ColorDrawable) v.getBackground()).getColor();
		}
	};

	public ColorsBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching the layout to this view must come first, as the lookups below search its
		// children.
		LayoutInflater.from(context).inflate(R.layout.colors_bar, this, true);
		for (int i = 0; i < SWATCHES.length; i++) {
			findViewById(SWATCHES[i]).setOnClickListener(listener);
		}
	}

	public int getColor() {
		return color;
	}
}
