/*
 * A spinner adapter for choosing a font, where each item is a font path in the app's assets. Every
 * row shows the same string resource, rendered in that item's typeface at size 28, so users
 * compare the fonts by sight. Both getView and getDropDownView load the typeface from assets each
 * time a row is bound.
 */
package com.selsavan.photo.bomb.views.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.selsavan.photo.bomb.R;

import java.util.ArrayList;

public class TextTypeAdapter extends GenericAdapter<String> {

    private LayoutInflater layoutInflater;

    private Context context;

    public TextTypeAdapter(Context context) {
        this.context = context;
        // The paths are relative to the assets folder, and the position of each one is the index a
        // caller uses to get the chosen font back.
        items = new ArrayList<String>();
        items.add("fonts/Ubahn.ttf");
        items.add("fonts/Ubahn_bold.ttf");
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView,
            ViewGroup parent) {
        // Recycled rows keep their holder, but the text, typeface and size are set again on every
        // call, because a reused row may have shown another font.
        View v = convertView;
        if (v == null) {
            v = layoutInflater.inflate(
                    android.R.layout.simple_spinner_dropdown_item, null);
            ViewHolder holder = new ViewHolder();
            holder.text = (CheckedTextView) v.findViewById(android.R.id.text1);
            v.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) v.getTag();
        holder.text.setText(context.getString(R.string.text));
        // Loads the font on each bind with no cache; an asset path that is missing makes
        // createFromAsset fail.
        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                items.get(position));
        holder.text.setTypeface(tf);
        // The single-argument setTextSize uses scaled pixels, so 28 follows the user's font-size
        // setting.
        holder.text.setTextSize(28);
        return v;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The collapsed spinner view is always inflated fresh, so it needs no holder.
        View v = layoutInflater.inflate(android.R.layout.simple_spinner_item,
                null);
        TextView name = (TextView) v.findViewById(android.R.id.text1);
        name.setText(context.getString(R.string.text));
        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                items.get(position));
        name.setTypeface(tf);
        name.setTextSize(28);
        return v;
    }

    private class ViewHolder {
        public CheckedTextView text;
    }
}
