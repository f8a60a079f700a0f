package com.obviro.nvs.core.threading;

import com.obviro.transport.messaging.RemoteContext;

/*
 * This class is used to keep tab of the thread being executed for listener messages.
 * 
 * Because we need to know which job the message belongs to, and the current class loader before we start work
 * on a message. 
 */
public class ListenerInfo {
    public String jobName ;
    public RemoteContext context;
    public ClassLoader originalLoader;
    
    public ListenerInfo(RemoteContext context){
        this.context = context;
        // Records the context class loader of the thread building this object, not of any thread
        // that later handles the message.
        originalLoader = Thread.currentThread().getContextClassLoader();        
    }
    public ListenerInfo(String name, RemoteContext context){
        this(context);
        this.jobName = name;
    }
}
