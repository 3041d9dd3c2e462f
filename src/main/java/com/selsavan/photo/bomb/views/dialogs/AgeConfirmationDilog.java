/*
 * Asks for a birth date with a DatePicker, turns it into a whole-year age with AgeUtils, stores
 * it, then tells an AgeObserver and closes. The constructor captures the picker's opening date
 * once as the reference in date, and the OK handler measures the picked date against it. The
 * date-change listener only re-initialises the picker with its own values and never updates that
 * reference, so nothing is computed until OK is pressed.
 */
package com.selsavan.photo.bomb.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selsavan.photo.bomb.R;
import com.selsavan.photo.bomb.interfaces.AgeObserver;
import com.selsavan.photo.bomb.utils.AgeUtils;

import java.util.Date;

public class AgeConfirmationDilog extends Dialog {

	private Date date;
	private DatePicker datePicker;
	private AgeObserver observer;

	/**
	 * Created by a field initializer, which runs right after super(context) and before the
	 * constructor body, so it already exists when the constructor passes it to datePicker.init.
	 */
	DatePicker.OnDateChangedListener listener = new DatePicker.OnDateChangedListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onDateChanged(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			Log.d("----date ", "---" + year + " " + monthOfYear + "  "
					+ dayOfMonth);
			// Re-registers this same listener along with the newly picked date; no other state is
			// touched here.
			datePicker.init(year, monthOfYear, dayOfMonth, this);
		}
	};

	@SuppressWarnings("deprecation")
	public AgeConfirmationDilog(final Context context, AgeObserver observer) {
		super(context);
		this.observer = observer;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.transp_pixel);
		this.setContentView(R.layout.dialog_age_verification);

		TextView title = (TextView) findViewById(R.id.dialog_customize_title);
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		final Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"fonts/Ubahn_bold.ttf");

		title.setTypeface(tf);

		// The picker starts on today's date, which is kept as the reference
		date = new Date(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth());

		Log.d("----now date", "----" + date.getYear() + " " + date.getMonth()
				+ "  " + date.getDay());
		datePicker.init(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth(), listener);

		((ImageButton) findViewById(R.id.dialog_customize_okButton))
				.setOnClickListener(new android.view.View.OnClickListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {

						Log.d("---now date", "---" + datePicker.getYear() + " "
								+ datePicker.getMonth() + "  "
								+ datePicker.getDayOfMonth());
						// Built from the picker fields in exactly the same way as the reference
						// date, so the two values differ only by what the user changed on the
						// picker.
						Date age = new Date(datePicker.getYear(), datePicker
								.getMonth(), datePicker.getDayOfMonth());

						Log.d("---now date", "---" + age.getYear() + " "
								+ age.getMonth() + "  " + age.getDay());
						int ageCount = AgeUtils.getDiffYears(age, date);
						AgeUtils.setAge(context, ageCount);
						AgeConfirmationDilog.this.observer.onBirthDateTaken();
						dismiss();
					}
				});
	}
}
