/*
 * Binds each list item to a row that shows the item's text and the drawable at the same index in a
 * parallel image list. Rows are recycled through a holder stored as the view's tag. When the list
 * is not a category list, odd rows get a blue tint.
 */
package com.brivatix.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatix.R;

import java.util.ArrayList;

/**
 * Adapter for displaying a list of categories, each with an image.
 */
public class CategoriesAdapter<T> extends ArrayAdapter<T> {
    private LayoutInflater mInflater;
    private ArrayList<T> objects;
    private ArrayList<Drawable> images;
    private boolean isCategory;

    /**
     * images must hold at least as many entries as objects, because getView reads images at every
     * position it shows.
     */
    public CategoriesAdapter(Context context, int textViewResourceId, ArrayList<T> objects, boolean isCategory, ArrayList<Drawable> images) {

        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.images = images;
        this.mInflater = LayoutInflater.from(context);
        this.isCategory = isCategory;

    }

    static class ViewHolder {
        TextView nameTextView;
        ImageView title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        Object name = null;
        if (v == null) {
            v = mInflater.inflate(R.layout.cat_item, null);


            ViewHolder holderV = new ViewHolder();
            holderV.nameTextView = (TextView) v.findViewById(R.id.catName_textView);
            holderV.title = (ImageView) v.findViewById(R.id.cat_imageView);


            v.setTag(holderV);
        }
        // A reused row has its background set again here, so an odd row's blue tint does not carry
        // over to an even position; category lists leave the background alone.
        if (!isCategory) {
            if (position % 2 == 1) {
                v.setBackgroundColor(getContext().getResources().getColor(R.color.blue_item_background));
            } else {
                v.setBackgroundColor(Color.TRANSPARENT);
            }

        }
        try {
            name = objects.get(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (name != null) {


            ViewHolder holder = (ViewHolder) v.getTag();
            // Concatenating with "" turns any item into its string form, so T need not be a
            // String.
            holder.nameTextView.setText(name + "");
            holder.title.setImageDrawable(images.get(position));
        }
        return v;
    }

}
