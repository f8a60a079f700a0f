/*
 * Reports whether the application server is ready, using HTTP GET status codes. It returns 200
 * when the bound IApplicationServer reports ready, 503 when it does not, and 500 with the
 * exception message if the check itself throws. When the server is ready and a callback parameter
 * is present, it also sends a notification message to that address. Each servlet instance starts
 * server monitoring when it is constructed.
 */
package com.obviro.nvs.servlet;

import com.obviro.common.binder.Factory;
import com.obviro.netview.messaging.DestinationTopics;
import com.obviro.nvs.core.NVMessaging;
import com.obviro.nvs.core.ServerStartup;
import com.obviro.server.IApplicationServer;
import com.obviro.transport.messaging.Message;
import com.obviro.transport.messaging.RemoteContext;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** 
 * Health monitoring servlet.
 */
public class HealthServlet extends HttpServlet {

	/**
	 * @see java.io.Serializable#serialVersionUID
	 */
	private static final long serialVersionUID = -8600663606162247870L;

	/**
	 * HTTP request parameter callback.
	 */
	final static String	P_CALLBACK = "callback";

	/**
	 * Creates new instance of {@link HealthServlet}.
	 */
	public HealthServlet() {
		// A failure to start monitoring is only printed, so the servlet is still created and its
		// GET handling still runs.
		try{
			ServerStartup.monitor();
		}catch(Throwable t){
			t.printStackTrace();
		}
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)throws ServletException, IOException {
		try{
			if (Factory.getInstance(IApplicationServer.class).isReady()){
				resp.setStatus(HttpServletResponse.SC_OK);
				// The callback value is used unchanged as both the context address and the send
				// target. Send failures are swallowed inside sendStatus, so the 200 status stands.
				if (req.getParameter(P_CALLBACK)!=null)
					sendStatus(req.getParameter(P_CALLBACK));
			}else
				resp.setStatus(HttpServletResponse.SC_SERVICE_UNAVAILABLE);	
		}catch(Throwable t){
			resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,t.getMessage());
		}

	}

	/**
	 * Send message back to caller to notify that the application server is up.
	 *
	 * @param address	the client address
	 */
	private void sendStatus(String address){
		try{
			NVMessaging.sendMessage(
					new Message(new RemoteContext(address, 0, 0, 0, ""),
							DestinationTopics.NOTIFICATION_ALL,
							"Application Server is now up.",
							Message.Priority.DEFAULT),address);
		}catch (Throwable e){
		}finally{
			// Runs whether or not the send succeeded, so the context created for this message does
			// not outlive the call.
			RemoteContext.removeContext();
		}
	}

}
