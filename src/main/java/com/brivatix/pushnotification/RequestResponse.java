package com.brivatix.pushnotification;

/**
 * The push registry's answer to a request: whether it succeeded and, if not, its error.
 */
public class RequestResponse 
{
	private boolean success;
	private String error;
	
	public RequestResponse(boolean success, String error)
	{
		this.success = success;
		this.error = error;
	}
	
	public boolean isSuccess()
	{
		return success;
	}
	
	public String getError()
	{
		return error;
	}
}
