/*
 * Shows a title-less dialog whose only content is a frame animation played as the background of an
 * image view.
 */
package com.selsavan.photo.bomb.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.widget.ImageView;

import com.selsavan.photo.bomb.R;

public class ProgressDialog extends Dialog {

	public ProgressDialog(
			final Context context) {

		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.transp_pixel);
		this.setContentView(R.layout.dialog_progress);

		ImageView image = (ImageView) findViewById(R.id.imageViewLoading);
		// Clears any image so only the animated background shows; getBackground is cast to
		// AnimationDrawable, so progress_domo has to be a frame animation resource.
		image.setImageBitmap(null);
		image.setBackgroundResource(R.anim.progress_domo);
		final AnimationDrawable animation = (AnimationDrawable) image
				.getBackground();
		// Start the frame animation once the view is attached
		image.post(new Runnable() {

			@Override
			public void run() {
				if(animation != null) {
					animation.start();
				}
			}
		});

	}

}
