/*
 * Shows five share buttons in the bundled bold font and routes all of their clicks to a single
 * listener supplied by the caller.
 */
package com.selsavan.photo.bomb.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.selsavan.photo.bomb.R;

public class ShareDialog extends Dialog {

	/**
	 * The caller's listener receives every button's click and must tell them apart by view id; the
	 * dialog never dismisses itself, so closing it after a choice is left to that listener or to
	 * the caller.
	 */
	public ShareDialog(final Context context,
			final View.OnClickListener buttonsListener) {

		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.transp_pixel);
		this.setContentView(R.layout.dialog_share);

		Button emailBtn = (Button) findViewById(R.id.dialog_share_email_btn);
		Button facebookBtn = (Button) findViewById(R.id.dialog_share_facebook_btn);
		Button instagramBtn = (Button) findViewById(R.id.dialog_share_instagram_btn);
		Button twitBtn = (Button) findViewById(R.id.dialog_share_twit_btn);
		Button camBtn = (Button) findViewById(R.id.dialog_share_cam_btn);
		final Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"fonts/Ubahn_bold.ttf");

		emailBtn.setTypeface(tf);
		facebookBtn.setTypeface(tf);
		twitBtn.setTypeface(tf);
		camBtn.setTypeface(tf);
		instagramBtn.setTypeface(tf);

		emailBtn.setOnClickListener(buttonsListener);
		facebookBtn.setOnClickListener(buttonsListener);
		twitBtn.setOnClickListener(buttonsListener);
		camBtn.setOnClickListener(buttonsListener);
		instagramBtn.setOnClickListener(buttonsListener);
	}

}
