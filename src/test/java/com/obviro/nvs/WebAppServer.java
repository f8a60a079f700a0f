/*
 * Test harness that starts the web application and a message-receiving client in two embedded
 * Jetty servers on loopback ports, each once per JVM and on first use. Tests call service to get a
 * Hessian proxy that sends the headers of a signed-in remote client pointing at the client server,
 * and the application's messages to that client land in a shared queue. The await methods take
 * messages from that queue until one passes a test or 20 s go by.
 */
package com.obviro.nvs;

import com.caucho.hessian.client.HessianConnection;
import com.caucho.hessian.client.HessianProxy;
import com.caucho.hessian.client.HessianProxyFactory;
import com.caucho.hessian.io.HessianRemoteObject;
import com.caucho.hessian.server.HessianServlet;
import com.obviro.netview.messaging.DestinationTopics;
import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.netview.messaging.payload.PayloadAction;

import com.obviro.transport.messaging.IRemoteMessageService;
import com.obviro.transport.messaging.Message;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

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
    /**
     * Null until base first runs; then fixed for the JVM's life.
     */
    private static String base;
    private static String clientAddress;
    /**
     * Unbounded and shared by all tests; the client servlet adds to it and the await methods take
     * from it.
     */
    private static final BlockingQueue<Message> MESSAGES = new LinkedBlockingQueue<Message>();

    private WebAppServer() {
    }

    /** The receiving end of the messages the application sends to its callers. */
    public static class Client extends HessianServlet implements IRemoteMessageService {
        private static final long serialVersionUID = 1L;

        @Override
        public void doSend(Message message) {
            // Queues every message without filtering; selection happens in the await methods.
            MESSAGES.add(message);
        }
    }

    /** The application's base URL, without a trailing slash. */
    public static synchronized String base() throws Exception {
        // Later calls return the stored URL without starting another server.
        if (base == null) {
            // the host's home, where services keep their working files
            if (System.getProperty("oware.home") == null) {
                // Set only when the JVM was not started with this property, so a value given on
                // the command line wins.
                System.setProperty("oware.home", new java.io.File("target/oware").getAbsolutePath());
            }
            Server server = new Server();
            ServerConnector connector = new ServerConnector(server);
            connector.setHost("127.0.0.1");
            server.addConnector(connector);
            // Serves the application from its source webapp folder at the root context.
            WebAppContext app = new WebAppContext("src/main/webapp", "/");
            // Classes come from the test class path first, so the webapp and the test share the
            // same loaded classes.
            app.setParentLoaderPriority(true);
            server.setHandler(app);
            server.start();
            // No port was set on the connector, so one is chosen at start and read back here.
            base = "http://127.0.0.1:" + connector.getLocalPort();
        }
        return base;
    }

    /** The address of the client that receives messages, as http://host:port. */
    public static synchronized String clientAddress() throws Exception {
        // Started once per JVM, like the application server.
        if (clientAddress == null) {
            Server server = new Server();
            ServerConnector connector = new ServerConnector(server);
            connector.setHost("127.0.0.1");
            server.addConnector(connector);
            ServletContextHandler context = new ServletContextHandler();
            // The servlet is a Hessian endpoint at the netview/Service path, where the application
            // delivers its messages.
            context.addServlet(new ServletHolder(new Client()), "/netview/Service");
            server.setHandler(context);
            server.start();
            clientAddress = "http://127.0.0.1:" + connector.getLocalPort();
        }
        return clientAddress;
    }

    /** The next message sent to the client that passes the test, or null after 20 s. */
    private static Message await(Predicate<Message> test) throws InterruptedException {
        // One deadline covers the whole wait, however many messages arrive.
        long end = System.currentTimeMillis() + 20000;
        // The time left is recomputed each pass; after a non-matching message at 5 s, about 15 s
        // remain for the next poll.
        for (long left; (left = end - System.currentTimeMillis()) > 0;) {
            // Blocks at most for the time left and gives null when it runs out.
            Message message = MESSAGES.poll(left, TimeUnit.MILLISECONDS);
            // Messages that fail the test are taken off the queue and dropped, so a later await
            // cannot see them.
            if (message != null && test.test(message)) {
                return message;
            }
        }
        return null;
    }

    /** The next message sent to the client whose text is the given one, or null after 20 s. */
    public static Message awaitMessage(String messageId) throws InterruptedException {
        // messageId must not be null, since equals is called on it.
        return await(m -> messageId.equals(m.getMessageId()));
    }

    /** The payload of the next action complete message for the token, or null after 20 s. */
    public static PayloadAction awaitAction(String token) throws InterruptedException {
        // Matches on payload type and token only, whatever the topic.
        Message message = await(m -> m.getPayload() instanceof PayloadAction
                && token.equals(((PayloadAction) m.getPayload()).getToken()));
        return message == null ? null : (PayloadAction) message.getPayload();
    }

    /** The payload of the next job complete message of the job, or null after 20 s. */
    public static JobPayload awaitJob(String jobId) throws InterruptedException {
        // Requires the job complete topic, a JobPayload and the same job id all at once.
        Message message = await(m -> DestinationTopics.JOB_COMPLETE.equals(m.getTopic())
                && m.getPayload() instanceof JobPayload && jobId.equals(((JobPayload) m.getPayload()).getId()));
        return message == null ? null : (JobPayload) message.getPayload();
    }

    /** The payload of the next message on the topic, or null after 20 s. */
    public static Object awaitTopic(String topic) throws InterruptedException {
        Message message = await(m -> topic.equals(m.getTopic()));
        return message == null ? null : message.getPayload();
    }

    /**
     * A proxy of a service of the application, called through NetViewASServlet as a signed-in
     * remote client whose messages come back to {@link #clientAddress()}.
     */
    public static <T> T service(Class<T> iface) throws Exception {
        final String client = clientAddress().substring("http://".length());
        // Overrides create so that each proxy's handler can add the extra headers below to every
        // request.
        HessianProxyFactory factory = new HessianProxyFactory() {
            @Override
            public Object create(Class<?> api, URL url, ClassLoader loader) {
                // The handler is bound to this factory and the requested interface.
                HessianProxy handler = new HessianProxy(url, this, api) {
                    private static final long serialVersionUID = 1L;

                    @Override
                    protected void addRequestHeaders(HessianConnection conn) {
                        // The standard headers are added first, then the remote client, session,
                        // user and domain headers.
                        super.addRequestHeaders(conn);
                        conn.addHeader("NVRemoteIP", client);
                        conn.addHeader("NVRemote_Secure", "false");
                        conn.addHeader("NVSessionID", "test-session");
                        conn.addHeader("NVUserID", "1");
                        conn.addHeader("NVDomainID", "1");
                    }
                };
                // The proxy implements both the service interface and HessianRemoteObject, as the
                // factory's own proxies do.
                return Proxy.newProxyInstance(loader, new Class[] { api, HessianRemoteObject.class }, handler);
            }
        };
        // Lets the proxy call overloaded methods of the interface.
        factory.setOverloadEnabled(true);
        factory.setUser("admin");
        factory.setPassword("admin");
        // The interface name goes in the query, so one servlet path serves every interface; base
        // starts the application if needed.
        return iface.cast(factory.create(iface, base() + "/netview/Service?iface=" + iface.getName(),
                WebAppServer.class.getClassLoader()));
    }

    /** The status of a GET on a path of the application. */
    public static int get(String pathAndQuery) throws Exception {
        // base starts the application if it is not running yet.
        HttpURLConnection connection = (HttpURLConnection) new URL(base() + pathAndQuery).openConnection();
        try {
            return connection.getResponseCode();
        } catch (IOException e) {
            // On an IOException the status is asked for a second time, and a second failure
            // propagates out of the method.
            return connection.getResponseCode();
        } finally {
            // Runs on every path, including after a failure.
            connection.disconnect();
        }
    }
}
