/*
 * Serves remote calls sent by HTTP POST: it reads a Hessian request, finds the implementation
 * bound to the requested interface through the binder Factory, and writes the Hessian reply.
 * service() picks a Subject, which is the authenticated user when credentials resolve to one and
 * the system user otherwise. It then runs the action from executeClass under Subject.doAs. That
 * action binds the remote context to the thread and invokes the skeleton. Afterwards it clears the
 * thread-bound context and caller, publishes the thread STOPPED event, commits any open unit of
 * work and closes any persistence context. ServiceContext.begin and end bracket every POST
 * request.
 */
package com.obviro.nvs.servlet;

import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.server.HessianSkeleton;
import com.caucho.services.server.ServiceContext;
import com.obviro.common.binder.AbstractModule;
import com.obviro.common.binder.ConfigurationException;
import com.obviro.common.binder.Factory;
import com.obviro.common.binder.IModule;
import com.obviro.common.collections.Tuples;
import com.obviro.common.domain.IClosablePersistenceContext;
import com.obviro.common.domain.IUnitOfWork;
import com.obviro.core.config.annotations.Service;
import com.obviro.core.persistence.hibernate.HibernatePersistenceContext;
import com.obviro.core.persistence.hibernate.HibernateUnitOfWork;
import com.obviro.enterprise.lifecycle.internal.LifecycleRegistry;
import com.obviro.enterprise.lifecycle.plugin.thread.IThreadLifecycleListener;
import com.obviro.enterprise.lifecycle.plugin.thread.ThreadLifecyclePhase;
import com.obviro.enterprise.lifecycle.plugin.thread.ThreadScope;
import com.obviro.nvs.core.config.BootLoader;
import com.obviro.transport.messaging.RemoteCallerProvider;
import com.obviro.transport.messaging.RemoteContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;
import javax.servlet.GenericServlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.hibernate.Session;

/**
 * The servlet for Synergy bridge services.
 */
public class NetViewASServlet extends GenericServlet implements ServletDefs{

	/**
	 * @see java.io.Serializable#serialVersionUID
	 */
	private static final long 	serialVersionUID = 1213547016161781722L;
	/**
	 * System user key, used when no username is sent or when the sent credentials resolve to no
	 * Subject.
	 */
	private static final UserKey SYSTEM_AUTH = UserKey.getSystem();

	/**
	 * Header names read by generateRemoteContext; each header is optional.
	 */
	private static final String NVREMOTE_IP = "NVRemoteIP";
	private static final String NVREMOTE_SECURE = "NVRemote_Secure";
	private static final String NVSESSION_ID = "NVSessionID";
	private static final String NVCONTEXT = "NVContext";
	private static final String NVDOMAIN_ID = "NVDomainID";
	private static final String NVUSER_ID = "NVUserID";
	private static final String NVINSTANCE_ID = "NVInstanceID";
	private static final String NVUSER_IP = "NVUserIP";
	private static final String NVPRIMARY_DOMAIN_ID = "NVPrimaryDomainID";

	/**
	 * Separator put between the peer address and the NVRemoteIP value when that value holds no
	 * colon.
	 */
	private static final String NAMING_CHAR = ":";

	private static final String SERVLET_INFO = "Synergy Bridge Services";

	private static final Logger LOG = Logger.getLogger(NetViewASServlet.class);

	/** Factory for serialization */
	private SerializerFactory serializerFactory;

	/**
	 * Module loading runs once per servlet instance; a failure is logged by message only, so the
	 * instance is still created.
	 */
	public NetViewASServlet() {
		try {
			BootLoader.loadModules();
		} catch (Throwable t) {
			NetViewASServlet.LOG.error(t.getMessage());
		}
	}

	@Override
	public String getServletInfo() {
		return NetViewASServlet.SERVLET_INFO;
	}

	/**
	 * Sets the serializer factory.
	 * 
	 * @param factory
	 *            a custom serializer factory
	 */
	public void setSerializerFactory(final SerializerFactory factory) {
		this.serializerFactory = factory;
	}

	/**
	 * Returns the serializer factory.
	 * 
	 * @return a custom serializer factory
	 */
	public SerializerFactory getSerializerFactory() {
		// The factory is created on first use, so later settings and service invocations share the
		// same instance.
		if (this.serializerFactory == null) {
			this.serializerFactory = new SerializerFactory();
		}

		return this.serializerFactory;
	}

	/**
	 * Determines whether the reply may send a collection's type. By default,
	 * the Hessian protocol does not send a Collection's type when serializing a
	 * collection. For example, HashMaps will be serialized like java.util.Maps.
	 * There is a slight performance penalty for sending the type.
	 * 
	 * @param sendType
	 *            flag indicating whether the type is sent
	 */
	public void setSendCollectionType(final boolean sendType) {
		NetViewASServlet.LOG.info("setSendCollectionType: " + sendType);
		// Goes through getSerializerFactory so the flag lands on the factory that skel.invoke
		// later receives.
		getSerializerFactory().setSendCollectionType(sendType);
	}

