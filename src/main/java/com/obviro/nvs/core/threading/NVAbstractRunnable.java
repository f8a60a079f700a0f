package com.obviro.nvs.core.threading;

import com.obviro.common.binder.Factory;
import com.obviro.common.domain.IClosablePersistenceContext;
import com.obviro.common.domain.IUnitOfWork;
import com.obviro.core.persistence.hibernate.HibernatePersistenceContext;
import com.obviro.core.persistence.hibernate.HibernateUnitOfWork;
import com.obviro.core.security.OWSecurityAPI;
import com.obviro.enterprise.lifecycle.internal.LifecycleRegistry;
import com.obviro.enterprise.lifecycle.plugin.thread.IThreadLifecycleListener;
import com.obviro.enterprise.lifecycle.plugin.thread.ThreadLifecyclePhase;
import com.obviro.enterprise.lifecycle.plugin.thread.ThreadScope;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;

import java.security.PrivilegedAction;

import javax.security.auth.Subject;

import org.apache.log4j.Logger;
import org.hibernate.Session;

/**
 * run() always calls init, then work, then dispose, in that order, whether or not the earlier
 * steps threw. A throw is kept as the error, so dispose reports the run as failed.
 */
public abstract class NVAbstractRunnable implements Runnable {
    protected RemoteContext context;
    protected String message;
    protected String id;
    protected Subject subject;
    protected NVSError error;
    protected Logger LOG = Logger.getLogger(getClass());

    public NVAbstractRunnable(RemoteContext context){
        this(context, null);
    }
    public NVAbstractRunnable(RemoteContext context, String id){
        this.context = context;
        this.id = id;
        // The subject is taken from the constructing thread, so work later runs as that caller
        // even on another thread.
        this.subject = OWSecurityAPI.getContextSubject();
    }
    
	public abstract void init();
	public abstract void work();
	public abstract void dispose();
	
	/**
	 * We have to do some work before doing the actual work in order to
	 * get the proper context and user.
	 * 
	 */
	@Override
	public void run() {
	    
        // Installed before init so that init and work both see the caller's context. It is removed
        // again in the finally block.
        if (context != null) {
            RemoteContext.setContext(context);
        }
	    
        try {
    		LifecycleRegistry.publish(IThreadLifecycleListener.class, ThreadLifecyclePhase.STARTED, ThreadScope.SERVICE);
    		init();
    		if (subject != null){
        		Subject.doAs(subject, new PrivilegedAction<Boolean>(){
        		    @Override
                    public Boolean run() {
        			work();
        			return Boolean.TRUE;
        		    }});
    		} else {
    			work();
    		}    			
		} catch (Throwable t){
		    LOG.error(t.getMessage(), t);
		    setError(NVSError.create(NVSErrorType.ERROR, t.getMessage(), t));
		} finally {
    		LifecycleRegistry.publish(IThreadLifecycleListener.class, ThreadLifecyclePhase.STOPPED, ThreadScope.SERVICE);
    		
    		// Flush, then commit. Failures are logged and not rethrown so that closing the persistence
    		// context and dispose still run.
    		try {
    		    IUnitOfWork uow = HibernateUnitOfWork.get();
    		    if ( uow != null ) { 
    		        Factory.getInstance(Session.class).flush();
    		        uow.commit();
    		    }
    		} catch (Throwable t) {
    		    LOG.error(t.getMessage(), t);
    		}
    		
    		try {
    		    IClosablePersistenceContext pc = HibernatePersistenceContext.get();
    		    if ( pc != null ) { 
    		        pc.close();
    		    } 
    		} catch (Throwable t) {}
    		
    		// The thread-bound context is gone before dispose, so dispose must use the context
    		// field.
    		RemoteContext.removeContext();
    		dispose();
    	}
	    
	}
	
    public void setError(NVSError error) {
        this.error = error;
    }
    public NVSError getError() {
        return error;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    
    public boolean isSuccess(){
        return error == null;
    }
    public RemoteContext getContext() {
        return context;
    }
    public void setcontext(RemoteContext context) {
        this.context = context;
    }
}
