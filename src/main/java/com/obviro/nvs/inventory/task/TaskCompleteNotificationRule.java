/*
 * Sends a job-complete message to each remote listener registered for a job once the job finishes.
 * Callers register interest through addSource, which records the job name and remote context under
 * the job id in a shared static multimap. When the rule engine delivers a root or child
 * job-complete event, runRule looks up that job's listeners, messages each one under its own
 * context class loader, and then drops the job's entries, so a listener is notified at most once
 * per registration.
 */
package com.obviro.nvs.inventory.task;

import com.obviro.common.exception.OWUserException;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.core.ejb.ruleengine.OWRuleEngineException;
import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.core.NVMessaging;
import com.obviro.nvs.core.threading.ListenerInfo;
import com.obviro.runtime.AbstractRule;
import com.obviro.runtime.IOWEvent;
import com.obviro.runtime.OWMutatorException;
import com.obviro.runtime.OWRuleException;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;

import java.util.Collection;

import org.apache.log4j.Logger;

import oware.job.ChildJobCompleteEvent;
import oware.job.RootJobCompleteEvent;

/**
 * Rule typed for every IOWEvent; runRule itself picks out the two job-complete event types and
 * ignores the rest apart from logging.
 */
public class TaskCompleteNotificationRule extends AbstractRule<IOWEvent> {
	
	private static final long serialVersionUID = -6933037932458039529L;
	static Logger log4j = OWLog4JUtil.getLogger(TaskCompleteNotificationRule.class);
	// job id -> listeners waiting for that job to complete
	private static Multimap<String, ListenerInfo> jobSourceMap = Multimaps.synchronizedSetMultimap(HashMultimap.<String, ListenerInfo>create());

	public TaskCompleteNotificationRule(){
		super(IOWEvent.class);
	}
	
	/**
	 * Any failure, including one from the lookup or removal, is logged and swallowed, so the rule
	 * engine never sees an exception from this method.
	 */
	public void runRule(IOWEvent event) throws OWUserException,
			OWRuleException, OWRuleEngineException, OWMutatorException {
		try {
			String job = null;
			if (event instanceof RootJobCompleteEvent) {
				RootJobCompleteEvent jobEvent = (RootJobCompleteEvent)event;
				job = jobEvent.getJobID();
			} else if (event instanceof ChildJobCompleteEvent) {
				ChildJobCompleteEvent jobEvent = (ChildJobCompleteEvent)event;
				job = jobEvent.getJobID();
			}
			// Events that are neither RootJobCompleteEvent nor ChildJobCompleteEvent leave job
			// null and fall to the error log below.
			if (job != null) {
				Collection<ListenerInfo> listeners = jobSourceMap.get(job);
				// The thread's loader is saved before the loop and restored in the finally block,
				// so the per-listener loader swaps below do not leak into the rule engine thread.
				ClassLoader currentCL = Thread.currentThread().getContextClassLoader();
				try {
					for (ListenerInfo listener : listeners) {
						try {
							// Each message is sent under the listener's own loader; a failure for
							// one listener is printed and the loop goes on to the next.
							Thread.currentThread().setContextClassLoader(listener.originalLoader);
							NVMessaging.sendJobComplete(listener.context, completeMessage(listener.jobName), JobPayload.create(job, listener.jobName, true));
						} catch (Throwable t) {
							t.printStackTrace();
						}
					}
				} finally {
					Thread.currentThread().setContextClassLoader(currentCL);
				}
				// Entries are removed only after every listener has been tried, so a job that
				// completes again finds no listeners.
				jobSourceMap.removeAll(job);
			} else {
				log4j.error("Job updated : " + event.getClass().toString());
			}
		} catch (Throwable e) {
			log4j.error("Exception sendin job complete notification : ", e);
		}
	}
	
	private String completeMessage(String jobName) {
		return String.format("%s has been completed.", jobName);
	}
	
	/**
	 * Because the map is a set multimap, registering a listener equal to one already held for the
	 * same job stores it once.
	 */
	public static void addSource(String job, String jobName, RemoteContext context) {
		jobSourceMap.put(job, new ListenerInfo(jobName, context));
	}
}
