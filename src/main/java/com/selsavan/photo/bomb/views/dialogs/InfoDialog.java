/*
 * Shows a single-button information dialog from the dialog_info layout, the same layout
 * GalleryInfoDialog uses; the caller fills in title and message, and OK simply dismisses it.
 */
package com.selsavan.photo.bomb.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selsavan.photo.bomb.R;
import com.selsavan.photo.bomb.utils.StringUtils;

public class InfoDialog extends Dialog {

	private TextView title;
	private TextView message;

	public InfoDialog(Context context) {

		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.transp_pixel);
		this.setContentView(R.layout.dialog_info);

		title = (TextView) findViewById(R.id.dialog_info_title);
		message = (TextView) findViewById(R.id.dialog_info_text);
		final Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"fonts/Ubahn_bold.ttf");

		title.setTypeface(tf);
		message.setTypeface(tf);

		((ImageButton) findViewById(R.id.dialog_info_okButton))
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});

	}

	/**
	 * An overload of Dialog.setTitle(CharSequence) for String arguments: null or empty hides the
	 * title view, and anything else shows it with the text.
	 */
	public void setTitle(String text) {
		if (StringUtils.isNullOrEmpty(text)) {
			title.setVisibility(View.GONE);
		} else {
			title.setVisibility(View.VISIBLE);
			title.setText(text);
		}
	}

	public void setMessage(String text) {
		message.setText(text);
	}

	/**
	 * Targets the layout's title view, since the window's own title is turned off, and leaves
	 * visibility as it is.
	 */
	@Override
	public void setTitle(int id) {
		title.setText(id);
	}

	public void setMessage(int id) {
		message.setText(id);
	}
}
