/*
 * Keeps the app-wide catalogue of songs and movies for five categories and a list of new releases,
 * all read from XML feeds and searchable by name. init fills everything on the calling thread from
 * hidden cached copies on external storage when the "localsaved" preference is set, and otherwise
 * from bundled assets. update then starts one XMLDownloader per feed, and each result comes back
 * through xmlDownloaded, which routes it by URL to movieSongsLinks or newReleases. Those parsers
 * cache freshly downloaded XML before parsing it, and newReleases starts one image download per
 * release; those callbacks raise imagesDownloadedCount until the splash screen listener can be
 * told to close. A static list separately tracks running MP3 download tasks by song name.
 */
package com.brivatix;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.util.Pair;

import com.brivatix.model.Movie;
import com.brivatix.model.NewRelease;
import com.brivatix.model.Song;
import com.brivatix.threads.MP3DownloadTask;
import com.brivatix.threads.NewReleaseImageDownloadThread;
import com.brivatix.threads.XMLDownloader;
import com.brivatix.utils.NewReleaseImageDownloadedListener;
import com.brivatix.utils.RemoveSplashScreenListener;
import com.brivatix.utils.SetNewReleaseImageListener;
import com.brivatix.utils.XMLDownloadedListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SongsApp extends Application implements XMLDownloadedListener, NewReleaseImageDownloadedListener {

	/**
	 * Category indices; each one picks the matching entry of moviesLinks, moviesIDS,
	 * moviesWithSongs and allMovies, so the link and file arrays must keep this order.
	 */
	public static int BOLLYWOOD = 0;
	public static int INDIPOP = 1;
	public static int PUNJABI = 2;
	public static int GHAZALS = 3;
	public static int OLDISGOLD = 4;
	
	/**
	 * Sizes the per-category arrays and must equal the length of moviesLinks, which every loop
	 * uses as its bound.
	 */
	public static int CATEGORYLENGTH = 5;
	
	public static final int VERSION_TYPE = 2;


	/**
	 * Per-category lists, replaced whole by xmlDownloaded; a moviesWithSongs entry stays null
	 * until its feed has been parsed once.
	 */
	ArrayList<Song> moviesWithSongs[] = new ArrayList[CATEGORYLENGTH];
	ArrayList<Movie> allMovies[] = new ArrayList[CATEGORYLENGTH];
	ArrayList<NewRelease> newReleases;

	/**
	 * Also the key xmlDownloaded compares against to tell the new-releases feed from the category
	 * feeds.
	 */
	String newReleasesLink = "http://www.tunefeeds.example/NewReleases.xml";
	/**
	 * Parallel to moviesIDS: the URL at index i names the feed whose asset and cache file is
	 * moviesIDS[i].
	 */
	String[] moviesLinks = {
			"http://www.tunefeeds.example/Bollywood.xml", 
			"http://www.tunefeeds.example/IndipopRemixes.xml", 
			"http://www.tunefeeds.example/PunjabiBhangra.xml", 
			"http://www.tunefeeds.example/Ghazals.xml",
			"http://www.tunefeeds.example/OldisGold.xml"};

	/**
	 * Asset names, and with a leading dot the names of the cached copies under /Songs on external
	 * storage.
	 */
	String[] moviesIDS = { 
			"bollywood.xml", 
			"indipopremixes.xml", 
			"punjabibhangra.xml", 
			"ghazals.xml",
			"oldisgold.xml"};

	private SetNewReleaseImageListener newReleaseImageListener;

	private RemoveSplashScreenListener removeSplashScreenListener;


	/**
	 * Guarded by this app's monitor; false from init or update until the new-releases feed has
	 * been handled.
	 */
	private boolean areNewReleasesAvailable;
	
	private boolean[] isCategoryAvailable;
	/**
	 * Counts image callbacks since the last init or update, whether each image loaded or not, and
	 * is compared with the new-release count to decide when the splash can go.
	 */
	private int imagesDownloadedCount;

	/**
	 * Does not call init; a caller must call it before update, since xmlDownloaded locks the
	 * allMovies lists that init creates.
	 */
	@Override
	public void onCreate(){
		super.onCreate();
	}

	public void init(){
		synchronized(this){
			this.areNewReleasesAvailable=false;
		}
		// The flag is set only after movieSongsLinks has cached a category feed; without it the
		// bundled assets are read even if cached files exist.
		SharedPreferences prefs = this.getSharedPreferences("saved", Context.MODE_PRIVATE);
		boolean savedLocal = prefs.getBoolean("localsaved", false);

		imagesDownloadedCount = 0;
		newReleases = new ArrayList<NewRelease>();

		try {
			InputStream is = null;
			String directory = Environment.getExternalStorageDirectory()+
					"/Songs";
			Log.v("SONGS", "PATH: "
					+ directory);
			File localFile = new File(directory);
			localFile.mkdirs();
			File file = new File(localFile+File.separator+"."+"newreleases.xml");
			// A missing cache file falls back to the asset of the same name, so a feed that was
			// never cached still loads.
			if(savedLocal && file.exists()){
				is = new FileInputStream(file);
			}
			else is = this.getAssets().open("newreleases.xml");
			// Parsed on this thread with savedFromLocal true, so nothing is written back to
			// storage.
			xmlDownloaded(is, newReleasesLink, true);
		} catch (IOException e) {
			// An unreadable feed is skipped and newReleases stays the empty list created above.
			e.printStackTrace();
		}

		synchronized(this){
			// All categories start unavailable; xmlDownloaded marks each one as its feed is
			// handled.
			isCategoryAvailable = new boolean[moviesLinks.length];
		}

		for(int i=0;i<moviesLinks.length;i++){
			synchronized(this){
				isCategoryAvailable[i] = false;
			}
		}

		for(int i=0;i<moviesLinks.length;i++){
			// Created before parsing because xmlDownloaded locks on this list object while
			// replacing it.
			allMovies[i]= new ArrayList<Movie>();
			
			try {
				InputStream is = null;
				String directory = Environment.getExternalStorageDirectory()+
						"/Songs";
				Log.v("SONGS", "PATH: "
						+ directory);
				File localFile = new File(directory);
				localFile.mkdirs();
				File file = new File(localFile+File.separator+"."+moviesIDS[i]);
				if(savedLocal && file.exists()){
					is = new FileInputStream(file);
				}
				else is = this.getAssets().open(moviesIDS[i]);
				xmlDownloaded(is, moviesLinks[i], true);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Starts a fresh download of every feed, handing each XMLDownloader this app, and
	 * xmlDownloaded routes the results by URL. Needs init first so that allMovies and newReleases
	 * exist.
	 */
	public void update(RemoveSplashScreenListener removeSplashScreenListener){
		this.removeSplashScreenListener = removeSplashScreenListener;

		synchronized(this){
			this.areNewReleasesAvailable=false;
		}
		// Reset so the splash waits for the images of the new releases about to be downloaded.
		imagesDownloadedCount = 0;
		new XMLDownloader(newReleasesLink, this);

		synchronized(this){
			isCategoryAvailable = new boolean[moviesLinks.length];
		}

		for(int i=0;i<moviesLinks.length;i++){
			synchronized(this){
				isCategoryAvailable[i] = false;
			}
		}

		for(int i=0;i<moviesLinks.length;i++)
			new XMLDownloader(moviesLinks[i], this);

	}

	/**
	 * Returns the live list, or null before the category's feed has been parsed; an index outside
	 * 0 to 4 throws.
	 */
	public ArrayList<Song> getSongs(int category){
		return moviesWithSongs[category];
	}

	public ArrayList<Movie> getMovies(int category){
		return allMovies[category];
	}
	
	public synchronized ArrayList<NewRelease> getNewReleases(){
		return newReleases;
	}

	/**
	 * Exact, case-sensitive match on the movie name across all categories, in category order;
	 * returns an empty list when nothing matches.
	 */
	public ArrayList<Song> getSongsForMovie(String movieName){
		ArrayList<Song> songs = new ArrayList<Song>();
		for(int i=0;i<moviesLinks.length;i++){
			if(moviesWithSongs[i]!=null)
				for(Song s:moviesWithSongs[i]){
					String sMovieName = s.getMovieName();
					if(sMovieName!=null && sMovieName.equals(movieName))
						songs.add(s);
				}
		}
		return songs;
	}

	/**
	 * Case-insensitive search: names starting with s come first, then names that only contain it,
	 * each group in category and list order. For s = "dil", "Dilwale" lands in the first group and
	 * "Kal Dil" in the second. A null s throws.
	 */
	public ArrayList<Movie> getSearchedMovies(String s){
		ArrayList<Movie> prefixMatches = new ArrayList<Movie>();
		ArrayList<Movie> otherMatches = new ArrayList<Movie>();

		for(int i=0;i<moviesLinks.length;i++){
			if(allMovies[i]!=null)
				for(Movie m:allMovies[i]){
					String name = m.getName();
					if(name!=null){
						name = name.toLowerCase();

						if(name.startsWith(s.toLowerCase())) prefixMatches.add(m);
						else if(name.contains(s.toLowerCase())) otherMatches.add(m);
					}
				}
		}
		prefixMatches.addAll(otherMatches);
		return prefixMatches;
	}

	/**
	 * Same prefix-then-substring ordering as getSearchedMovies, applied to song names.
	 */
	public ArrayList<Song> getSearchedSongs(String s){

		ArrayList<Song> prefixMatches = new ArrayList<Song>();
		ArrayList<Song> otherMatches = new ArrayList<Song>();

		for(int i=0;i<moviesLinks.length;i++){
			if(moviesWithSongs[i]!=null)
				for(Song song:moviesWithSongs[i]){
					String name = song.getName();
					if(name!=null){
						name = name.toLowerCase();

						if(name.startsWith(s.toLowerCase())) prefixMatches.add(song);
						else if(name.contains(s.toLowerCase())) otherMatches.add(song);
					}
				}
		}
		prefixMatches.addAll(otherMatches);

		return prefixMatches;
	}


	/**
	 * Returns the songs and movies of one category feed, or null when no document could be parsed,
	 * so the caller keeps its lists. When savedFromLocal is false the stream is first copied to
	 * the hidden cache file and parsed back from there.
	 */
	private Pair<ArrayList<Song>, ArrayList<Movie>> movieSongsLinks(InputStream xml, int index, boolean savedFromLocal) {
		ArrayList<Song> songs= new ArrayList<Song>();
		ArrayList<Movie> movies= new ArrayList<Movie>();

		OutputStream output = null;
		File file = null;
		// Cache the downloaded XML on external storage before parsing it
		if(!savedFromLocal && xml!=null){
			String directory = Environment.getExternalStorageDirectory()+
					"/Songs";
			Log.v("SONGS", "PATH: "
					+ directory);
			File localFile = new File(directory);
			localFile.mkdirs();
			file = new File(localFile+File.separator+"."+moviesIDS[index]);
			try {
				output = new FileOutputStream(file);
				byte data[] = new byte[1024];
				int count;
				while ((count = xml.read(data)) != -1) {
					output.write(data, 0, count);
				}
				// Marks that a cached copy exists so the next init reads files instead of assets.
				SharedPreferences preferences = this.getSharedPreferences("saved", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("localsaved", true);
				editor.commit();
				Log.v("SONGS", "PATH: "
						+ directory);
			} catch (Exception e) {
				e.printStackTrace();
				// a partly written copy is not kept for the next start
				file.delete();
			} finally {
				if (output != null) {
					try {
						output.close();
						xml.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Turns off both general and parameter external entities; a parser without these features
		// only logs and keeps its defaults.
		DocumentBuilderFactory DbFactory = DocumentBuilderFactory.newInstance();
		try {
			DbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			DbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		}
		DocumentBuilder DocBuilder = null;
		try {
			DocBuilder = DbFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		}
		Document doc = null;
		InputStream stream = null;
		try {
			// Local input is parsed straight from the given stream, while a fresh download is
			// reread from the cache file. If that file was deleted after a failed write, opening
			// it throws, doc stays null and null is returned.
			if(file==null) stream = xml;
			else stream = new FileInputStream(file);
			doc = DocBuilder.parse(stream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (stream != null)
					stream.close();
			} catch (Exception e) {
				e.printStackTrace();
				return new Pair<ArrayList<Song>, ArrayList<Movie>>(songs, movies);
			}
		}
		if(doc==null) return null;
		try {
			// Each root child element is a movie named by its first text child. Each element
			// inside a movie is a song named the same way. Each element inside a song holds one
			// file URL and yields one Song, so a song with two URL elements gives two entries.
			Element root=doc.getDocumentElement();
			System.out.println("Root: "+root.getNodeName());
			NodeList list = root.getChildNodes();

			for(int i=0;i<list.getLength();i++){
				Node n=list.item(i);
				if(n instanceof Element){
					Element tmp = (Element)n;
					String movieName = tmp.getFirstChild().getNodeValue();
					// An element as first child has a null node value, so no Movie is added, yet
					// its songs are still collected with a null movie name.
					if(movieName!=null) movies.add(new Movie(movieName));
					if(n.hasChildNodes()){
						NodeList list2 = n.getChildNodes();
						for(int j=0;j<list2.getLength();j++){
							Node n2 = list2.item(j);
							if(n2 instanceof Element){
								tmp = (Element)n2;
								String songName = tmp.getFirstChild().getNodeValue();
								if(n2.hasChildNodes()){
									NodeList list3 = n2.getChildNodes();
									for(int k=0;k<list3.getLength();k++){
										Node n3 = list3.item(k);
										if(n3 instanceof Element){
											tmp = (Element)n3;
											String fileURL = tmp.getFirstChild().getNodeValue();
											// A missing URL text throws into the catch below,
											// ending the parse; the songs and movies gathered so
											// far are still returned.
											if(fileURL==null) 
												throw new NullPointerException();
											Song song = new Song(songName, fileURL,movieName);
											songs.add(song);
										}
									}
								}
							}
						}
					}
				}
			}
			xml.close();
		}  catch(Exception e){e.printStackTrace();}	
		return new Pair<ArrayList<Song>, ArrayList<Movie>>(songs, movies);
	}

	/**
	 * Parses the new-releases feed into NewRelease objects and starts an image download for each;
	 * returns null when no document was parsed. Unlike movieSongsLinks, caching here does not set
	 * the localsaved flag.
	 */
	private ArrayList<NewRelease> newReleases(InputStream xml, boolean savedFromLocal) {
		ArrayList<NewRelease> newReleases = new ArrayList<NewRelease>();

		OutputStream output = null;
		File file = null;
		// Cache the downloaded XML on external storage before parsing it
		if(!savedFromLocal && xml!=null){
			String directory = Environment.getExternalStorageDirectory()+
					"/Songs";
			Log.v("SONGS", "PATH: "
					+ directory);
			File localFile = new File(directory);
			localFile.mkdirs();
			file = new File(localFile+File.separator+"."+"newreleases.xml");
			try {
				output = new FileOutputStream(file);
				byte data[] = new byte[1024];
				int count;
				while ((count = xml.read(data)) != -1) {
					output.write(data, 0, count);
				}

				Log.v("SONGS", "PATH: "
						+ directory);
			} catch (Exception e) {
				e.printStackTrace();
				// a partly written copy is not kept for the next start
				file.delete();
			} finally {
				if (output != null) {
					try {
						output.close();
						xml.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		DocumentBuilderFactory DbFactory = DocumentBuilderFactory.newInstance();
		try {
			DbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			DbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		}
		DocumentBuilder DocBuilder = null;
		try {
			DocBuilder = DbFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		}
		Document doc = null;
		InputStream stream = null;
		try {
			if(file==null) stream = xml;
			else stream = new FileInputStream(file);
			doc = DocBuilder.parse(stream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (stream != null)
					stream.close();
			} catch (Exception e) {
				e.printStackTrace();
				return newReleases;
			}
		}
		if(doc==null) return null;
		try {
			Element root=doc.getDocumentElement();
			System.out.println("Root: "+root.getNodeName());
			NodeList list = root.getChildNodes();

			for(int i=0;i<list.getLength();i++){
				Node n=list.item(i);
				if(n instanceof Element){
					Element tmp = (Element)n;
					String nodeName = tmp.getFirstChild().getNodeValue();
					nodeName = nodeName.substring(0, nodeName.length()-2);
					if(n.hasChildNodes()){
						NodeList list2 = n.getChildNodes();
						ArrayList<String> moviesNames = new ArrayList<String>();
						ArrayList<String> imagesURLs = new ArrayList<String>();
						for(int j=0;j<list2.getLength();j++){
							Node n2 = list2.item(j);
							if(n2 instanceof Element){
								// Names and image URLs are collected separately in document order,
								// then paired by position.
								String nName = n2.getNodeName();
								String nodeValue = n2.getFirstChild().getNodeValue();
								if(nName.equals("moviename"))
									moviesNames.add(nodeValue);
								else if(nName.equals("imageurl"))
									imagesURLs.add(nodeValue);
							}
						}
						// The j-th moviename pairs with the j-th imageurl: names A and B with URLs
						// u1 and u2 give (A, u1) at order 0 and (B, u2) at order 1. Fewer URLs
						// than names makes get throw, and the releases built so far are returned.
						for(int j=0;j<moviesNames.size();j++){
							NewRelease nr = new NewRelease(moviesNames.get(j),imagesURLs.get(j));
							
							newReleases.add(nr);
							
							// The release's index in the list is passed as its order, which
							// imageDownloaded forwards to the listener.
							new NewReleaseImageDownloadThread(nr, newReleases.size()-1, this);
						}
					}					
				}
			}	
		}  catch(Exception e){e.printStackTrace();}	

		return newReleases;
	}


	@Override
	public void xmlDownloaded(InputStream xml, String fromWhere, boolean savedFromLocal) {
		if(!fromWhere.equals(newReleasesLink)){
			for(int i=0;i<moviesLinks.length;i++)				
				if(moviesLinks[i].equals(fromWhere)){
					Pair<ArrayList<Song>, ArrayList<Movie>> songsAndMovies = movieSongsLinks(xml, i, savedFromLocal);
					// A feed that failed to download or parse keeps the category's current lists.
					if(songsAndMovies!=null){
						moviesWithSongs[i] = songsAndMovies.first;
						// Locks the old list object while the field is pointed at the new sorted
						// list.
						synchronized(allMovies[i]) {
							allMovies[i]   = songsAndMovies.second;
							Collections.sort(allMovies[i]);
						}
					}
					// Set even when parsing failed, so a category that keeps older data still
					// counts as available.
					synchronized(this){
						isCategoryAvailable[i] = true;
					}
				}

			// A category feed can close the splash once the new releases are in and the image
			// count has reached the release count.
			if(imagesDownloadedCount>=getNewReleases().size() && areNewReleasesAvailable()){
				if(removeSplashScreenListener!=null)
					removeSplashScreenListener.removeSplashScreen();
			}

			return;
		}

		// Null only if update runs before init.
		if(newReleases!=null){
			ArrayList<NewRelease> downloaded = newReleases(xml, savedFromLocal);
			synchronized(this){
				// A feed that failed to download or parse keeps the current new releases, whose
				// images are all in.
				if(downloaded!=null) newReleases = downloaded;
				else imagesDownloadedCount = newReleases.size();
				this.areNewReleasesAvailable = true;
			}
			// Unlike imageDownloaded, this path does not require any category to be available
			// before closing the splash.
			if(imagesDownloadedCount>=getNewReleases().size() && removeSplashScreenListener!=null)
				removeSplashScreenListener.removeSplashScreen();
		}
	}

	public void setNewReleaseImageListener(SetNewReleaseImageListener listener){
		this.newReleaseImageListener = listener;
	}

	public synchronized boolean areNewReleasesAvailable(){
		return areNewReleasesAvailable;
	}

	/**
	 * An index outside the category range throws, as does any call before init creates the array.
	 */
	public synchronized boolean isCategorieAvailable(int category){
		System.out.println("Category index: "+category);
		return this.isCategoryAvailable[category];
	}

	@Override 
	public synchronized void imageDownloaded(BitmapDrawable image, int order, String movieName, boolean success) {
		++imagesDownloadedCount;

		try{
			System.out.println("Image Downloaded at order "+order+" for movieName: " +movieName);
			if(newReleaseImageListener!=null){
				newReleaseImageListener.setNewReleaseImage(image, order, movieName, success);
			} else System.out.println("Listener is null");
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// Closes the splash only when all images have reported, new releases are in and at least
		// one category is available.
		if(imagesDownloadedCount>=newReleases.size() && areNewReleasesAvailable()){
			for(int i=0;i<this.isCategoryAvailable.length;i++){
				if(isCategorieAvailable(i)){
					if(removeSplashScreenListener!=null)
						removeSplashScreenListener.removeSplashScreen();
					return;
				}
			}
		}
	}

	/**
	 * Running MP3 tasks keyed by song name, guarded by the class lock that every static method
	 * below holds.
	 */
	private static ArrayList<AsyncTask<String, Integer, String>> currentDownloads = new ArrayList<AsyncTask<String, Integer, String>>();

	/**
	 * Ignores a request whose song name is already listed, so a song has at most one listed task.
	 * AsyncTask.execute returns the task itself, which is what gets stored.
	 */
	public synchronized static void addDownloadToList(Context context, String sSongName, String sSongURL)
	{
		int iCurrentDownloads = currentDownloads.size();
		int iCounter;
		for(iCounter = 0; iCounter < iCurrentDownloads; iCounter++)
		{
			MP3DownloadTask dtTask = (MP3DownloadTask)currentDownloads.get(iCounter);
			if(dtTask.getSongName().equals(sSongName))
			{
				return;
			}
		}
		currentDownloads.add(new MP3DownloadTask(context, sSongName).execute(sSongURL));
	}

	/**
	 * Removes the first task with this name; an empty name is ignored.
	 */
	public synchronized static void removeDownloadFromList(String sSongName)
	{
		if(sSongName.length() > 0)
		{
			int iCurrentDownloads = currentDownloads.size();
			int iCounter;
			for(iCounter = 0; iCounter < iCurrentDownloads; iCounter++)
			{
				MP3DownloadTask dtTask = (MP3DownloadTask)currentDownloads.get(iCounter);
				if(dtTask.getSongName().equals(sSongName))
				{
					currentDownloads.remove(iCounter);
					break;
				}
			}
		}
	}

	/**
	 * Requests cancellation without interrupting a running task and leaves the task in the list.
	 */
	public synchronized static void cancelDownloadFromList(String sSongName)
	{
		if(sSongName.length() > 0)
		{
			int iCurrentDownloads = currentDownloads.size();
			int iCounter;
			for(iCounter = 0; iCounter < iCurrentDownloads; iCounter++)
			{
				MP3DownloadTask dtTask = (MP3DownloadTask)currentDownloads.get(iCounter);
				if(dtTask.getSongName().equals(sSongName))
				{
					currentDownloads.get(iCounter).cancel(false);
					break;
				}
			}
		}
	}

	/**
	 * Sets isRetry on the task before cancelling it without interrupting; the task stays in the
	 * list.
	 */
	public synchronized static void retryDownloadFromList(String sSongName)
	{
		if(sSongName.length() > 0)
		{
			int iCurrentDownloads = currentDownloads.size();
			int iCounter;
			for(iCounter = 0; iCounter < iCurrentDownloads; iCounter++)
			{
				MP3DownloadTask dtTask = (MP3DownloadTask)currentDownloads.get(iCounter);
				if(dtTask.getSongName().equals(sSongName))
				{
					dtTask.isRetry = true;
					dtTask.cancel(false);
					break;
				}
			}
		}
	}

}
