/*
 * Shows the songs of one movie in pages of a few rows, with Back and Next page links, a breadcrumb
 * header and top and bottom banner slots. The songs come from the application object. Every resume
 * rebuilds the page from the intent extras read in onCreate, starts two banner downloads that
 * report back through the listener callbacks, and resets paging to the first page. Paging state is
 * the copied song list, the page size and indexOfNext, which displayNext and displayBack move. A
 * static exit flag, cleared in onCreate and raised from menus, makes onResume finish the activity
 * instead.
 */
package com.brivatix.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.AppCircle;
import com.flurry.android.FlurryAgent;
import com.brivatix.R;
import com.brivatix.SongsApp;
import com.brivatix.model.Song;
import com.brivatix.threads.BannerDownloadThread;
import com.brivatix.utils.BannerDownloadListener;
import com.brivatix.utils.FolderLocationView;
import com.brivatix.utils.RemoveSplashScreenListener;
import com.brivatix.utils.SongsAdapter;

import java.util.ArrayList;

public class SongsDownloadActivity extends Activity implements BannerDownloadListener, RemoveSplashScreenListener
{
	/**
	 * Read from the intent in onCreate and reused on every resume for the breadcrumb, the title
	 * and the song lookup.
	 */
	private String movieName, category;
	private boolean fromMainScreen;
	/**
	 * Private copy of the movie's songs, rebuilt on each resume; paging indexes into it.
	 */
	ArrayList<Song> songs;
	ListView songsListView;
	/**
	 * Index one past the last song on screen: after a first page of 7 rows it is 7, and every Next
	 * or Back leaves it equal to the end of the visible page.
	 */
	int indexOfNext;
	/**
	 * Page size; onCreate adjusts it once per instance for screen density and height.
	 */
	int songsInList = 7;
	private Button freeAppsDownload;
	/**
	 * Shared by all instances; when true, onResume finishes instead of building the page.
	 */
	private static boolean pressedExit = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.song_download_page_layout);
		freeAppsDownload = (Button) findViewById(R.id.freeaps_button_download);
		
		// A new instance starts with the flag cleared, so an exit raised earlier does not close it
		// at once.
		pressedExit = false;
		
		movieName = getIntent().getStringExtra("MovieName");
		category = getIntent().getStringExtra("Categori");
		fromMainScreen = getIntent().getBooleanExtra("fromMainScreen", false);
		
		DisplayMetrics scale = getResources().getDisplayMetrics();
		// Density 1.5 on a screen 800 pixels high gives 7 + 2 - 1 = 8 rows; density 1.0 keeps 7.
		if (scale.density == 1.5f) songsInList += 2;
		if (scale.heightPixels < 801 && scale.density > 1.0f)
			songsInList -= 1;
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		FlurryAgent.setCatalogIntentName("com.brivatix.android");
		FlurryAgent.enableAppCircle();
		// The session starts here and ends in onStop, so it spans the time the activity is
		// visible.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.getAppCircle().setDefaultNoAdsMessage("No ads for the moment");
	}
	@Override
	protected void onStop() 
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean selected = true;
	    switch (item.getItemId()) 
	    {
	        case R.id.exitg:
	        	// Raises the exit flags of both other activities named here before closing this
	        	// one.
	        	SongsActivity.setPressedExit(true);
	        	SongsPageActivity.setPressedExit(true);
	        	finish();
	        	break;
	            
	        default:
	        	// Any item other than exit goes to the default handling, and its result is
	        	// returned.
	        	selected = super.onOptionsItemSelected(item);
		        break;
	    }
	    return selected;
	}
	
	/**
	 * Attached to one breadcrumb entry in onResume; tapping that entry closes this page.
	 */
	private View.OnClickListener finishListener = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) 
	    {
	    	finish();
	    }
	};
	@Override
	protected void onResume() 
	{
		super.onResume();
		if(!isPressedExit())
		{
			String android_id = Secure.getString(getContentResolver(),
									Secure.ANDROID_ID);
			TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
			// This WebView only supplies the default user agent string and is destroyed right
			// after it is read.
			WebView webView = new WebView(this);
		    WebSettings ws = webView.getSettings();
		    String userAgent = ws.getUserAgentString();
		    webView.destroy();
		    // The two downloads differ only in the boolean, and the callbacks choose the top or
		    // bottom container from their top flag; this activity is the listener for both.
		    new BannerDownloadThread(android_id, userAgent, tm, getResources().getDisplayMetrics(), false, this);
			new BannerDownloadThread(android_id, userAgent, tm, getResources().getDisplayMetrics(), true, this);
			if (freeAppsDownload != null)
			{
				freeAppsDownload.setOnClickListener(new OnClickListener() 
				{	
					@Override
					public void onClick(View v) 
					{
						AppCircle appCircle = FlurryAgent.getAppCircle();
						appCircle.openCatalog(SongsDownloadActivity.this, "songsHook");
					}
				});
				Animation animFadein = AnimationUtils.loadAnimation(this, R.anim.fadein);
				freeAppsDownload.startAnimation(animFadein);
			}
			
			FolderLocationView flv = (FolderLocationView)findViewById(R.id.folderLocation_downloadpage);
			
			flv.setFirst("Home");
			flv.setSecond(category);
			// Opened from the main screen, the first entry closes the page; otherwise the second
			// one does.
			if(!fromMainScreen)
			{
				flv.setSecondOnClickListener(finishListener);
			}
			else
			{
				flv.setFirstOnClickListener(finishListener);
			}
			flv.setThird(movieName);
			
			TextView movieNameTextView = (TextView)findViewById(R.id.moviename_textView);
			movieNameTextView.setText(movieName);
			SongsApp app = (SongsApp)getApplication();
			songs = new ArrayList<Song>();
			ArrayList<Song> temp = app.getSongsForMovie(movieName);
			// Holding the list's lock during the copy keeps code that locks the same list from
			// changing it mid-copy; paging then works on the private copy.
			synchronized(temp)
			{
				for(Song sn : temp)
				{
					songs.add(sn);
				}
			}
			songsListView = (ListView)findViewById(R.id.songs_download_listView);
			ArrayList<Song> firstSet = new ArrayList<Song>();
		    
			 int limit = songsInList;
			    
			    // With fewer songs than a page holds, all are shown; an empty list gives an empty
			    // first page and hides Next.
			    if(limit >= songs.size())
			    	limit = songs.size();
			    for(int i = 0; i < limit; i++)
			    {
			    	firstSet.add(songs.get(i));
			    }
			    // With 17 songs and 7 rows this is 7, which is below the size, so Next is shown.
			    indexOfNext = firstSet.size();
				SongsAdapter songsAd = new SongsAdapter(this, 0, firstSet);
				
				songsListView.setAdapter(songsAd);
				
				SpannableString backSS = new SpannableString("Back");
				backSS.setSpan(new UnderlineSpan(), 0, backSS.length(), 0);
				
				SpannableString nextSS = new SpannableString("Next page");
				nextSS.setSpan(new UnderlineSpan(), 0, nextSS.length(), 0);
				
		        final TextView songsNext = (TextView)findViewById(R.id.songsnext_downloadpage);
		        final TextView songsBack = (TextView) findViewById(R.id.songsback_downloadpage);
		        
		        songsBack.setText(backSS);
		        // The first page is on screen, so Back starts hidden.
		        songsBack.setVisibility(View.INVISIBLE);
		        
		        if(indexOfNext >= songs.size())
				{
					songsNext.setVisibility(View.INVISIBLE);
				}
				else
				{
					songsNext.setVisibility(View.VISIBLE);
				}
		        
		        songsBack.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View arg0) 
					{
						// displayBack reports whether a page before the one it shows exists; Next
						// is shown again because a later page now exists.
						if(displayBack(songsInList))
						{
							songsBack.setVisibility(View.VISIBLE);
						}else
						{
							songsBack.setVisibility(View.INVISIBLE);
						}
						songsNext.setVisibility(View.VISIBLE);
					}
				});
				
		        songsNext.setText(nextSS);
		        songsNext.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View arg0) 
					{
						// displayNext reports whether songs remain after the new page; Back is
						// shown because an earlier page now exists.
						if(displayNext(songsInList))
						{
							songsNext.setVisibility(View.VISIBLE);
						}else
						{
							songsNext.setVisibility(View.INVISIBLE);
						}
						songsBack.setVisibility(View.VISIBLE);
					}
				});
		}else{
			finish();
		}
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		// Dropped here and looked up again in onResume; the paging methods use it, so they rely on
		// being called while resumed.
		songsListView = null;
		if (freeAppsDownload != null)
			freeAppsDownload.clearAnimation();
	}
	
	/**
	 * Shows the page starting at indexOfNext and returns whether songs remain after it. Songs are
	 * added only when indexOfNext is a multiple of count, and indexes at or past the end are
	 * skipped, so the last page can be short. With 17 songs and count 7: from 7 it shows songs 7
	 * to 13 and returns true; from 14 it shows 14 to 16, moves to 17 and returns false.
	 */
	public boolean displayNext(int count)
	{
		System.out.println("-> indexOfNext: " + indexOfNext);
		
		boolean toReturn = true;
		ArrayList<Song> nextSongs = new ArrayList<Song>();
		if(indexOfNext % count == 0)
		{
			for(int i = 0; i < count; i++)
			{
				int index = indexOfNext + i;
				if(index > 0 && index < songs.size())
					nextSongs.add(songs.get(index));
				else
					System.out.println("Index not good: " + index);
			}
		}
		
		// Advances by the songs actually shown, so after a short last page indexOfNext equals the
		// list size.
		indexOfNext += nextSongs.size();
		
		System.out.println("<- indexOfNext: " + indexOfNext);
		System.out.println("indexOfLast % count: " + (indexOfNext % count));
		
		SongsAdapter songsAd = new SongsAdapter(this, 0, nextSongs);
		songsListView.setAdapter(songsAd);
		
		if(indexOfNext >= songs.size())
			toReturn = false;
		
		return toReturn;
	}
	
	/**
	 * Steps back one page and returns whether a page before it exists. Subtracting the visible row
	 * count turns indexOfNext into the start of the current page. Then the count songs before it
	 * are shown, and indexOfNext is left at their end. With 17 songs, count 7 and the last 3 on
	 * screen: 17 - 3 = 14, songs 7 to 13, true; again 14 - 7 = 7, songs 0 to 6, false.
	 */
	public boolean displayBack(int count)
	{
		System.out.println("-> indexOfNext: " + indexOfNext);
		
		boolean toReturn = true;
		ArrayList<Song> backSongs = new ArrayList<Song>();
		
		indexOfNext -= (songsListView.getAdapter().getCount());
		
		// With less than one full page before the current one, the list is left as it is and false
		// hides Back.
		if(indexOfNext >= count)
		{
			int index = indexOfNext - count;
			for(int i = 0; i < count; i++)
				backSongs.add(songs.get(index + i));
			
			System.out.println("<- indexOfNext: " + indexOfNext);
			System.out.println("indexOfNext % count: " + (indexOfNext % count));
			
			SongsAdapter songsAd = new SongsAdapter(this, 0, backSongs);
			songsListView.setAdapter(songsAd);
			
			// indexOfNext equal to count means the first page is on screen.
			if(indexOfNext == count)
			{
				toReturn = false;
			}
		}else
		{
			toReturn = false;
		}
		
		return toReturn;
	}
	
	/**
	 * @return the pressedExit
	 */
	public static boolean isPressedExit() {
		return pressedExit;
	}

	/**
	 * @param pressedExit the pressedExit to set
	 */
	public static void setPressedExit(boolean pressedExit) {
		SongsDownloadActivity.pressedExit = pressedExit;
	}

	@Override
	public synchronized void bannerDownloadedWithImage(final String imageLink, final String link, final boolean top) 
	{
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() 
			{
				Log.e("Songs", "Banner with image");
				final LinearLayout adsLinearLayout;
				if(top)
					adsLinearLayout = (LinearLayout) findViewById(R.id.adds_top_songdownloadpage);
				else
					adsLinearLayout = (LinearLayout) findViewById(R.id.adds_bottom_songdownloadpage);
				if(adsLinearLayout != null)
				{
					adsLinearLayout.removeAllViews();
					OnClickListener clickListener = new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(link));
							startActivity(i);	
						}
					};
					
					// Tapping the container outside the web view opens the link in whatever viewer
					// the system picks.
					adsLinearLayout.setOnClickListener(clickListener);
					try
					{
						WebView wv = new WebView(SongsDownloadActivity.this);
				    	Resources r = getResources();
				    	// 50 density-independent pixels tall: 75 pixels at density 1.5.
				    	int height = (int) (50 * r.getDisplayMetrics().density);
				    	LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
				    	wv.setLayoutParams(params);
				    	wv.setOnTouchListener(new OnTouchListener() 
				    	{	
							@Override
							public boolean onTouch(View v, MotionEvent event) 
							{
								// A tap or swipe opens the link once, when the finger lifts.
								if (event.getAction() == MotionEvent.ACTION_UP)
								{
									Intent i = new Intent(Intent.ACTION_VIEW);
									i.setData(Uri.parse(link));
									startActivity(i);
								}
								// Returning false leaves the event to the WebView's own handling
								// as well.
								return false;
							}
						});
				    	wv.loadUrl(imageLink);
					
						adsLinearLayout.addView(wv);
					} catch (Exception e) 
					{
						e.printStackTrace();
					}
					adsLinearLayout.setGravity(Gravity.CENTER);
				}
			}
		});
	}

	@Override
	public synchronized void bannerDownloadedWithText(final String text, final String link, final boolean top) 
	{
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() 
			{
				Log.e("Songs", "Banner with text");
				final LinearLayout adsLinearLayout;
				if(top)
					adsLinearLayout = (LinearLayout) findViewById(R.id.adds_top_songdownloadpage);
				else
					adsLinearLayout = (LinearLayout) findViewById(R.id.adds_bottom_songdownloadpage);
				if(adsLinearLayout != null)
				{
					adsLinearLayout.removeAllViews();
					TextView textView = new TextView(SongsDownloadActivity.this);
			    	Resources r = getResources();
			    	// The same 50 density-independent pixel height as the image banner.
			    	int height = (int) (50 * r.getDisplayMetrics().density);
			    	LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
			    	textView.setLayoutParams(params);
					textView.setText(text);
					OnClickListener clickListener = new OnClickListener() 
	        		{
	    				@Override
	    				public void onClick(View v) {
	    					Intent i = new Intent(Intent.ACTION_VIEW);
	    					i.setData(Uri.parse(link));
	    					startActivity(i);
	    				}
	    			};
	    			textView.setOnClickListener(clickListener);
	    			adsLinearLayout.setOnClickListener(clickListener);
	    			adsLinearLayout.setGravity(Gravity.CENTER);
	    			adsLinearLayout.addView(textView);
				}
			}
		});
	}

	@Override
	public void removeSplashScreen() 
	{
		this.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() {
				findViewById(R.id.refresh_button_download).setVisibility(View.VISIBLE);
			}
		});
	}
}
