/*
 * Shows movie names in list rows with alternating backgrounds, recycling rows through a holder
 * stored as the view's tag. Clicking a row opens SongsDownloadActivity with the movie's name under
 * "MovieName" and the adapter's category under "Categori". Items are cast to Movie, so the list
 * must hold Movie objects whatever the generic type says.
 */
package com.brivatix.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivatix.R;
import com.brivatix.activities.SongsDownloadActivity;
import com.brivatix.model.Movie;

import java.util.ArrayList;

/**
 * Adapter for displaying a list of movies; a click opens the songs page of the movie.
 */
public class MoviesAdapter<E> extends ArrayAdapter<E> {
    private LayoutInflater mInflater;
    private ArrayList<E> objects;
    private String category;

    public MoviesAdapter(Context context, int textViewResourceId, ArrayList<E> objects, String category) {

        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.mInflater = LayoutInflater.from(context);
        this.category = category;
    }

    static class ViewHolder {
        TextView nameTextView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        Movie name = null;
        if (v == null) {
            v = mInflater.inflate(R.layout.movie_item, null);


            ViewHolder holderV = new ViewHolder();
            holderV.nameTextView = (TextView) v.findViewById(R.id.movieName_textView);


            v.setTag(holderV);
        }
        // Set on every bind so a recycled row opens the movie at its current position
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent songsDownloadPage = new Intent(
                        getContext(),
                        SongsDownloadActivity.class);
                try {
                    // If reading the name fails, the exception is printed and the activity still
                    // starts, possibly without its extras.
                    songsDownloadPage.putExtra("MovieName", ((Movie) objects.get(position)).getName());
                    songsDownloadPage.putExtra("Categori", category);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                getContext().startActivity(songsDownloadPage);
            }
        });
        // Odd positions get the blue tint and even ones are reset to transparent, since a recycled
        // view may still carry the other colour.
        if (position % 2 == 1) {
            v.setBackgroundColor(getContext().getResources().getColor(R.color.blue_item_background));
        } else {
            v.setBackgroundColor(Color.TRANSPARENT);
        }
        try {
            // If the get or the cast fails, name stays null and the row's text is not set.
            name = (Movie) objects.get(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (name != null) {


            ViewHolder holder = (ViewHolder) v.getTag();
            holder.nameTextView.setText(name.getName());
        }
        return v;
    }

}
