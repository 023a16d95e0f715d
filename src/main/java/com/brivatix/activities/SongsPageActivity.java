/*
 * Shows one category's movies as a paged, sorted list, with an alphabet filter only for the
 * Bollywood category, and fills top and bottom banner slots. onCreate reads the category name and
 * index from the launching Intent, and onResume rebuilds the whole page from the app's movie list
 * each time, unless the static exit flag is set. The list `movies` is what is paged and `backUp`
 * keeps the full sorted set that letter filters read from, while `indexOfNext` marks the position
 * just past the page on screen. Next, Back and the letter views all move that position and swap
 * the ListView's adapter, and the banner callbacks post their view changes to the UI thread.
 */
package com.brivatix.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.AppCircle;
import com.flurry.android.FlurryAgent;
import com.brivatix.R;
import com.brivatix.SongsApp;
import com.brivatix.model.Movie;
import com.brivatix.threads.BannerDownloadThread;
import com.brivatix.utils.BannerDownloadListener;
import com.brivatix.utils.MoviesAdapter;
import com.brivatix.utils.RemoveSplashScreenListener;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Activity that displays the music movies of a category.
 * */
public class SongsPageActivity extends Activity implements OnClickListener, BannerDownloadListener, RemoveSplashScreenListener {
	
	/**
	 * Movies currently being paged: the whole category, or after a letter click only the matches
	 * from backUp.
	 */
	private ArrayList<Movie> movies;
	/**
	 * Full sorted copy of the category; letter filters always start from this list, so earlier
	 * filters do not narrow later ones.
	 */
	private ArrayList<Movie> backUp;
	private ListView moviesList;
	private Button freeAppsSongs;	
	/**
	 * Letter view clicked last, turned back to blue when another letter is chosen; cleared in
	 * onPause.
	 */
	private TextView prevClicked;
	/**
	 * Index in movies one past the last movie shown; pages are the ranges [indexOfNext - page
	 * size, indexOfNext).
	 */
	private int indexOfNext;
	private String category;	
	/**
	 * Page size; onResume overwrites this initial value before any page is built.
	 */
	private int moviesInList = 12; // The number of items displayed in the ListView	
	/**
	 * Static, so other activities can set it; when true, onResume finishes this activity instead
	 * of building the page.
	 */
	private static boolean pressedExit;	
	private int indexOfCategory;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
    {    	
		super.onCreate(savedInstanceState);        
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.songs_page_layout);	    
	    
	    freeAppsSongs = (Button)findViewById(R.id.freeaps_button_songs);
	    // A newly created instance starts with the exit flag cleared.
	    pressedExit = false;
	    
