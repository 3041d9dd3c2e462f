/*
 * A spinner adapter offering the text sizes 0 to 99, so a position is also the size it shows. The
 * items list comes from GenericAdapter and is filled once in the constructor.
 */
package com.selsavan.photo.bomb.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.util.ArrayList;

public class TextSizeAdapter extends GenericAdapter<Integer> {
    
    private LayoutInflater layoutInflater;
    
    public TextSizeAdapter(Context context) {
        items = new ArrayList<Integer>();
        // The values start at 0, so position 0 selects size 0.
        for (int i = 0; i < 100; i ++) {
            items.add(i);            
        }
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Dropdown rows are recycled; the holder stored in the tag lets a reused row skip the
        // findViewById lookup.
        View v = convertView;
        if (v == null) {
            v = layoutInflater.inflate(android.R.layout.simple_spinner_dropdown_item, null);
            ViewHolder holder = new ViewHolder();
            holder.text = (CheckedTextView) v.findViewById(android.R.id.text1);
            v.setTag(holder);
        }
        
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.text.setText(String.valueOf(items.get(position)));
        return v;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The collapsed spinner view is inflated fresh on every call and does not reuse
        // convertView.
        View v = layoutInflater.inflate(android.R.layout.simple_spinner_item, null);
        TextView name = (TextView) v.findViewById(android.R.id.text1);
        name.setText(String.valueOf(items.get(position)));
        return v;
    }

    private class ViewHolder {
        public CheckedTextView text;
    }
}
