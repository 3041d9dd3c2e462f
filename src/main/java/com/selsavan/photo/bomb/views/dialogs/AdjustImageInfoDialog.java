/*
 * Shows a fixed tip dialog from the dialog_adjust_image_info layout, with its title and two texts
 * in the bundled bold font. The OK button only dismisses it. The checkbox writes its state to
 * shared preferences on every toggle, so the choice is kept however the dialog is later closed.
 */
package com.selsavan.photo.bomb.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selsavan.photo.bomb.R;

public class AdjustImageInfoDialog extends Dialog {

	public AdjustImageInfoDialog(final Context context) {
		super(context);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set; the findViewById calls below likewise need the content view in
		// place first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.transp_pixel);
		this.setContentView(R.layout.dialog_adjust_image_info);

		TextView title = (TextView) findViewById(R.id.dialog_adjust_title);
		TextView text1 = (TextView) findViewById(R.id.dialog_adjust_text1);
		TextView text2 = (TextView) findViewById(R.id.dialog_adjust_text2);
		final Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"fonts/Ubahn_bold.ttf");

		title.setTypeface(tf);
		text1.setTypeface(tf);
		text2.setTypeface(tf);

		((ImageButton) findViewById(R.id.dialog_adjust_okButton))
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});

		((CheckBox) findViewById(R.id.dialog_adjust_check_btn))
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Every toggle stores the box's current state as show_tips in the private
						// domo_photo_bomb file, and commit writes it synchronously on the UI
						// thread.
						SharedPreferences prefs = context
								.getSharedPreferences("domo_photo_bomb",
										Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putBoolean("show_tips", isChecked);
						editor.commit();
					}
				});
	}

}