	/**
	 * Accepts the log name; it is only logged.
	 * 
	 * @param name
	 *            the name of the logger
	 */
	public void setLogName(final String name) {
		NetViewASServlet.LOG.info("setLogName: " + name);
	}

	/**
	 * Initializes the servlet.
	 * 
	 * @param config
	 *            the servlet config
	 */
	@Override
	public void init(final ServletConfig config) throws ServletException {
		super.init(config);
	}

	/**
	 * The thread's context loader is preferred so that classes visible to the web application
	 * resolve; passing false defers static initialization until first use.
	 */
	Class<?> loadClass(final String className) throws ClassNotFoundException {
		final ClassLoader loader = Thread.currentThread()
				.getContextClassLoader();

		if (loader != null) {
			return Class.forName(className, false, loader);
		} else {
			// With no context loader, Class.forName uses the loader of this class.
			return Class.forName(className);
		}
	}

	@Override
	public void service(final ServletRequest request,
			final ServletResponse response) throws IOException, ServletException {
		final HttpServletRequest req = (HttpServletRequest) request;
		final HttpServletResponse res = (HttpServletResponse) response;

		// Any method other than POST gets a 500 error, and no service runs.
		if (!req.getMethod().equals("POST")) {
			res
					.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
							"RC Synergy Services - Requires POST");

			final PrintWriter out = res.getWriter();
			res.setContentType("text/html");
			out.println("<H1>RC Synergy Services - Requires POST</H1>");

			return;
		}

		// Path info is the service id given to ServiceContext, the iface parameter names the
		// interface to load, and the object id falls back to the ejbid parameter.
		final String serviceId = req.getPathInfo();
		final String iface = req.getParameter("iface");
		String objectId = req.getParameter("id");

		if (objectId == null) {
			objectId = req.getParameter("ejbid");
		}

		// Paired with end() in the finally block, so the per-request context is cleared even when
		// the call fails.
		ServiceContext.begin(req, res, serviceId, objectId);

