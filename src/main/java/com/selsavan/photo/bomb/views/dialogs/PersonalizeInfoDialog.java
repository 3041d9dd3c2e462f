/*
 * Shows a fixed tip dialog from the dialog_personalize_info layout, with its title and two texts
 * in the bundled bold font. OK only dismisses it, and the checkbox persists its state to shared
 * preferences on every toggle.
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

public class PersonalizeInfoDialog extends Dialog {

	public PersonalizeInfoDialog(final Context context) {
		super(context);
		// Requested before setContentView, as Android requires; the view lookups below likewise
		// depend on the content being set first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.transp_pixel);
		this.setContentView(R.layout.dialog_personalize_info);

		TextView title = (TextView) findViewById(R.id.dialog_personalize_title);
		TextView text1 = (TextView) findViewById(R.id.dialog_personalize_text1);
		TextView text2 = (TextView) findViewById(R.id.dialog_personalize_text2);
		final Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"fonts/Ubahn_bold.ttf");

		title.setTypeface(tf);
		text1.setTypeface(tf);
		text2.setTypeface(tf);

		((ImageButton) findViewById(R.id.dialog_personalize_okButton))
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});

		((CheckBox) findViewById(R.id.dialog_personalize_check_btn))
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Writes show_edit_tips into domo_photo_bomb, the same key
						// CustumizePhotosInfoDilog writes, so whichever box was toggled last
						// decides the stored value; commit saves it synchronously.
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
