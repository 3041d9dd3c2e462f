/*
 * Shows a fixed tip dialog from the dialog_customize_info layout, with its title and two texts in
 * the bundled bold font. OK only dismisses it, while the checkbox saves its state to shared
 * preferences on every toggle, whichever way the dialog is later closed.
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

public class CustumizePhotosInfoDilog extends Dialog {

	public CustumizePhotosInfoDilog(final Context context) {
		super(context);

		// Must precede setContentView, as Android requires; setContentView in turn has to come
		// before the findViewById calls below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.transp_pixel);
		this.setContentView(R.layout.dialog_customize_info);

		TextView title = (TextView) findViewById(R.id.dialog_customize_title);
		TextView text1 = (TextView) findViewById(R.id.dialog_customize_text1);
		TextView text2 = (TextView) findViewById(R.id.dialog_customize_text2);
		final Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"fonts/Ubahn_bold.ttf");

		title.setTypeface(tf);
		text1.setTypeface(tf);
		text2.setTypeface(tf);

		((ImageButton) findViewById(R.id.dialog_customize_okButton))
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});

		((CheckBox) findViewById(R.id.dialog_customize_check_btn))
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Stores the box's current state under show_edit_tips in domo_photo_bomb,
						// the same key PersonalizeInfoDialog writes, so both boxes control a
						// single flag; commit writes synchronously.
						SharedPreferences prefs = context
								.getSharedPreferences("domo_photo_bomb",
										Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putBoolean("show_edit_tips",
								isChecked);
						editor.commit();
					}
				});
	}

}