	    Intent intent = getIntent();	    
		category = intent.getStringExtra("Category");
		// Defaults to -1 when the Intent has no index.
		indexOfCategory = intent.getIntExtra("index", -1);	    		
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}
	
	protected void onStart() {		
		super.onStart();
		FlurryAgent.setCatalogIntentName("com.brivatix.android");
		FlurryAgent.enableAppCircle();
		// Session opened here is closed in onStop, so each start/stop pair brackets one analytics
		// session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		AppCircle appCircle = FlurryAgent.getAppCircle();
		appCircle.setDefaultNoAdsMessage("No ads for the moment");
	}	
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {	        
	        case R.id.exitg: {
	        	// Raises the exit flag of the two other activities, not this one, then closes this
	        	// screen.
	        	SongsActivity.setPressedExit(true);
	        	SongsDownloadActivity.setPressedExit(true);
	        	finish();
	        	return true;
	        }
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (!isPressedExit()) {
			// Device id and user agent are passed to the banner requests below.
			String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
			// A throwaway WebView is made only to read the default user agent string, then
			// destroyed at once.
			WebView wv = new WebView(SongsPageActivity.this);
			String userAgent = wv.getSettings().getUserAgentString();		
			wv.destroy();
			// Two banner requests with this activity as listener; they differ only in the boolean
			// flag, and the callbacks place banners in the top or bottom slot by their own `top`
			// argument.
			new BannerDownloadThread(android_id, userAgent, telephonyManager, getResources().getDisplayMetrics(), false, SongsPageActivity.this);	
			new BannerDownloadThread(android_id, userAgent, telephonyManager, getResources().getDisplayMetrics(), true, SongsPageActivity.this);
			if (freeAppsSongs != null) {
				freeAppsSongs.setOnClickListener(new OnClickListener () {	
					@Override
					public void onClick(View v) {
						AppCircle appCircle = FlurryAgent.getAppCircle();						
						appCircle.openCatalog(SongsPageActivity.this, "songsHook");					
					}
				});
					
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.fadein);
				freeAppsSongs.startAnimation(anim);
			}	
			// Listening for clicks on the 26 letters of the alphabet filter
			for (int i = 1; i <= 26; i++) {						
				// Letter views are looked up by resource name, textView1 through textView26, in
				// the app's package.
				int res = getResources().getIdentifier("textView" + i , "id" , "com.brivatix");					
				TextView tv = (TextView)findViewById(res);					
				tv.setOnClickListener(SongsPageActivity.this);										
			}		
			
			// Showing the alphabet filter only when the category with index 0 is selected
			DisplayMetrics dm = getResources().getDisplayMetrics();
			SongsApp app = (SongsApp)getApplication();
			// Page size depends on category and screen: other categories get 8, 9 at density
			// exactly 1.5, and 10 when that screen is also taller than 801 px. Bollywood gets one
			// fewer in each case (7, 8, 9).
			if(indexOfCategory != SongsApp.BOLLYWOOD){				
				findViewById(R.id.alphabet_linearLayout).setVisibility(View.GONE);
				moviesInList = 8;
				// If the screen density is high (hdpi)
				if (dm.density == 1.5){
					moviesInList++;
					// If the density is high and the height pixels bigger than 801
					if (dm.heightPixels > 801) {
						moviesInList++;
					}
				}
			}
			else{
				findViewById(R.id.alphabet_linearLayout).setVisibility(View.VISIBLE);
				moviesInList = 7;
				// If the screen density is high (hdpi)
				if (dm.density == 1.5){
					moviesInList++;
					// If the density is high and the height pixels bigger than 801
					if (dm.heightPixels > 801) {
						moviesInList++;
					}
				}
			}				
			movies = new ArrayList<Movie>();
			backUp = new ArrayList<Movie>();
			// Getting the list of movies
			ArrayList<Movie> tempMovies = app.getMovies(indexOfCategory);						
			// Title image is the drawable named "categ" plus the category index, e.g. categ3 for
			// index 3.
			int categoryIdentif = getResources().getIdentifier("categ" + indexOfCategory, "drawable", "com.brivatix");					 				
			ImageView titleOfCategory = (ImageView)findViewById(R.id.title_imageView_songs);
			titleOfCategory.setImageDrawable(getResources().getDrawable(categoryIdentif));
			
			if (tempMovies != null) {
				// Copies while holding the shared list's lock; both lists get the same Movie
				// objects, not copies.
				synchronized (tempMovies) {
					for (Movie m: tempMovies) {	
						movies.add (m);
						backUp.add(m);
					}	
				} 
			}			
			// Sorted by Movie's natural ordering, so page contents follow that order.
			Collections.sort(movies);		
			Collections.sort(backUp);
			
			ArrayList<Movie> firstSet = new ArrayList<Movie>();
			// First page holds min(page size, movie count) items; with 20 movies and page size 8
			// it shows indexes 0..7 and indexOfNext becomes 8.
			int limit =  moviesInList;
			if ( limit >= movies.size()) {
				limit = movies.size();
			}
			for (int i = 0; i < limit; i++) {
				firstSet.add(movies.get(i));
			}
			indexOfNext = firstSet.size();
			System.out.println("start indexOfNext: " + indexOfNext);
			MoviesAdapter<Movie> adapter = new MoviesAdapter<Movie>(this, 0, firstSet, category);
			moviesList = (ListView)findViewById(R.id.movieslist);
						
			if (moviesList != null) {
				moviesList.setAdapter(adapter);
			}
			
			SpannableString back = new SpannableString("Back");
			back.setSpan(new UnderlineSpan(), 0, back.length(), 0);                        
			SpannableString next = new SpannableString("Next page");
			next.setSpan(new UnderlineSpan(), 0, next.length(), 0);                        

			final TextView songsBack = (TextView)findViewById(R.id.moviesback);		
			final TextView songsNext = (TextView)findViewById(R.id.moviesnext);		
			songsBack.setText(back);	
			// Back starts hidden because the first page is showing; Next is hidden when everything
			// fits on one page.
			songsBack.setVisibility(View.INVISIBLE);			
			if (indexOfNext >= movies.size()) { 
				songsNext.setVisibility(View.INVISIBLE);
			} else {
				songsNext.setVisibility(View.VISIBLE);
			}
			
			songsBack.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// displayBack returns false once the first page is shown, which hides Back;
					// Next always becomes visible after going back.
					if (displayBack(moviesInList)) {
						songsBack.setVisibility(View.VISIBLE);
					} else {
						songsBack.setVisibility(View.INVISIBLE);
					}
					songsNext.setVisibility(View.VISIBLE);							
				}
			});
			
			songsNext.setText(next);
			songsNext.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// displayNext returns false once the last movie is shown, which hides Next.
					if (displayNext(moviesInList)) {
						songsNext.setVisibility(View.VISIBLE);
					} else {
						songsNext.setVisibility(View.INVISIBLE);
					}
					songsBack.setVisibility(View.VISIBLE);								
				}
			});
		} else {
			finish();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Null list makes the paging and filter methods skip adapter updates until onResume finds
		// the view again.
		moviesList = null;
		prevClicked = null;
		if (freeAppsSongs != null) {
			freeAppsSongs.clearAnimation();
		}
	}

	@Override
	public void onClick(View v) {		
		try {
			if (prevClicked != null) {
				prevClicked.setTextColor(Color.BLUE);
			}
			
			TextView view = (TextView) v;
			view.setTextColor(Color.BLACK);
			String text = view.getText().toString();
			/*
			 * Keeping only the movies whose name starts with the letter
			 * found at the second position of the pressed view's text
			 */
			ArrayList<Movie> filtered = new ArrayList<Movie>();
			
			for (Movie m: backUp) {
				String name = m.getName();
				if (name != null) {
					// Case-insensitive match of a movie name's first character against the label's
					// character at index 1, not index 0.
					if (name.toLowerCase().charAt(0) == text.toLowerCase().charAt(1)) {
						filtered.add(m);	
					}						
				} else {
					System.out.println("Movie name e null");
				}								
			}
			
			movies.clear();
			for (Movie m: filtered) {
				movies.add(m);
			}
			
			System.out.println("Movies length " + movies.size());
			ArrayList<Movie> firstSet = new ArrayList<Movie>();
			int limit =  moviesInList;
			if ( limit >= movies.size()) {
				limit = movies.size();
			}
			for (int i = 0; i < limit; i++){
				if(movies.size() > 0 ){
					firstSet.add(movies.get(i));
				}
			}
			// A filter restarts paging at the first page of the matches and hides Back, as in
			// onResume.
			indexOfNext = firstSet.size();
			findViewById(R.id.moviesback).setVisibility(View.INVISIBLE);			
			View buttonNext = findViewById(R.id.moviesnext);			
			if (indexOfNext >= movies.size()) { 
				buttonNext.setVisibility(View.INVISIBLE);
			} else {
				buttonNext.setVisibility(View.VISIBLE);
			}
			if (moviesList != null) {
				moviesList.setAdapter(new MoviesAdapter(SongsPageActivity.this, 0, firstSet, category));
			}
			// Kept so the next letter click can restore this view's color.
			prevClicked = view;		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Shows the page starting at indexOfNext and advances it by the number of movies added. A page
	 * is read only when indexOfNext is a multiple of count; otherwise the list gets an empty
	 * adapter. Example with 20 movies and count 8: from 8 it shows 8..15 and returns true; from 16
	 * it shows 16..19, reaches 20 and returns false.
	 */
	public boolean displayNext(int count) {
		System.out.println("-> indexOfNext: " + indexOfNext);
		boolean toReturn = true;
		ArrayList<Movie> nextMovies = new ArrayList<Movie>();
		if(indexOfNext % count == 0){
			for( int i = 0; i < count; i++){
				int index = indexOfNext + i;
				if( index > 0 && index < movies.size()){
					nextMovies.add(movies.get(index));						
				} else {
					System.out.println("Index not good: " + index);
				}
			}
		}
		indexOfNext += nextMovies.size();		
		System.out.println("<- indexOfNext: " + indexOfNext);
		System.out.println("indexOfLast % count: " + indexOfNext  % count);
		if (moviesList != null) {
			moviesList.setAdapter(new MoviesAdapter(SongsPageActivity.this, 0, nextMovies, category));
		}
		if (indexOfNext >= movies.size()) {
			toReturn = false;
		}
		return toReturn;
	}
	
	
	/**
	 * Steps back one page by first subtracting the size of the page on screen, which gives the end
	 * of the previous page, then showing the count movies before that point. Example with 20
	 * movies and count 8, showing 16..19: indexOfNext goes 20 to 16, shows 8..15 and returns true;
	 * the next call goes to 8, shows 0..7 and returns false. When fewer than count movies remain
	 * before that point, the list is left as is and false is returned.
	 */
	public boolean displayBack(int count) {
		System.out.println("-> indexOfNext: " + indexOfNext);
		boolean toReturn = true;
		ArrayList<Movie> backMovies = new ArrayList<Movie>();
		if (moviesList != null) {
			indexOfNext -= moviesList.getAdapter().getCount();
		}
		if ( indexOfNext >= count) {
			int index = indexOfNext - count;				
			for (int  i = 0 ; i < count; i++){
				backMovies.add(movies.get(index + i));
			}			
			System.out.println("<- indexOfNext: " + indexOfNext);		
			System.out.println("indexOfNext % count: " + (indexOfNext  % count));

			if (moviesList != null) {
				moviesList.setAdapter(new MoviesAdapter(SongsPageActivity.this, 0, backMovies, category));				
			}
			if (indexOfNext == count) {
				toReturn = false;
			}
		} else{
			toReturn = false;
		}
		return toReturn;
	}
	
	public static boolean isPressedExit() {
		return pressedExit;
	}

	public static void setPressedExit(boolean pressedExit) {
		SongsPageActivity.pressedExit = pressedExit;
	}

	@Override
	public synchronized void bannerDownloadedWithImage(final String imageLink, final String url, final boolean top) {
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {	
				Log.e("Songs", "Banner with image");
				LinearLayout adsLinearLayout;
				if (top) {
					adsLinearLayout = (LinearLayout)findViewById(R.id.adds_top_songspage);									
				} else {
					adsLinearLayout = (LinearLayout)findViewById(R.id.adds_bottom_songspage);
				}
				if (adsLinearLayout != null) {
					adsLinearLayout.removeAllViews();
					OnClickListener clickListener = new OnClickListener() {						
						@Override
						public void onClick(View v) {							
							Intent i = new Intent("android.intent.action.VIEW");
							i.setData(Uri.parse(url));
							startActivity(i);							
						}
					};
					adsLinearLayout.setOnClickListener(clickListener);
					try {	
						WebView wv = new WebView(SongsPageActivity.this);
						// Banner height is 50 dp in pixels, e.g. 75 px at density 1.5.
						int height = (int)(50 * getResources().getDisplayMetrics().density);
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
						wv.setLayoutParams(params);
						wv.setOnTouchListener(new OnTouchListener() {							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								// A tap or swipe opens the link once, when the finger lifts.
								if (event.getAction() == MotionEvent.ACTION_UP) {
									Intent i = new Intent("android.intent.action.VIEW");
									i.setData(Uri.parse(url));
									startActivity(i);
								}
								// Returning false lets the WebView still handle the touch itself.
								return false;
							}
						});
						wv.loadUrl(imageLink);
						adsLinearLayout.addView(wv);				
					}  catch (Exception ex) {
						ex.printStackTrace();
					}
					// Centering is applied even if the WebView could not be created.
					adsLinearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);										
				}
			}
		});				
	}
	
	@Override
	public synchronized void bannerDownloadedWithText(final String text, final String url, final boolean top) {								
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				Log.e("Songs", "Banner with text");
				LinearLayout adsLinearLayout;
				if (top) {
					adsLinearLayout = (LinearLayout)findViewById(R.id.adds_top_songspage);									
				} else {
					adsLinearLayout = (LinearLayout)findViewById(R.id.adds_bottom_songspage);
				}
				if (adsLinearLayout != null) {
					adsLinearLayout.removeAllViews();								
					TextView textView = new TextView(SongsPageActivity.this);
					int height = (int)(50 * getResources().getDisplayMetrics().density);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
					textView.setLayoutParams(params);
					textView.setText(text);
					OnClickListener clickListener = new OnClickListener() {						
						@Override
						public void onClick(View v) {							
							Intent i = new Intent("android.intent.action.VIEW");
							i.setData(Uri.parse(url));
							startActivity(i);							
						}
					};
					textView.setOnClickListener(clickListener);
					adsLinearLayout.setOnClickListener(clickListener);
					adsLinearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
					adsLinearLayout.addView(textView);
				}
			}
		});				
	}
	
	

	@Override
	public void removeSplashScreen() {
		runOnUiThread(new Runnable() {		
			
			@Override
			public void run() {
				findViewById(R.id.refresh_button_songspage).setVisibility(View.VISIBLE);												
			}
		});
	}
}
