/*
 * A ViewPager adapter that shows one page per image file path, plus one final page with a button
 * for getting more images. instantiateItem decodes each file, scaled for screen density, then
 * resizeImage shrinks the bitmap to fit the display. Bonus images show a lock overlay until a
 * share count kept in shared preferences reaches the number in the file name. setItems must be
 * called before the pager asks for a count, because getCount reads the list directly. The one
 * click listener is attached both to each image and to the get-more button.
 */
package com.selsavan.photo.bomb.views.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.selsavan.photo.bomb.R;
import com.selsavan.photo.bomb.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class MonkeysAdapter extends PagerAdapter {

	/**
	 * Absolute file paths, one per image page; the position of each page equals its index in this
	 * list.
	 */
	private List<String> items;

	private Context context;

	private LayoutInflater layoutInflater;

	/**
	 * Shared by image clicks and the get-more button; it must be set before pages are built, since
	 * it is read only when a page is created.
	 */
	private View.OnClickListener listener;

	public MonkeysAdapter(Context context) {
		this.context = context;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setItems(List<String> items) {
		this.items = items;
	}

	public void setOnclickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// The extra page is the get-more page, so with 3 paths positions 0 to 2 are images and
		// position 3 is the button page.
		return items.size() + 1;
	}

	public String getItem(int position) {
		return items.get(position);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = null;
		// True only for the position just past the list, for example position 3 when there are 3
		// paths.
		if (items.size() < position + 1) {
			view = layoutInflater.inflate(R.layout.get_more_item, null);
			Button getMoreBtn = (Button) view.findViewById(R.id.more_item_btn);
			view.setTag("get_more_images");
			getMoreBtn.setOnClickListener(listener);
			view.setOnClickListener(null);
			((ViewPager) container).addView(view, 0);
		} else {
			String item = items.get(position);
			view = layoutInflater.inflate(R.layout.monkey_pager_item, null);
			ImageView image = (ImageView) view
					.findViewById(R.id.monkey_item_image);
			ImageView locker = (ImageView) view
					.findViewById(R.id.monkey_item_locker);
			image.setOnClickListener(listener);
			view.setOnClickListener(null);
			Drawable monkey = null;
			InputStream is = null;
			try {
				is = new FileInputStream(new File(item));
				TypedValue value = new TypedValue();
				// Treats the file as 160 dpi, so the decoder scales it by target density divided
				// by 160.
				value.density = TypedValue.DENSITY_DEFAULT;
				DisplayMetrics metrics = context.getResources()
						.getDisplayMetrics();
				BitmapFactory.Options opts = new BitmapFactory.Options();
				Log.d("density", String.valueOf(metrics.densityDpi));
				// On a 320 dpi screen a 100 px wide file decodes to 200 px; at 160 dpi or below
				// the target is also 160, so there is no scaling.
				if (metrics.densityDpi > DisplayMetrics.DENSITY_DEFAULT) {
					opts.inScaled = true;
					opts.inTargetDensity = metrics.densityDpi;
					opts.inScreenDensity = metrics.densityDpi;
				} else {
					opts.inScaled = true;
					opts.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
					opts.inScreenDensity = DisplayMetrics.DENSITY_DEFAULT;
				}
				monkey = Drawable.createFromResourceStream(null, value, is,
						null, opts);
				if (monkey != null)
					monkey = resizeImage(monkey);
			} catch (IOException e) {
				LogUtils.e("", e);
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						LogUtils.e("", e);
					}
				}
			}

			if (item.contains("bonus")) {
				int shareCount = context.getSharedPreferences(
						"domo_photo_bomb", 0).getInt(
						"share_count",
						0);
				// Reads the single character just before a four-character extension, for example
				// '3' in "bonus3.png"; that character must be a digit, or valueOf throws.
				if (shareCount < Integer.valueOf(String.valueOf(item.charAt(item
						.length() - 5))))
					locker.setVisibility(View.VISIBLE);
				else
					locker.setVisibility(View.GONE);
			} else {
				locker.setVisibility(View.GONE);
			}

			image.setImageDrawable(monkey);
			((ViewPager) container).addView(view, 0);
		}

		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager keeps no adapter state to restore.
		return null;
	}

	/**
	 * Scales the bitmap to fit inside the display while keeping its aspect ratio. It assumes the
	 * decoded drawable is a BitmapDrawable.
	 */
	private Drawable resizeImage(Drawable drawable) {
		Bitmap image = ((BitmapDrawable) drawable).getBitmap();
		Bitmap resizedImage = null;
		Resources res = context.getResources();
		DisplayMetrics metrics = res.getDisplayMetrics();

		if (image != null) {
			Display display = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();

			int maxWidth = display.getWidth();
			int maxHeight = display.getHeight();

			int currentHeight = image.getHeight();

			Log.d("display h", String.valueOf(maxHeight));
			Log.d("display w", String.valueOf(maxWidth));
			Log.d("bitmap h", String.valueOf(currentHeight));
			Log.d("bitmap w", String.valueOf(image.getWidth()));

			// Caps the height first, then derives the width from the original proportions; integer
			// division truncates.
			if (currentHeight > maxHeight)
				currentHeight = maxHeight;

			int currentWidth = currentHeight * image.getWidth()
					/ image.getHeight();

			// For a 1000x500 bitmap on a 480x800 display, the height stays 500, the width of 1000
			// is capped to 480, and the height becomes 480*500/1000 = 240.
			if (currentWidth > maxWidth) {
				currentWidth = maxWidth;
				currentHeight = currentWidth * image.getHeight()
						/ image.getWidth();
			}
			resizedImage = Bitmap.createScaledBitmap(image, currentWidth,
					currentHeight, true);

			Log.d("resizedImage h", String.valueOf(currentHeight));
			Log.d("resizedImage w", String.valueOf(currentWidth));
		}

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = true;
		opts.inTargetDensity = metrics.densityDpi;
		opts.inScreenDensity = metrics.densityDpi;
		// If the bitmap was null, resizedImage is still null here, and the drawable wraps no
		// bitmap.
		return new BitmapDrawable(res, resizedImage);
	}
}
