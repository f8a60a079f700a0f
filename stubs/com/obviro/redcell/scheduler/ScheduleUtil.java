// Stand-in for the host platform: the scheduler. Items are kept in the object store with their
// event as XML. A timer checks the enabled items once a second; an item whose time has come is
// fired: its rule (EJBName) is called with its event through the rule engine, on a thread of its
// own, and a run that completes counts in the item's ExecutionCount. An item runs once at its
// start date, unless its flag recurs at a fixed period (every N minutes, hours, days or weeks, or
// by N minutes), up to its end date or number of occurrences. Runs at startup do not happen here.
package com.obviro.redcell.scheduler;

import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMEJBOptimisticClient;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.oware.core.scheduler.OWScheduleItemBean;
import com.obviro.runtime.IOWEvent;
import com.obviro.runtime.OWSoapFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class ScheduleUtil {
    private static final Logger LOG = Logger.getLogger(ScheduleUtil.class);

    /** Next time each item is due, and how often it was fired, by OID. */
    private static final Map<String, Long> NEXT = new ConcurrentHashMap<String, Long>();
    private static final Map<String, Integer> FIRED = new ConcurrentHashMap<String, Integer>();
    private static Thread timer;

    private static IOWBOMClient bom() {
        return OWBOMEJBOptimisticClient.getBOMClient();
    }

    /** Stores the item (new or changed) with its event; its timing starts afresh. */
    public static void saveItem(OWScheduleItemBean scheduleItemBean, Object event) {
        if (event != null) {
            scheduleItemBean.setEventXML(OWSoapFactory.toXML(event));
        }
        bom().commitObject(scheduleItemBean);
        String oid = scheduleItemBean.getHandle().getOID();
        NEXT.remove(oid);
        FIRED.remove(oid);
        startTimer();
    }

    public static void deleteItem(String oid) {
        removeSchedule(oid);
    }

    public static void removeSchedule(String oid) {
        BOMUtil.delete(bom(), oid);
        NEXT.remove(oid);
        FIRED.remove(oid);
    }

    /** Enables or disables the items with these OIDs. */
    public static void enable(List<String> oids, boolean enabled) {
        for (String oid : oids) {
            OWScheduleItemBean bean = BOMUtil.result(bom(), OWScheduleItemBean.class, oid);
            if (bean != null) {
                bean.setEnabled(enabled);
                bom().commitObject(bean);
            }
        }
    }

    private static synchronized void startTimer() {
        if (timer == null) {
            timer = new Thread(ScheduleUtil::checkDueItems, "Scheduler");
            timer.setDaemon(true);
            timer.start();
        }
    }

    private static void checkDueItems() {
        while (true) {
            try {
                Thread.sleep(1000);
                long now = System.currentTimeMillis();
                List<OWScheduleItemBean> items = BOMUtil.resultsForClass(bom(), OWScheduleItemBean.class, true);
                for (OWScheduleItemBean item : items) {
                    if (isDue(item, now)) {
                        fire(item, now);
                    }
                }
            } catch (InterruptedException e) {
                return;
            } catch (RuntimeException e) {
                LOG.error("Scheduler check failed", e);
            }
        }
    }

    private static boolean isDue(OWScheduleItemBean item, long now) {
        String oid = item.getHandle().getOID();
        if (!item.getEnabled() || item.getEJBName() == null || item.getEventXML() == null) {
            return false;
        }
        if (item.getOccurrences() > 0 && FIRED.getOrDefault(oid, 0) >= item.getOccurrences()) {
            return false;
        }
        if (item.getEndDate() > 0 && now > item.getEndDate()) {
            return false;
        }
        return now >= NEXT.computeIfAbsent(oid, o -> item.getStartDate());
    }

    private static void fire(OWScheduleItemBean item, long now) {
        final String oid = item.getHandle().getOID();
        FIRED.merge(oid, 1, Integer::sum);
        long period = period(item);
        long next = NEXT.get(oid);
        if (period <= 0) {
            next = Long.MAX_VALUE;
        } else {
            while (next <= now) {
                next += period;
            }
        }
        NEXT.put(oid, next);

        final IOWEvent event = (IOWEvent) OWSoapFactory.getObjectFromXML(item.getEventXML());
        event.set_OW_RuleName(item.getEJBName());
        Thread run = new Thread(() -> {
            try {
                new IOWRuleEngineClient().callRule(event);
                OWScheduleItemBean current = BOMUtil.result(bom(), OWScheduleItemBean.class, oid);
                if (current != null) {
                    current.setExecutionCount(current.getExecutionCount() + 1);
                    bom().commitObject(current);
                }
            } catch (RuntimeException e) {
                LOG.error("Scheduled item " + oid + " failed", e);
            }
        }, "Scheduled item " + oid);
        run.setDaemon(true);
        run.start();
    }

    /** The fixed period of the item's recurrence, or 0 when it runs once. */
    private static long period(OWScheduleItemBean item) {
        int interval = Math.max(item.getInterval(), 1);
        switch (item.getSchedFlags()) {
        case 2:
        case 1024:
            return TimeUnit.MINUTES.toMillis(interval);
        case 4:
            return TimeUnit.HOURS.toMillis(interval);
        case 8:
            return TimeUnit.DAYS.toMillis(interval);
        case 64:
            return TimeUnit.DAYS.toMillis(7L * interval);
        default:
            return 0;
        }
    }
}
