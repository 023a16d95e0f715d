/*
 * Shows song names in list rows with alternating backgrounds, reusing the movie_item layout and
 * its movieName_textView. Items are cast to Song. Tapping a name calls SongsApp.addDownloadToList
 * with the song's name and URL as they were captured when the row was bound.
 */
package com.brivatix.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivatix.R;
import com.brivatix.SongsApp;
import com.brivatix.model.Song;

import java.util.ArrayList;

/**
 * Adapter for displaying a list of songs; a click queues the song for download.
 */
public class SongsAdapter<E> extends ArrayAdapter<E> {
    private LayoutInflater mInflater;
    private ArrayList<E> objects;

    public SongsAdapter(Context context, int textViewResourceId, ArrayList<E> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.mInflater = LayoutInflater.from(context);
    }

    static class ViewHolder {
        TextView nameTextView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        Song name = null;
        if (v == null) {
            v = mInflater.inflate(R.layout.movie_item, null);
            ViewHolder holderV = new ViewHolder();
            holderV.nameTextView = (TextView) v.findViewById(R.id.movieName_textView);
            v.setTag(holderV);
        }
        // The background is reset on every bind, so a recycled row takes the colour of its new
        // position.
        if (position % 2 == 1) {
            v.setBackgroundColor(getContext().getResources().getColor(R.color.blue_item_background));
        } else {
            v.setBackgroundColor(Color.TRANSPARENT);
        }
        try {
            // If the get or the cast fails, name stays null and the row gets no new text or
            // listener.
            name = (Song) objects.get(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (name != null) {
            // These values are copied into final locals so the click listener keeps this song's
            // values; each bind installs a new listener for the row's current song.
            final String url = name.getUrl();
            final String songName = name.getName();


            ViewHolder holder = (ViewHolder) v.getTag();

            SpannableString nameSS = new SpannableString(name.getName());
            holder.nameTextView.setText(nameSS);
            // The listener is set on the text view rather than the row, so only taps that land on
            // the name's view queue a download.
            holder.nameTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.e("!!!!!!!", "!@!@!@!");
                    SongsApp.addDownloadToList(getContext(), songName, url);

                }
            });
            holder.nameTextView.setMovementMethod(LinkMovementMethod.getInstance());

        }
        return v;
    }

}
