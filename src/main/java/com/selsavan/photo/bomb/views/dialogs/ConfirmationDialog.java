/*
 * Shows a two-button confirmation dialog whose title and message the caller sets before showing
 * it. Both buttons share one click handler that calls the ConfirmationListener only for OK and
 * then dismisses in every case, so Cancel just closes the dialog.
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
import com.selsavan.photo.bomb.interfaces.ConfirmationListener;
import com.selsavan.photo.bomb.utils.StringUtils;

public class ConfirmationDialog extends Dialog {

	private TextView title;
	private TextView message;

	private ConfirmationListener dialogListener;

	public ConfirmationDialog(Context context) {

		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.transp_pixel);
		this.setContentView(R.layout.dialog_confirmation);

		title = (TextView) findViewById(R.id.dialog_confirmation_title);
		message = (TextView) findViewById(R.id.dialog_confirmation_text);
		final Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"fonts/Ubahn_bold.ttf");

		title.setTypeface(tf);
		message.setTypeface(tf);

		((ImageButton) findViewById(R.id.dialog_confirmation_cancelButton))
				.setOnClickListener(buttonsListener);

		((ImageButton) findViewById(R.id.dialog_confirmation_okButton))
				.setOnClickListener(buttonsListener);

	}

	/**
	 * Field initializers run after super(context) but before the constructor body, so this
	 * listener is already set when the buttons receive it; Cancel and any other id fall through to
	 * default without calling the listener.
	 */
	private View.OnClickListener buttonsListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.dialog_confirmation_okButton:
				if (dialogListener != null) {
					dialogListener.onConfirm();
				}
				break;

			default:
				break;
			}

			dismiss();
		}
	};

	/**
	 * An overload, not an override, of Dialog.setTitle(CharSequence): only calls whose argument is
	 * statically a String land here, and a null or empty string hides the title view.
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
	 * Writes into the layout's title view, not the window title, and leaves its visibility
	 * unchanged, so a title hidden by setTitle(String) stays hidden.
	 */
	@Override
	public void setTitle(int id) {
		title.setText(id);
	}

	public void setMessage(int id) {
		message.setText(id);
	}

	public void setListener(ConfirmationListener dialogListener) {
		this.dialogListener = dialogListener;
	}
}
