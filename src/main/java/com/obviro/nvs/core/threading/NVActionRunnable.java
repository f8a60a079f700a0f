/*
 * Action task whose init does nothing and whose dispose sends an action-complete message carrying
 * the id as token and any stored error; subclasses supply work.
 */
package com.obviro.nvs.core.threading;

import com.obviro.netview.messaging.payload.PayloadAction;
import com.obviro.nvs.core.NVMessaging;
import com.obviro.transport.messaging.RemoteContext;

public abstract class NVActionRunnable extends NVAbstractRunnable {
	
	public NVActionRunnable(RemoteContext context, String id){
		super(context, id);
	}

	@Override
	public void init() {
		
	}

	@Override
	public abstract void work();

	@Override
	public void dispose() {
		NVMessaging.sendActionComplete(context, message, new PayloadAction(id, getError()));
	}

	/**
	 * The token is the same id passed to the constructor.
	 */
	public String getToken() {
		return id;
	}
	
	public void setToken(String token) {
		this.id = token;
	}

}
