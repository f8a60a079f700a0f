/*
 * Holds process-wide singletons: one thread executor and one context manager, both created in the
 * static initializer and shared by every caller. It also offers static helpers for token strings
 * and remote image URLs.
 */
package com.obviro.nvs.core;

import com.obviro.transport.messaging.RemoteContext;

public class NVBridgeManager
{
	private static NVThreadExecutor nvThreadExecutor;
	private static NVContextManager nvContextManager;
	
	static{
		nvThreadExecutor = new NVThreadExecutor();
		nvContextManager = new NVContextManager();
	}

	public static NVThreadExecutor getThreadPool(){
		return nvThreadExecutor;
	}

	public static String getUniqueTokenId() {
		return getUniqueTokenId(null);
	}

	/**
	 * The token is the current milliseconds, followed by ":" and the session id when a context is
	 * given; for example 1234 and session "abc" give "1234:abc".
	 */
	public static String getUniqueTokenId(RemoteContext context) {
		String token = context == null ? String.valueOf(System
				.currentTimeMillis()) : String.valueOf(System
				.currentTimeMillis())
				+ ':' + context.getSessionId();
		return token;
	}
	
	public static NVContextManager getContextManager(){
		return nvContextManager;
	}

	
	public static String getRemoteImageUrl(String remoteHost,String image) {
	    return String.format("http://%s/%s?type=image&name=%s", remoteHost, 
	            "/NetViewFactory/Resource", image);
	}
}
