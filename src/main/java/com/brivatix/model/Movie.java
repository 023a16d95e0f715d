package com.brivatix.model;

/**
 * A film of a category. Its name is trimmed as Song trims its movie name, so the two compare
 * equal; movies sort by name.
 */
public class Movie implements Comparable<Movie>
{
	private String name;
	
	public Movie(String name)
	{
		this.name = name.trim();
	}
	
	public String getName() {
		return name;
	}

	@Override
	public int compareTo(Movie another) {
		return this.name.compareTo(another.name);
	}
}
