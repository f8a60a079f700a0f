package com.obviro.nvs;

import com.caucho.hessian.server.HessianServlet;
import com.obviro.transport.messaging.IRemoteMessageService;
import com.obviro.transport.messaging.Message;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts the web application once per test JVM in embedded Jetty on a loopback port, and a
 * second server that plays the remote client receiving the messages that the application sends
 * back (at the client's netview/Service path).
 */
public final class WebAppServer {
    private static String base;
    private static String clientAddress;
    private static final BlockingQueue<Message> MESSAGES = new LinkedBlockingQueue<Message>();

    private WebAppServer() {
    }

    /** The receiving end of the messages the application sends to its callers. */
    public static class Client extends HessianServlet implements IRemoteMessageService {
        private static final long serialVersionUID = 1L;

        @Override
        public void doSend(Message message) {
            MESSAGES.add(message);
        }
    }

    /** The application's base URL, without a trailing slash. */
    public static synchronized String base() throws Exception {
        if (base == null) {
            Server server = new Server();
            ServerConnector connector = new ServerConnector(server);
            connector.setHost("127.0.0.1");
            server.addConnector(connector);
            WebAppContext app = new WebAppContext("src/main/webapp", "/");
            app.setParentLoaderPriority(true);
            server.setHandler(app);
            server.start();
            base = "http://127.0.0.1:" + connector.getLocalPort();
        }
        return base;
    }

    /** The address of the client that receives messages, as http://host:port. */
    public static synchronized String clientAddress() throws Exception {
        if (clientAddress == null) {
            Server server = new Server();
            ServerConnector connector = new ServerConnector(server);
            connector.setHost("127.0.0.1");
            server.addConnector(connector);
            ServletContextHandler context = new ServletContextHandler();
            context.addServlet(new ServletHolder(new Client()), "/netview/Service");
            server.setHandler(context);
            server.start();
            clientAddress = "http://127.0.0.1:" + connector.getLocalPort();
        }
        return clientAddress;
    }

    /** The next message sent to the client whose text is the given one, or null after 20 s. */
    public static Message awaitMessage(String messageId) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        for (long left; (left = end - System.currentTimeMillis()) > 0;) {
            Message message = MESSAGES.poll(left, TimeUnit.MILLISECONDS);
            if (message != null && messageId.equals(message.getMessageId())) {
                return message;
            }
        }
        return null;
    }

    /** The status of a GET on a path of the application. */
    public static int get(String pathAndQuery) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base() + pathAndQuery).openConnection();
        try {
            return connection.getResponseCode();
        } catch (IOException e) {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
