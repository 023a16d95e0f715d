/*
 * Holds one song's name, download URL and optional movie name, trimming each when constructed.
 * compareTo orders songs only by the first character of their names, so two songs that start with
 * the same letter compare as equal.
 */
package com.brivatix.model;

public class Song implements Comparable<Song>
{
	private String name;
	private String url;
	private String movieName;
	
	/*
	 * Constructors
	 */
	public Song(String name, String url, String movieName)
	{
		// name and url are trimmed with no null check, so both must be non-null; only movieName
		// may be null.
		this.name = name.trim();
		this.url = url.trim();
		this.movieName = (movieName!=null) ? movieName.trim() : null;
	}
	
	/*
	 * Getters / Setters
	 */
	public String getName()	{
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMovieName() {
		return movieName;
	}

	public void setMovieName(String movieName) {
		this.movieName = movieName;
	}	
	
	@Override
	public String toString()
	{
		return "Song - \"" + name + "\", from Movie - \"" + movieName + "\"\n downloadUrl: >" + url + "<";
	}

	@Override
	public int compareTo(Song another) {
		// Only first characters are compared: "Bee" against "Ant" gives 1, and "Apple" against
		// "Avocado" gives 0. An empty name counts as char 0, so it sorts before any non-empty
		// name. A null name on the other song gives -1.
		int i = 0;
		char thisChar = this.name.length() > 0 ? this.name.charAt(0) : 0;
		char comparableChar;

		if (another.name!=null) {
			comparableChar = another.name.length() > 0 ? another.name.charAt(0) : 0;	
			if ( thisChar != comparableChar )
				i = (thisChar < comparableChar )? -1 : 1;			
		}
		else
		{
			i = -1;			
		}
		return i;
	}
}
