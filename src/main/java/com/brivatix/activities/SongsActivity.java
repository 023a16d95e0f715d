/*
 * Builds the app's main screen, which holds a category list, a search box, nine new-release image
 * buttons, an ad banner area and a splash overlay. onCreate registers for push messages, starts
 * the shared SongsApp and starts one image download thread per new release. onResume binds the
 * views while a network is present, or shows a dialog that closes the screen. Download threads
 * report back through the listener callbacks, which post their view changes to the UI thread. The
 * static pressedExit flag, when set through setPressedExit, makes the next onResume finish the
 * activity.
 */
package com.brivatix.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.AppCircle;
import com.flurry.android.FlurryAgent;
import com.brivatix.R;
import com.brivatix.SongsApp;
import com.brivatix.model.NewRelease;
import com.brivatix.threads.BannerDownloadThread;
import com.brivatix.threads.NewReleaseImageDownloadThread;
import com.brivatix.utils.BannerDownloadListener;
import com.brivatix.utils.CategoriesAdapter;
import com.brivatix.utils.NewReleaseImageDownloadedListener;
import com.brivatix.utils.RemoveSplashScreenListener;
import com.brivatix.utils.SetNewReleaseImageListener;

import java.util.ArrayList;

/**
 * Serves as the click listener for the nine new-release buttons and as the callback target for
 * image, banner and splash-screen events.
 */
