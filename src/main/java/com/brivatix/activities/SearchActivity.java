/*
 * Shows search results for the text passed in the "searchedText" intent extra as two paged lists,
 * albums (Movie) and songs. onCreate reads the extra and enlarges the page sizes on some screens.
 * onResume copies and sorts the application's matches, shows the first page of each list and wires
 * Next/Back links to the display* methods, which move indexOfNextAlbum and indexOfNextSong through
 * the sorted copies. onResume also creates two BannerDownloadThread objects with this activity as
 * listener, and the banner callbacks fill the top or bottom ad area on the UI thread.
 */
package com.brivatix.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.AppCircle;
import com.flurry.android.FlurryAgent;
import com.brivatix.R;
import com.brivatix.SongsApp;
import com.brivatix.model.Movie;
import com.brivatix.model.Song;
import com.brivatix.threads.BannerDownloadThread;
import com.brivatix.utils.BannerDownloadListener;
import com.brivatix.utils.FolderLocationView;
import com.brivatix.utils.MoviesAdapter;
import com.brivatix.utils.RemoveSplashScreenListener;
import com.brivatix.utils.SongsAdapter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Activity that displays all the results matching the search criteria to the user.
 */
public class SearchActivity extends Activity 
	implements BannerDownloadListener, RemoveSplashScreenListener {
	
	/**
	 * Full sorted copy of the matching movies; the albums list view only ever shows one page slice
	 * of it.
	 */
	private ArrayList<Movie> albums;
	
	private ListView albumsListView;
	private ListView songsListView;
		
	/**
	 * Page sizes for the two lists; they start at 3 and onCreate may raise each by one.
	 */
	private int albumsInList = 3;
	private int songInList = 3;
	
	/**
	 * Position in the sorted list just past the last item shown so far; the Next/Back handlers
	 * read and move it, so it must stay in step with what the adapter shows.
	 */
	private int indexOfNextAlbum;
	private int indexOfNextSong;
	
	private ArrayList<Song> songs;
	private String searchedText;
	
	/**
	 * Initializes global variables and views.
	 * @param savedInstanceState 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.search_result_page);
	    
	    freeAppsSearch = (Button)findViewById(R.id.freeaps_button_search);
	    
	    /**
		 * If pressed Exit (the static remains alive during destroy and oCreate of this
		 * activity, so we make sure we stop it if user decided to exit the app)
		 */
	    pressedExit = false;
	     
	    
	    // Read once here but used on every onResume, so each return to the screen repeats the same
	    // search.
	    this.searchedText = this.getIntent().getStringExtra("searchedText");
	    

    	DisplayMetrics metrics = getResources().getDisplayMetrics();
    	// Exact float compare is fine for 1.5. Example: density 1.5 and height 854 px gives 4
    	// albums per page; density 1.5 and height 800 gives 3 albums but still 4 songs, because
    	// the song rule only checks density.
    	if (metrics.density == 1.5 && metrics.heightPixels > 801) {
    		this.albumsInList++;
    	}
    	
    	if (metrics.density == 1.5) {
    		this.songInList++;
    	}
	    
	}

	/**
	 * Initializes flurry agent
	 */
	@Override
	protected void onStart() {

		super.onStart();
		FlurryAgent.setCatalogIntentName("com.brivatix.android");
		FlurryAgent.enableAppCircle();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.getAppCircle().setDefaultNoAdsMessage("No ads for the moment");
	}
	
	/**
	 * Ends flurry session.
	 */
	@Override
	protected void onStop() {
	
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	/**
	 * initializes screen options menu
	 * @param menu
	 * @return true
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.menu, menu);
	    return true;
	}
	
	/**
	 * Handles Exit button press.
	 * 
	 * @param item The menu button clicked.
	 * @return true if handled properly, otherwise false
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        
        	case R.id.exitg:
        		SongsActivity.setPressedExit(true);
	            finish();
	            return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
	
	
	/**
	 * Displays appropriate search results or inform the user that the results returned by 
	 * the search are empty. Also populates the adds banner if there is something to show.
	 * 
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		if (isPressedExit()) {
			finish();
		} else {
			// The ID, the telephony manager and the browser user agent are handed to the banner
			// threads; the WebView exists only to read its default user agent string and is
			// destroyed right away.
			String android_id = Secure.getString(this.getContentResolver(),Secure.ANDROID_ID); // android id
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); // imei
			WebView wv = new WebView(this);
			String defaultUserAgent = wv.getSettings().getUserAgentString();
			wv.destroy();
			// Two threads are built per resume, one with false and one with true as the fifth
			// argument, and both report back through this activity's banner callbacks.
			new BannerDownloadThread (
					android_id, defaultUserAgent, 
					tm, this.getResources().getDisplayMetrics(), false, this);		
			new BannerDownloadThread (
					android_id, defaultUserAgent, 
					tm, this.getResources().getDisplayMetrics(), true, this);
			
			// The button may be absent from the layout, so it is null-checked here and in onPause;
			// when present a tap opens Flurry's AppCircle catalog under the "songsHook" hook.
			if (freeAppsSearch != null) {
			
				freeAppsSearch.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						AppCircle appCircle = FlurryAgent.getAppCircle();
					    appCircle.openCatalog(SearchActivity.this, "songsHook");
					}
				});
				
				
				// The fade-in restarts on every resume; onPause clears it.
				Animation fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fadein);
				freeAppsSearch.startAnimation(fadeInAnim);
			}
		
			
			FolderLocationView flv = (FolderLocationView) findViewById(R.id.folderLocation_searchpage);
			flv.setFirst("Home");
			// The "Home" crumb simply finishes this screen, returning to whatever activity started
			// it.
			flv.setFirstOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		    flv.setSecond("Search Results");
			SongsApp application = ((SongsApp)getApplication());
			// Both lists are rebuilt on each resume, so coming back to this screen always resets
			// paging to the first page.
			albums = new ArrayList<Movie>();
			
			ArrayList<Movie> searchedMovies = application.getSearchedMovies(searchedText);
			
			// The copy is made while holding the application's list lock, so it cannot interleave
			// with other code that synchronizes on the same list.
			synchronized (searchedMovies) {
				
				for (Movie movie : searchedMovies) {
					
					albums.add(movie);
				}
			}
			
			songs = new ArrayList<Song>();
			
			ArrayList<Song> searchedSongs = application.getSearchedSongs(searchedText);
			
			synchronized (searchedSongs) {
				
				for (Song song : searchedSongs) {
					
					songs.add(song);
				}
			}
			
			
			
			final TextView albumsName = (TextView) findViewById(R.id.albumsName_textView);
			final View songsName = findViewById(R.id.songsName_textView);
			
	    	albumsListView = (ListView) findViewById(R.id.albums_listView);
	    	songsListView = (ListView) findViewById(R.id.songs_listView);
	        
	    	final View albumsNavigation = findViewById(R.id.albumsnavigation_linear_layout);
	    	final View songsNavigation = findViewById(R.id.songsnavigation_searchpage_linear_layout);
	    	
			// Both sections are shown when either list has results, so an empty albums or songs
			// list still appears, just with no rows.
			if (!albums.isEmpty() || !songs.isEmpty()) {
				
				albumsName.setText("Albums");
				
				albumsNavigation.setVisibility(View.VISIBLE);
				songsNavigation.setVisibility(View.VISIBLE);
				
		        albumsListView.setVisibility(View.VISIBLE);
		        songsListView.setVisibility(View.VISIBLE);
		        songsName.setVisibility(View.VISIBLE);
		        
		        // Sorting by the Movie natural order fixes the item order that the index
		        // arithmetic in the paging methods relies on.
		        Collections.sort(albums);
		        
		        ArrayList<Movie> firstAlbums = new ArrayList<Movie>();
		        // The first page is capped at the list size. Example: 10 albums and a page of 3
		        // shows items 0 to 2 and sets indexOfNextAlbum to 3; with 2 albums both are shown,
		        // the index becomes 2 and Next is hidden below.
		        int toDisplayAlbum = this.albumsInList;
		        if (toDisplayAlbum >= albums.size()) {
		        	toDisplayAlbum = albums.size();
		        }
		        for (int i = 0; i < toDisplayAlbum; i++) {
		        	firstAlbums.add(albums.get(i));
		        }
		        
		        indexOfNextAlbum = firstAlbums.size();
		        albumsListView.setAdapter(new MoviesAdapter(this, 0, firstAlbums, ""));
		        
		        Collections.sort(songs);
		        
		        ArrayList<Song> firstSong = new ArrayList<Song>();
		        int toDisplaySong = this.songInList;
		        if (toDisplaySong >= songs.size()) {
		        	toDisplaySong = songs.size();
		        }
		        for (int i = 0; i < toDisplaySong; i++) {
		        	firstSong.add(songs.get(i));
		        }
		        
		        indexOfNextSong = firstSong.size();
		        songsListView.setAdapter(new SongsAdapter(this, 0, firstSong));
		        
		        
		        // This is for the albums next/back
		        
		        SpannableString backUn = new SpannableString("Back");
		        // The same underlined "Back" and "Next page" strings are reused for both sections.
		        backUn.setSpan(new UnderlineSpan(), 0, backUn.length(), 0);
		
		        SpannableString nextUn = new SpannableString("Next page");
		        nextUn.setSpan(new UnderlineSpan(), 0, nextUn.length(), 0);
		        
		        final TextView albumsNext = (TextView) findViewById(R.id.albumsnext);
		        final TextView albumsBack = (TextView) findViewById(R.id.albumsback);
		        
		        albumsBack.setText(backUn);
		        // Back starts hidden because the first page is showing.
		        albumsBack.setVisibility(View.INVISIBLE);
		        if (indexOfNextAlbum >= albums.size()) {
		        	albumsNext.setVisibility(View.INVISIBLE);
		        } else {
		        	albumsNext.setVisibility(View.VISIBLE);
		        }
		        // Back stays visible only while displayBackAlbums reports an earlier page; Next is
		        // always re-shown, since stepping back means later items exist.
		        albumsBack.setOnClickListener(new OnClickListener() {
		
					@Override
					public void onClick(View arg0) {
						if (displayBackAlbums(albumsInList)) {
							albumsBack.setVisibility(View.VISIBLE);
						} else {
							albumsBack.setVisibility(View.INVISIBLE);
						}
						
						albumsNext.setVisibility(View.VISIBLE);
					}
				});
		        
		        albumsNext.setText(nextUn);
		        // Next stays visible only while displayNextAlbums reports more items; after moving
		        // forward Back is always shown.
		        albumsNext.setOnClickListener(new OnClickListener() {
		
					@Override
					public void onClick(View arg0) {
						if (displayNextAlbums(albumsInList)) {
							albumsNext.setVisibility(View.VISIBLE);
						} else {
							albumsNext.setVisibility(View.INVISIBLE);
						}
						
						albumsBack.setVisibility(View.VISIBLE);
					}
				});
		        
		        // This is for the songs next/back
		        
		        final TextView songsNext = (TextView) findViewById(R.id.songsnext_searchpage);
		        final TextView songsBack = (TextView) findViewById(R.id.songsback_searchpage);
		        
		        songsBack.setText(backUn);
		        songsBack.setVisibility(View.INVISIBLE);
		        if (indexOfNextSong >= songs.size()) {
		        	songsNext.setVisibility(View.INVISIBLE);
		        } else {
		        	songsNext.setVisibility(View.VISIBLE);
		        }
		        songsBack.setOnClickListener(new OnClickListener() {
		
					@Override
					public void onClick(View arg0) {
						if (displayBackSongs(songInList)) {
							songsBack.setVisibility(View.VISIBLE);
						} else {
							songsBack.setVisibility(View.INVISIBLE);
						}
						
						songsNext.setVisibility(View.VISIBLE);
					}
				});
		        
		        songsNext.setText(nextUn);
		        songsNext.setOnClickListener(new OnClickListener() {
		
					@Override
					public void onClick(View arg0) {
						if (displayNextSongs(songInList)) {
							songsNext.setVisibility(View.VISIBLE);
						} else {
							songsNext.setVisibility(View.INVISIBLE);
						}
						
						songsBack.setVisibility(View.VISIBLE);
					}
				});
		        
		        
			} else {
				// No matches in either list: everything is hidden and the albums heading carries
				// the message instead.
				albumsNavigation.setVisibility(View.INVISIBLE);
				songsNavigation.setVisibility(View.INVISIBLE);
				albumsListView.setVisibility(View.INVISIBLE);
				songsListView.setVisibility(View.INVISIBLE);
				songsName.setVisibility(View.INVISIBLE);
				albumsName.setText("No search results found!");
			}
		}
	}
	
	/**
	 * Clears the memory.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// The list views are dropped here and found again in onResume, which also rebuilds their
		// adapters.
		this.albumsListView = null;
		this.songsListView = null;
		
		if (freeAppsSearch != null) {
			freeAppsSearch.clearAnimation();
		}
	}
	
	
	/**
	 * Calculates the albums to display when pressing "next" button
	 */
	public boolean displayNextAlbums(int toDisplay){
		// Advances one page. Items are taken only when the current index is a multiple of the page
		// size, i.e. the page on screen was full, and up to toDisplay items are copied from that
		// index. Example with 10 albums and 3 per page: index 3 shows items 3 to 5 and returns
		// true at 6; index 9 shows item 9 only and returns false at 10.
		System.out.println("-> indexOfNextAlbum: "+indexOfNextAlbum);
		boolean toReturn = true;
		ArrayList<Movie> secondAlbums = new ArrayList<Movie>();
    
		// When this fails, secondAlbums stays empty, the index does not move and an empty adapter
		// is set.
		if (indexOfNextAlbum % toDisplay == 0) {
		
			for (int i = 0; i < toDisplay; i++) {
        	int index = indexOfNextAlbum + i;
        	// Indexes past the end are skipped, which is how the last page ends up shorter than
        	// toDisplay.
        	if (index > 0 && index < albums.size()) {
        		secondAlbums.add(albums.get(index));
        	} else {
        		System.out.println("Index not good: "+index);
        	}
			}
		}
	
		indexOfNextAlbum += secondAlbums.size();
		
		System.out.println("<- indexOfNextAlbum: "+indexOfNextAlbum);
		System.out.println("indexOfLast % count: "+(indexOfNextAlbum % toDisplay));
		albumsListView.setAdapter(new MoviesAdapter(this, 0, secondAlbums, ""));
	    
	    // False tells the Next handler to hide the link because nothing lies past the shown items.
	    if (indexOfNextAlbum >= albums.size()) {
	    	toReturn = false;
	    }
	    
	    return toReturn;
	}
	
	/**
	 * Calculates the albums to display when pressing "back" button
	 */
	public boolean displayBackAlbums(int toDisplay) {
		// Steps back one page. First the count of items currently shown, full or partial, is
		// subtracted to get the end of the previous page, then the toDisplay items just before
		// that are shown. Example with 10 albums and 3 per page: showing item 9 at index 10 drops
		// to 9 and shows items 6 to 8, returning true; from 6 it drops to 3, shows items 0 to 2
		// and returns false.
		System.out.println("-> indexOfNext: "+indexOfNextAlbum);
		boolean toReturn = true;
		ArrayList<Movie> secondAlbums = new ArrayList<Movie>();
		
		indexOfNextAlbum -= albumsListView.getAdapter().getCount();
		// When fewer than a full page lies before the shown items, the adapter is left as is and
		// false is returned, but the index has already been reduced.
		if (indexOfNextAlbum >= toDisplay) {
	
			int index = indexOfNextAlbum - toDisplay;
			for (int i = 0; i < toDisplay; i++) {
				secondAlbums.add(albums.get(index + i));
			}
	    
			System.out.println("<- indexOfNext: "+indexOfNextAlbum);
			System.out.println("indexOfNext % count: "+(indexOfNextAlbum % toDisplay));
			albumsListView.setAdapter(new MoviesAdapter(this, 0, secondAlbums, ""));
	    
			// Reaching exactly one page means the first page is showing, so Back is hidden.
			if (indexOfNextAlbum == toDisplay) {
				toReturn = false;
			} 
	
			return toReturn;
		}
	
		return false;
	}
	
	/**
	 * Calculates the songs to display when pressing "next" button
	 */
	public boolean displayNextSongs(int toDisplay){
		// Same paging rule as displayNextAlbums, applied to songs and indexOfNextSong: advance
		// only from a full page and return false once the index reaches the song count.
		System.out.println("-> indexOfNextSong: "+indexOfNextSong);
		boolean toReturn = true;
		ArrayList<Song> secondSongs = new ArrayList<Song>();
		
		if (indexOfNextSong % toDisplay == 0) {
		
			for (int i = 0; i < toDisplay; i++) {
			
				int index = indexOfNextSong + i;	
				if (index > 0 && index < songs.size()) {
					secondSongs.add(songs.get(index));
				} else {
					System.out.println("Index not good: "+index);
				}
			}
		}
		
		indexOfNextSong += secondSongs.size();
		
		System.out.println("<- indexOfNextSong: "+indexOfNextSong);
		System.out.println("indexOfLast % count: "+(indexOfNextSong % toDisplay));
		songsListView.setAdapter(new SongsAdapter(this, 0, secondSongs));
		    
		if (indexOfNextSong >= songs.size()) {
			toReturn = false;
		}
		    
		return toReturn;
	}
	
	/**
	 * Calculates the songs to display when pressing "back" button
	 */
	public boolean displayBackSongs(int toDisplay) {
		// Same as displayBackAlbums for songs: remove the shown count from indexOfNextSong, then
		// show the page that ends there if a whole page fits before it.
		System.out.println("-> indexOfNext: "+indexOfNextSong);
		boolean toReturn = true;
		ArrayList<Song> secondSongs = new ArrayList<Song>();
		
		indexOfNextSong -= songsListView.getAdapter().getCount();
		if (indexOfNextSong >= toDisplay) {
		
			int index = indexOfNextSong - toDisplay;
			for (int i = 0; i < toDisplay; i++) {
				secondSongs.add(songs.get(index + i));
			}
		    
			System.out.println("<- indexOfNext: "+indexOfNextSong);
			System.out.println("indexOfNext % count: "+(indexOfNextSong % toDisplay));
			songsListView.setAdapter(new SongsAdapter(this, 0, secondSongs));
		    
			if (indexOfNextSong == toDisplay) {
				toReturn = false;
		    } 
		
			return toReturn;
		}
	
	return false;
	}

/**
 * Returns whether the user pressed exit or not.
 * 
 * @return true if the user pressed exit, otherwise false
 */
public static boolean isPressedExit() {
		// Static, so the value is shared by every instance of this activity and outlives any
		// single one of them.
		return pressedExit;
	}

	/**
	 * Sets the variable used to determine whether the user pressed exit, thus the activity
	 * is leaving (or not). 
	 * 
	 * @param pressedExit true if the user pressed exit, otherwise false
	 */
	public static void setPressedExit(boolean pressedExit) {
		// onResume finishes the activity while this is true; onCreate resets it to false.
		SearchActivity.pressedExit = pressedExit;
	}
	
	private Button freeAppsSearch;

	
	/**
	 * Shows a downloaded banner with image in the top or bottom ads area
	 */
	@Override
	public synchronized void bannerDownloadedWithImage(final String imageLink,
			final String url, final boolean top) {
		// View changes are posted to the UI thread, so this method may be called from a background
		// thread; the synchronized lock only covers posting the Runnable, not the view work.
		runOnUiThread(new Runnable(){
			public void run() {
				Log.e("Songs", "Banner with image");
				LinearLayout adsLinearLayout = null; 
				// The top flag picks which ad area receives the banner.
				if (top) {
						adsLinearLayout = 
							(LinearLayout) SearchActivity.this.findViewById(R.id.adds_top_search);
				} else {
					adsLinearLayout = 
						(LinearLayout) SearchActivity.this.findViewById(R.id.adds_bottom_search);
				}
				
				// If the chosen ad area is missing from the layout, the banner is dropped
				// silently.
				if (adsLinearLayout != null) {
					// Clearing first makes each new banner replace the previous one instead of
					// stacking up.
					adsLinearLayout.removeAllViews();
					
					OnClickListener clickListener = new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(url));
							SearchActivity.this.startActivity(i);
						}
					};
					// Taps on the container open the banner's url with ACTION_VIEW in whatever app
					// handles it.
					adsLinearLayout.setOnClickListener(clickListener);
					try {
						WebView wv = new WebView(SearchActivity.this);					
						// Fixed 50 dp height converted to pixels; at density 1.5 this gives 75 px.
						int height = (int)(50 * getResources().getDisplayMetrics().density);
						LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
						wv.setLayoutParams(params);
						wv.setOnTouchListener(new OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								// A tap or swipe opens the link once, when the finger lifts.
								if (event.getAction() == MotionEvent.ACTION_UP) {
									Intent i = new Intent(Intent.ACTION_VIEW);
									i.setData(Uri.parse(url));
									SearchActivity.this.startActivity(i);
								}
								// Returning false leaves the touch for the WebView to handle as
								// usual.
								return false;
							}
						});
						// The image link is loaded as a page in the WebView rather than decoded as
						// a bitmap.
						wv.loadUrl(imageLink);
						adsLinearLayout.addView(wv);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					adsLinearLayout.setGravity(Gravity.CENTER);
				}
			}
		});
		
	}

	/**
	 * Shows a downloaded banner with text in the top or bottom ads area
	 */
	@Override
	public synchronized void bannerDownloadedWithText(final String text,
			final String url, final boolean top) {
				// Text variant of the banner callback: same UI-thread posting, area choice and
				// replacement as bannerDownloadedWithImage, but the content is a plain TextView.
				runOnUiThread(new Runnable(){
					public void run() {
						Log.e("Songs", "Banner with text");
						LinearLayout adsLinearLayout = null; 
						if (top) {
								adsLinearLayout = 
									(LinearLayout) SearchActivity.this.findViewById(R.id.adds_top_search);
						} else {
							adsLinearLayout = 
								(LinearLayout) SearchActivity.this.findViewById(R.id.adds_bottom_search);
						}
						
						if (adsLinearLayout != null) {
							adsLinearLayout.removeAllViews();
							TextView textView = new TextView(SearchActivity.this);
							int height = (int)(50 * getResources().getDisplayMetrics().density);
							LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
							textView.setLayoutParams(params);
							textView.setText(text);
							
							OnClickListener clickListener = new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent i = new Intent(Intent.ACTION_VIEW);
									i.setData(Uri.parse(url));
									SearchActivity.this.startActivity(i);
								}
							};
							
							// Both the text and its container open the url, so a tap anywhere in
							// the area works.
							textView.setOnClickListener(clickListener);
							adsLinearLayout.setOnClickListener(clickListener);
							adsLinearLayout.setGravity(Gravity.CENTER);
							adsLinearLayout.addView(textView);
						}
					}
				});
	}

	/**
	 * Shows the refresh button once the splash screen is gone
	 */
	@Override
	public void removeSplashScreen() {
		// Posted to the UI thread because the caller may not be on it; the refresh button is
		// assumed to exist in this layout.
		runOnUiThread(new Runnable(){
			public void run() {
				View refreshButton = SearchActivity.this.findViewById(R.id.refresh_button_search);
				refreshButton.setVisibility(View.VISIBLE);
			}
		});
	}
	

	/**
	 * Whether to exit the activity or not.
	 */
	private static boolean pressedExit;
	
}
