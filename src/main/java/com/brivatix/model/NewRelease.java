package com.brivatix.model;

/**
 * A film of the new releases feed with the URL of its cover image.
 */
public class NewRelease
{
	private String movieName;
	private String imageURL;
	
	public NewRelease(String movieName, String imageURL)
	{
		this.movieName = movieName;
		this.imageURL = imageURL;
	}
	
	public String getMovieName() {
		return movieName;
	}

	public String getImageURL() {
		return imageURL;
	}
}