		try {
			final InputStream is = request.getInputStream();
			final OutputStream os = response.getOutputStream();
			response.setContentType("application/x-hessian");

			final Tuples.T2<String, String> creds = ServletUserService
					.getCredentials(req);
			// A remote context is built and tied to the caller only when a username is present.
			// Otherwise the call runs as the system subject with no context.
			if (creds.e0 != null) {
				final RemoteContext context = generateRemoteContext(req);
				Subject.doAs(getSubject(creds.e0, creds.e1, context),
						executeClass(iface, is, os, req, context));
			} else {
				Subject.doAs(getSubject(), executeClass(iface, is, os, req,
						null));
			}
		} catch (RuntimeException e) {
			// Runtime exceptions, including a NumberFormatException from a bad numeric header, are
			// rethrown unchanged. Other throwables, such as the PrivilegedActionException from
			// doAs, are wrapped in ServletException.
			NetViewASServlet.LOG.trace(e.getMessage(), e);
			throw e;
		} catch (Throwable e) {
			throw new ServletException(e);
		} finally {
			ServiceContext.end();
		}
	}

	/**
	 * Creates the action that invokes the requested service through a Hessian
	 * skeleton.
	 * 
	 * @param interfaceClass
	 *            the service interface class name
	 * @param in
	 *            the request stream
	 * @param out
	 *            the response stream
	 * @param req
	 *            the HTTP request
	 * @param context
	 *            the remote context, or <code>null</code>
	 * @return PrivilegedExceptionAction
	 */
	private PrivilegedExceptionAction executeClass(
			final String interfaceClass, final InputStream in,
			final OutputStream out, final HttpServletRequest req,
			final RemoteContext context) throws Exception {

		return new PrivilegedExceptionAction() {

			@Override
			public Object run() throws Exception {
				// Without an iface parameter the action does nothing and returns null, so the
				// reply body stays empty.
				if (interfaceClass != null) {
					final Class iface = loadClass(interfaceClass);
					// Only a service interface is exposed, never a class the container would build.
					if (!iface.isInterface()) {
						throw new ClassNotFoundException(interfaceClass + " is not a service interface");
					}
					HessianSkeleton skel = null;
					if (context != null) {
						// The context is bound before the skeleton is created, so both the factory
						// lookup and the service call can see it.
						RemoteContext.setContext(context);
					}

					try {
						skel = createSkeleton(iface);
					} catch (final ConfigurationException e) {
						// When the Factory has no binding, the interface's @Service value names
						// the implementation class to bind, and the skeleton is created again.
						// Without the annotation, skel stays null.
						final Service service = (Service) iface
								.getAnnotation(Service.class);
						if (service != null) {
							// Locking on the Class object keeps concurrent requests for the same
							// interface from loading its binding at the same time.
							synchronized (iface) {
								try {
									Factory
											.loadModules(new IModule[] { new AbstractModule() {
												@Override
												protected void configure() {
													try {
														bind(iface).to(
																loadClass(service
																		.value()));
													} catch (final ClassNotFoundException e) {
														e.printStackTrace();
													}
												}
											} });
								} catch (final ConfigurationException ce) {
								}
							}
							// A ConfigurationException from this second attempt propagates out of
							// run.
							skel = createSkeleton(iface);
						}
					}
					if (skel != null) {

						try {
							// STARTED is published just before invocation and STOPPED in the
							// finally block, so listeners get both events even when the invocation
							// throws.
							NetViewASServlet.notifyThreadLifecycleListeners(true);
							skel.invoke(in, out, getSerializerFactory());
						} finally {
							RemoteContext.removeContext();
							RemoteCallerProvider.removeCallerFromCurrentSubject();
							NetViewASServlet.notifyThreadLifecycleListeners(false);
							try {
								// close any unit of work
								final IUnitOfWork uow = HibernateUnitOfWork.get();
								if (uow != null) {
									Factory.getInstance(Session.class).flush();
									uow.commit();
								}
							} catch (final Throwable e) {
								NetViewASServlet.LOG.error(e.getMessage(), e);
							}
							try {
								// close any persistence context
								final IClosablePersistenceContext pc = HibernatePersistenceContext
										.get();
								if(pc != null){
									pc.close();
								}
							} catch (final Throwable e) {
								NetViewASServlet.LOG.error(e.getMessage(), e);
							}
						}
					} else {
						// Clearing here keeps a later request on the same thread from inheriting
						// this caller and context.
						RemoteContext.removeContext();
						RemoteCallerProvider.removeCallerFromCurrentSubject();
					}
				}
				return null;
			}

		};
	}
	
	/**
	 * Notifies {@link IThreadLifecycleListener}'s of a thread starting or
	 * completion.
	 *
	 * @param isStart
	 *            indicates the start (<code>true</code>) or completion
	 *            (<code>false</code>) event has occured
	 */
	private static void notifyThreadLifecycleListeners(final boolean isStart) {
		try {
			LifecycleRegistry.publish(IThreadLifecycleListener.class,
					(isStart) ? ThreadLifecyclePhase.STARTED
							: ThreadLifecyclePhase.STOPPED, ThreadScope.SERVICE);
		} catch (final Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Create the skeleton wrapper for the given object.
	 * 
	 * @param iface
	 *            the interface
	 * @return the hessian skeleton
	 */
	HessianSkeleton createSkeleton(final Class<?> iface) throws Exception {
		// The skeleton dispatches each decoded Hessian call to the instance the Factory binds to
		// iface, and only that interface's methods are exposed.
		final Object apiImpl = Factory
				.getInstance(iface);

		return new HessianSkeleton(apiImpl, iface);
	}

	private Subject getSubject() {
		return ServletUserService.get(SYSTEM_AUTH);
	}

	private RemoteContext generateRemoteContext(final HttpServletRequest req) {
		String remoteIP = req.getHeader(NVREMOTE_IP);
		if (remoteIP != null) {
			if (remoteIP.indexOf(":") == -1) {
				remoteIP = req.getRemoteAddr() + NAMING_CHAR
						+ req.getHeader(NVREMOTE_IP);
			}
		}

		if (req.getHeader(NVREMOTE_SECURE) != null) {
			remoteIP = (Boolean.parseBoolean(req.getHeader(NVREMOTE_SECURE))) ? "https://"
					+ remoteIP
					: "http://" + remoteIP;
		}

		final String sessionId = req.getHeader(NVSESSION_ID);
		final String context = req.getHeader(NVCONTEXT);

		// Defaults when headers are absent: the user is 0, and the domain and instance are -1.
		final Long userId = (req.getHeader(NVUSER_ID) != null) ? Long
				.parseLong(req.getHeader(NVUSER_ID)) : 0;
		final Long domainId = (req.getHeader(NVDOMAIN_ID) != null) ? Long
				.parseLong(req.getHeader(NVDOMAIN_ID)) : -1;
		final Long instanceId = (req.getHeader(NVINSTANCE_ID) != null) ? Long
				.parseLong(req.getHeader(NVINSTANCE_ID)) : -1;

		// The primary domain is set only when its header is present; otherwise the RemoteContext
		// keeps whatever it holds by default.
		final Long primaryDomainId = (req.getHeader(NVPRIMARY_DOMAIN_ID) != null) ? Long
				.parseLong(req.getHeader(NVPRIMARY_DOMAIN_ID))
				: null;

		final RemoteContext rc = new RemoteContext(remoteIP, req
				.getHeader(NVUSER_IP), userId, domainId, instanceId, sessionId,
				context);
		if (primaryDomainId != null) {
			rc.setPrimaryDomainId(primaryDomainId);
		}

		return rc;
	}

	/*
	 * Falls back to the system subject when the credentials yield none.
	 */
	private Subject getSubject(final String username, final String password,
			final RemoteContext context) throws Exception {
		// An unresolved user falls back to the system subject, and the caller is tied only to a
		// subject that was actually resolved.
		final Subject s = ServletUserService.get(UserKey.get(username, password));
		if (s != null) {
			if (context != null) {
				RemoteCallerProvider.associateCallerToSubject(s, context);
			}
			return s;
		} else {
			return getSubject();
		}
	}

}