public class SongsActivity extends Activity implements OnClickListener, SetNewReleaseImageListener, BannerDownloadListener, NewReleaseImageDownloadedListener, RemoveSplashScreenListener
{
	/**
	 * Static, so it outlives this instance; it is reset to false in onCreate and read in onResume.
	 */
	private static boolean pressedExit;
	private Button freeAppsMainScreen;
	/**
	 * Slot order matters: the download order index from the image callbacks and the click handler
	 * both index this array, so index 0 is the first new release.
	 */
	private int[] ids = {R.id.imageButton1, R.id.imageButton2, R.id.imageButton3, R.id.imageButton4, R.id.imageButton5, R.id.imageButton6, R.id.imageButton7, R.id.imageButton8, R.id.imageButton9};
	/**
	 * Filled in onResume; its size also sets how many category indexes the availability checks
	 * walk through.
	 */
	ArrayList<String> categoriesList = new ArrayList<String>();
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);  
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_screen);
        
        freeAppsMainScreen = (Button)findViewById(R.id.freeaps_button_mainscreen);
        
        // Unregister from C2DM, then register again
        Intent unregIntent;
		// Unregisters first and then registers with the sender id below, so every launch asks for
		// a fresh registration.
		unregIntent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
		unregIntent.setPackage("com.google.android.gsf");
		unregIntent.putExtra("app", PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(), 0));
		startService(unregIntent);

		Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
		registrationIntent.setPackage("com.google.android.gsf");
		registrationIntent.putExtra("app", PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(), 0));
		registrationIntent.putExtra("sender", "push.sender@mail.example");
		startService(registrationIntent);

		Bundle extras = getIntent().getExtras(); 
		
		if (extras != null) 
		{
		    // A push message can start this activity with a "payload" extra, which is shown as a
		    // toast when it is not empty.
		    String msg = extras.getString("payload");
		    if (msg != null && msg.length() > 0)
		    {
		    	Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		    }
		}
		
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        pressedExit = false;
        
        SongsApp app = ((SongsApp)getApplication());
        app.setNewReleaseImageListener(this);
        app.init();
        
        ArrayList<NewRelease> newReleases = app.getNewReleases();
        if(newReleases != null)
        {
	        // Locks the list shared through SongsApp so its size and items stay the same during
	        // the loop.
	        synchronized(newReleases)
	        {
				if(newReleases.size() > 0)
				{
					// Starts at most one thread per button: with 4 releases, threads run for slots
					// 0 to 3 and buttons 5 to 9 keep their layout images.
					for(int i = 0; i < ids.length; i++)
				    {
						if(newReleases.size() > i)
						{
							new NewReleaseImageDownloadThread(newReleases.get(i), i, this);
						}
				    }
				}
	         }
        }
    }

    @Override
	protected void onDestroy() 
    {
    	super.onDestroy();
	}
    
    @Override
    protected void onStart() 
    {
      super.onStart();
      // The session is opened here and closed in onStop, so the calls stay paired over the visible
      // lifetime.
      FlurryAgent.setCatalogIntentName("com.brivatix.android");
      FlurryAgent.enableAppCircle();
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
	    boolean handled = false;
	    switch (item.getItemId()) 
	    {
	        case R.id.update:
                // Shows the splash overlay before update starts; it stays up until
                // removeSplashScreen hides it.
                findViewById(R.id.splash_sceen_main).setVisibility(View.VISIBLE);
	        	((SongsApp)getApplication()).update(this);
	            handled = true;
	            break;
	            
	        case R.id.exitg:
	        	finish();
	        	handled = true;
	        	break;
	        default:
	            handled = super.onOptionsItemSelected(item);
	    }
	    
	    return handled;
	}
    
    @Override
	protected void onPause() 
    {	
    	super.onPause();
    	
    	if(freeAppsMainScreen != null)
    	{
    		// Stops the fade-in, which onResume starts again on each return.
    		freeAppsMainScreen.clearAnimation();
    	}
	}
    
    @Override
    protected void onResume() 
    {
        super.onResume();
        
        // Leaves at once if an exit was flagged, before any listeners or downloads are set up.
        if(isPressedExit())
    	{
    		finish();
    	}
        else
        {
            final View refresh = findViewById(R.id.refresh_button_main);
            refresh.setOnClickListener(new OnClickListener() 
            {
                @Override
                public void onClick(View v) 
                {
                    // Hides the button during the refresh; removeSplashScreen shows it again.
                    refresh.setVisibility(View.GONE);
                    findViewById(R.id.splash_sceen_main).setVisibility(View.VISIBLE);
                    
                    SongsApp app = ((SongsApp)getApplication());
                    app.update(SongsActivity.this);
                }
            });
	        
	        if(isOnline())
	        {
	        	// Both listeners return false for every event, so the scroll views still get all
	        	// touches, moves included.
	        	findViewById(R.id.main_scroll).setOnTouchListener(new OnTouchListener() 
	            {
	                public boolean onTouch(View v, MotionEvent event) 
	                {
	                    if (event.getAction() == MotionEvent.ACTION_MOVE) 
	                    {
	                    	return false;
	                    }
	                    return false;
	                }
	            });
	    	    
	        	findViewById(R.id.main_scroll2).setOnTouchListener(new OnTouchListener() 
	            {
	                public boolean onTouch(View v, MotionEvent event) 
	                {
	                    if (event.getAction() == MotionEvent.ACTION_MOVE) 
	                    {
	                    	return false;
	                    }
	                    return false;
	                }
	            });
	    	    
	    	    String android_id = Secure.getString(getContentResolver(), Secure.ANDROID_ID); 
	    	    
	    	    TelephonyManager mTelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
	    	    
	    	    // A throwaway WebView is created only to read the device's browser user agent,
	    	    // then destroyed right away.
	    	    WebView webView = new WebView(this);
	    	    String user_agent = webView.getSettings().getUserAgentString();
	    	    webView.destroy();
	    	    
	    	    new BannerDownloadThread(android_id, user_agent, mTelephonyMgr, getResources().getDisplayMetrics(), false, this);
	    	    
	    	    final SongsApp app = ((SongsApp)getApplication());
	    	    
	    	    if(freeAppsMainScreen != null)
	    	    {
	    		    freeAppsMainScreen.setOnClickListener(new OnClickListener()
	    			{
						@Override
						public void onClick(View v) 
						{
						    AppCircle appCircle = FlurryAgent.getAppCircle();
						    appCircle.openCatalog(SongsActivity.this, "songsHook");           
						}
	    			});
				    Animation anim = AnimationUtils.loadAnimation(this, R.anim.fadein);
				    freeAppsMainScreen.startAnimation(anim);
	    	    }
	    	    
	    	    final EditText searchEditText = (EditText)findViewById(R.id.search_edittext);
	    	    View searchButton = findViewById(R.id.search_button_mainscreen);
	    	    
	    	    // Cleared first because onResume runs on every return to the screen, and the five
	    	    // names would otherwise be added again each time.
	    	    categoriesList.clear();
	    	    categoriesList.add("Bollywood Songs");
	    	    categoriesList.add("Indian Pop & Remixes");
	    	    categoriesList.add("Bhangra / Punjabi");
	    	    categoriesList.add("Ghazals");
	    	    categoriesList.add("Old is Gold");
	    	    
	    	    searchButton.setOnClickListener(new OnClickListener()
	    		{
					@Override
					public void onClick(View arg0) 
					{
						// Search is blocked until every category reports available; one missing
						// category shows the toast and stops.
						for(int i = 0; i < categoriesList.size(); i++)
	    				{
	    					if(!app.isCategorieAvailable(i))
	    					{
	    						Toast.makeText(SongsActivity.this, "Categories are downloading. Please try again!", Toast.LENGTH_LONG).show();
	    						return;
	    					}
	    				}
						// Trimmed, so input made only of spaces counts as empty and gets the
						// "Please enter a text" toast.
						String searchFor = searchEditText.getText().toString().trim();
						if(searchFor.length() > 0)
						{
							System.out.println("Search for "+searchFor);
							Intent intent = new Intent(SongsActivity.this, SearchActivity.class);
							intent.putExtra("searchedText", searchFor);
							startActivity(intent);
						}
						else
						{
							Toast.makeText(SongsActivity.this, "Please enter a text", Toast.LENGTH_LONG).show();
						}
					}
	    		});
	    	    
	    	    ListView categories = (ListView)findViewById(R.id.categories_listview);
	    	    ArrayList<Drawable> images = new ArrayList<Drawable>();
	    	    
	    	    // Five drawables categ0..categ4, one per category. A missing name yields identifier 0,
	    	    // and getDrawable(0) throws Resources.NotFoundException.
	    	    for(int i = 0; i < SongsApp.CATEGORYLENGTH; i++)
	    	    {
	    	    	int identif = getResources().getIdentifier("categ"+i, "drawable", "com.brivatix");
	    	    	images.add(getResources().getDrawable(identif));
	    	    }
	    	    
	    	    // The adapter pairs categoriesList with images by position, so names and drawables
	    	    // must stay in the same order.
	    	    categories.setAdapter(new CategoriesAdapter(this, 0, categoriesList, true, images));
	    	    
	    	    categories.setOnItemClickListener(new OnItemClickListener() 
		    	{
		    		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
		    		{
		    			// arg2 is the tapped row position; it is used for the availability check,
		    			// to pick the name and as the "index" extra.
		    			if(!app.isCategorieAvailable(arg2))
	    				{
	    					Toast.makeText(SongsActivity.this, "Categories are downloading. Please try again!", Toast.LENGTH_LONG).show();
	    				}
	    				else
	    				{
			    			String categorie = categoriesList.get(arg2);
			    			Intent intent = new Intent(SongsActivity.this, SongsPageActivity.class);
			    			intent.putExtra("Category", ""+categorie);
			    			intent.putExtra("index", arg2);
	    					startActivity(intent);
	    				}
		    		}
	    		});
		    	
	    	    // Each resume sets this activity as the click listener for all nine buttons;
	    	    // findViewById must find every id or the call throws.
	    	    for(int i = 0; i < ids.length; i++)
	    	    {
		    	    ImageButton tv = (ImageButton)findViewById(ids[i]);
		    	    tv.setOnClickListener(this);
	    	    }
		    	
		    	hideSoftKeyboard(searchEditText);
	        }
	        else
	        {
	    	    Dialog d = createDialog(R.string.no_connection, R.string.no_connection_message);
	    	    d.show();
	        }
        }
    }
    
    /**
     * Failures are logged and ignored, so a missing view or window token does not crash the
     * screen.
     */
    private void hideSoftKeyboard(View v)
    {
		try
		{
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		catch(Exception ex)
		{
			Log.e("Songs",": hideSoftKeyboard", ex);
		}
    }
    
	@Override
	public void onClick(View arg0) 
	{
		final SongsApp app = ((SongsApp)getApplication());
	
		// Same guard as search: every category must be available before a new release can be
		// opened.
		for(int i = 0; i < categoriesList.size(); i++)
		{
			if(!app.isCategorieAvailable(i))
			{
				Toast.makeText(this, "New Releases are downloading. Please try again!", Toast.LENGTH_LONG).show();
				return;
			}
		}
		
		int id = arg0.getId();
	
		NewRelease clickedRelease = null;
		// Finds which slot the tapped view is; the matching index picks the release from the
		// shared list.
		for(int i = 0; i < ids.length; i++)
		{
			if(id == ids[i])
			{
				System.out.println("Clicked pe al "+i+" lea new Release");
				
				clickedRelease = null;
				ArrayList<NewRelease> newReleases = app.getNewReleases();
				if(newReleases != null)
				{
					synchronized(newReleases)
					{
						// If the list holds fewer releases than the slot index, clickedRelease
						// stays null and the page opens without a MovieName extra.
						if(newReleases.size() > i)
					    {
					    	clickedRelease = newReleases.get(i);
					    }
					}
				}
			    
			    Intent songsDownloadPage = new Intent(this, SongsDownloadActivity.class);
		    	if(clickedRelease != null)
		    	{
		    		songsDownloadPage.putExtra("MovieName", clickedRelease.getMovieName());
		    	}
		    	songsDownloadPage.putExtra("Categori", "New Releases");
		    	songsDownloadPage.putExtra("fromMainScreen", true);
		    	startActivity(songsDownloadPage);
			}
		}
	}
	
	/**
	 * Locks both this activity and the image while posting the update; the image is only set when
	 * success is true.
	 */
	@Override
	public synchronized void setNewReleaseImage(final BitmapDrawable image, final int order, final String movieName, final boolean success) 
	{
		synchronized(image)
		{	
			runOnUiThread(new Runnable()
			{
				public void run() 
				{
					// order must be between 0 and 8, or ids[order] throws on the UI thread.
					ImageView imgButton = (ImageView)findViewById(ids[order]);
					if(imgButton != null && success)
					{						
						imgButton.setImageDrawable(image);
						Log.e("Songs", "setNewReleaseImage for: "+order+" movieName: "+movieName);
					}
				}
			});
		}
	}
	
	public static boolean isPressedExit() 
	{
		return pressedExit;
	}

	public static void setPressedExit(boolean pressedExit) 
	{
		SongsActivity.pressedExit = pressedExit;
	}

	/**
	 * Replaces any earlier banner with a WebView that loads imageLink and opens url when touched.
	 */
	@Override
	public synchronized void bannerDownloadedWithImage(final String imageLink, final String url, final boolean top) 
	{
		runOnUiThread(new Runnable()
		{
			public void run() 
			{
				Log.e("Songs", "Banner with image");
				
				LinearLayout adsLinearLayout = (LinearLayout)findViewById(R.id.adds_mainscreen);
		    	adsLinearLayout.removeAllViews();
		    	try
		    	{
					WebView wv = new WebView(SongsActivity.this);
					// Converts 50 dp to pixels: with density 1.5 the banner is 75 pixels tall.
					int height = (int) (50 * getResources().getDisplayMetrics().density);
			    	LayoutParams params;
			    	params = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
			    	wv.setLayoutParams(params);
					
			    	wv.setOnTouchListener(new OnTouchListener() {
					
						@Override
						public boolean onTouch(View v, MotionEvent event) 
						{
							// A tap or swipe opens the link once, when the finger lifts.
							if (event.getAction() == MotionEvent.ACTION_UP)
							{
								Intent i = new Intent("android.intent.action.VIEW");
								i.setData(Uri.parse(url));
								startActivity(i);
							}
							// Returning false leaves the event to the WebView, so it still handles
							// touches after the link opens.
							return false;
						}
					});
	
					wv.loadUrl(imageLink);
					
					adsLinearLayout.addView(wv);
		    	}
		    	catch(Exception ex)
		    	{
		    		ex.printStackTrace();
		    	}
			}
		});
	}
	
	@Override
	public synchronized void bannerDownloadedWithText(final String text, final String url, boolean top) 
	{
		runOnUiThread(new Runnable()
		{
			public void run() 
			{
				Log.e("Songs", "Banner with text");
				
				LinearLayout adsLinearLayout = (LinearLayout)findViewById(R.id.adds_mainscreen);
				adsLinearLayout.removeAllViews();
		    	TextView textView = new TextView(SongsActivity.this);
		    	int height = (int) (50 * getResources().getDisplayMetrics().density);
		    	LayoutParams params;
		    	params = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
		    	textView.setLayoutParams(params);
		    	textView.setText(text);
		    	
		    	OnClickListener clickListener = new OnClickListener() 
	    	    {
					@Override
					public void onClick(View v) 
					{
						Intent i = new Intent("android.intent.action.VIEW");
						i.setData(Uri.parse(url));
						
						startActivity(i);
					}
	    	    };
	    	    
	    	    // The same listener goes on both the text and its container, so a tap anywhere in
	    	    // the banner area opens the link.
	    	    textView.setOnClickListener(clickListener);
				adsLinearLayout.setOnClickListener(clickListener);
				
		    	adsLinearLayout.setGravity(Gravity.CENTER);
		    	adsLinearLayout.addView(textView);
			}
		});
	}
	
	/**
	 * Returns true while a network is connected or still connecting; false if there is no service
	 * or no active network.
	 */
	public boolean isOnline() 
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm != null)
        {
	        NetworkInfo nInfo = cm.getActiveNetworkInfo();
	        if(nInfo != null)
	        {
	        	return nInfo.isConnectedOrConnecting();
	        }
        }
        
        return false;
    }
	
    /**
     * Not cancelable, so Back does not dismiss it; the OK button closes the dialog and finishes
     * the activity.
     */
    private Dialog createDialog(int title, int message) 
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
        		.setIcon(android.R.drawable.stat_sys_warning)
        		.setMessage(message)
        		.setCancelable(false)
        		.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener()
        		{
        			public void onClick(DialogInterface dialog, int which) 
				    {
        				SongsActivity.this.finish();
				    }
        		});
        return builder.create();
    }

	@Override
	public void removeSplashScreen() 
	{
		Log.e("SONGS", "REMOVE SPLASH SCREEN");
		runOnUiThread(new Runnable()
		{
			public void run() 
			{
		        findViewById(R.id.refresh_button_main).setVisibility(View.VISIBLE);
		        findViewById(R.id.splash_sceen_main).setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void imageDownloaded(final BitmapDrawable image, final int order, final String movieName, final boolean success) 
	{
		runOnUiThread(new Runnable()
		{
			public void run() 
			{
				ImageView imgButton = (ImageView)findViewById(ids[order]);
				if(imgButton != null && success)
				{						
					imgButton.setImageDrawable(image);
					Log.e("Songs", "setNewReleaseImage for: "+order+" movieName: "+movieName);
				}
			}
		});
	}
}
