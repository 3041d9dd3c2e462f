/*
 * Fills each cell of a purchases gallery grid from one asset path in the given array. getView
 * reuses or inflates a cell layout, and createView decodes that position's asset at reduced size
 * into the cell's image view. getCount, getItem and getItemId all read the same array, so the
 * grid's size matches it.
 */
package com.selsavan.photo.bomb.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.billing.DomoBillingObserver;
import com.selsavan.photo.bomb.R;

import java.io.IOException;
import java.io.InputStream;

public class PurchasesGalleryAdapter extends ArrayAdapter<String> {

	private String[] items;
	private int type;
	Context context;
	
	public PurchasesGalleryAdapter(Context context, int resource,
			int textViewResourceId, String[] items, int type, DomoBillingObserver obs) {
		super(context, resource, textViewResourceId, items);
		Log.w("icons", "" + items.length );
		this.items  = items;
		this.type = type;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.length;
	}
	
	@Override
	public String getItem(int position) {
		return items[position];
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		v = createView(v, this.type, position);
	    return v;
	}

	private View createView(View v, int type, int position) {
		BitmapFactory.Options options;
		options = new BitmapFactory.Options();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// A sample size of 4 keeps every fourth pixel in each direction, so a 400x400 asset
		// decodes to 100x100, one sixteenth of the memory.
		options.inSampleSize = 4;
		// A recycled cell is reused; inflation happens only when the grid has none to give.
		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(R.layout.pager_grid_view_item, null);
		}
		
		ImageView image = (ImageView) v.findViewById(R.id.image);
		Bitmap btm = null;

		InputStream is = null;
		try {
			is = context.getAssets().open(items[position]);
			btm = BitmapFactory.decodeStream(is, null, options);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		image.setImageBitmap(btm);
		v.invalidate();
		return v;
	}

}
