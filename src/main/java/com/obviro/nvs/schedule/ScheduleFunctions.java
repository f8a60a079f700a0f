/*
 * Converts schedule records between the stored OWScheduleItemBean form and the ScheduleData model,
 * and rule events between IOWEvent instances and the ScheduleEvent model. The static factories
 * hand out function objects: ScheduleItemBeanFunction reads a bean into ScheduleData, and
 * ScheduleDataFunction writes ScheduleData back, reloading the bean through the BOM client when
 * the data has an OID or else creating one owned by the current user and roles. Both directions
 * encode the stop condition as an end date plus an occurrence count, with -1 meaning no count, and
 * the recurrence as one schedule flag value, such as 2 for minutes.
 */
package com.obviro.nvs.schedule;

import com.obviro.common.function.Function;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWAttributeValuePair;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.security.OWSecurityAPI;
import com.obviro.core.security.OWSecurityException;
import com.obviro.nvsi.schedule.RecurrenceType;
import com.obviro.nvsi.schedule.RecurrenceUnit;
import com.obviro.nvsi.schedule.StopType;
import com.obviro.nvsi.schedule.model.ScheduleData;
import com.obviro.nvsi.schedule.model.ScheduleEvent;
import com.obviro.oware.core.scheduler.OWScheduleItemBean;
import com.obviro.runtime.IOWEvent;
import com.obviro.runtime.OWSet;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class ScheduleFunctions
{

    /**
     * Shared by the nested functions to report unsupported flags and unusable event classes.
     */
    static Logger LOG = OWLog4JUtil.getLogger(ScheduleFunctions.class);

    /**
     * Returns a new function object on each call; it holds no state.
     */
    public static ScheduleItemBeanFunction scheduleBean()
    {
        return new ScheduleItemBeanFunction();
    }

    public static class ScheduleItemBeanFunction extends Function<OWScheduleItemBean, ScheduleData>
    {

        public ScheduleItemBeanFunction()
        {
        }

        @Override
        public ScheduleData apply(OWScheduleItemBean bean)
        {
            ScheduleData data = new ScheduleData();

            // The OID from the bean's handle lets ScheduleDataFunction reload the same bean when
            // the data is written back.
            data.setScheduleOID(bean.getHandle().getOID());
            data.setEnabled(bean.getEnabled());
            data.setExecutionCount(bean.getExecutionCount());
            data.setInterval(bean.getInterval());
            // The bean keeps dates as millisecond longs.
            data.setStartDate(new Date(bean.getStartDate()));
            data.setDescription(bean.getDescription());

            //Handle End Dates
            if (bean.getEndDate() > 0 && bean.getOccurrences() == -1)
            {
                data.setStopType(StopType.DATE);
                data.setEndDate(new Date(bean.getEndDate()));
            }
            else if (bean.getEndDate() == 0 && bean.getOccurrences() > 0)
            {
                data.setStopType(StopType.OCCURENCE);
                data.setOccurence(bean.getOccurrences());
            }
            else
            {
                data.setStopType(StopType.NEVER);
            }

            //Handle Recurrence
            int flag = bean.getSchedFlags();

            // Each flag value names one recurrence; values not listed, including combinations such
            // as 6, fall back to EVERY/HOURS, so writing the data back stores 4 in place of the
            // original flag.
            switch (flag)
            {
            case 1:
                data.setRecurrenceType(RecurrenceType.ONLY_ONCE);
                break;
            case 4:
                data.setRecurrenceType(RecurrenceType.EVERY);
                data.setRecurrenceUnit(RecurrenceUnit.HOURS);
                break;
            case 2:
                data.setRecurrenceType(RecurrenceType.EVERY);
                data.setRecurrenceUnit(RecurrenceUnit.MINUTES);
                break;
            case 8:
                data.setRecurrenceType(RecurrenceType.EVERY);
                data.setRecurrenceUnit(RecurrenceUnit.DAYS);
                break;
            case 16:
                data.setRecurrenceType(RecurrenceType.EVERY);
                data.setRecurrenceUnit(RecurrenceUnit.WEEKDAYS);
                break;
            case 64:
                data.setRecurrenceType(RecurrenceType.EVERY);
                data.setRecurrenceUnit(RecurrenceUnit.WEEKS);
                break;
            case 32:
                data.setRecurrenceType(RecurrenceType.EVERY);
                data.setRecurrenceUnit(RecurrenceUnit.WEEKENDDAYS);
                break;
            case 128:
                data.setRecurrenceType(RecurrenceType.EVERY);
                data.setRecurrenceUnit(RecurrenceUnit.MONTHS);
                break;

            case 256:
                data.setRecurrenceType(RecurrenceType.EVERY);
                data.setRecurrenceUnit(RecurrenceUnit.YEARS);
                break;
            // These two types leave the recurrence unit unset here.
            case 1024:
                data.setRecurrenceType(RecurrenceType.INCREMENT_BY_MINUTES);
                break;
            case 2048:
                data.setRecurrenceType(RecurrenceType.ONLY_AT_STARTUP);
                break;
            default:
                LOG.error("Unsupported Schedule Type/Flag: " + flag + ". Defaulting to EVERY/HOUR.");
                data.setRecurrenceType(RecurrenceType.EVERY);
                data.setRecurrenceUnit(RecurrenceUnit.HOURS);
                break;
            }
            return data;
        }
    }

    public static ScheduleEventFunction scheduleEvent()
    {
        return new ScheduleEventFunction();
    }

    public static class ScheduleEventFunction
    {

        public IOWEvent from(ScheduleEvent scheduleEvent)
        {
            IOWEvent event = null;

            try
            {
                // Loads the class without running its static initializers, through this class's
                // loader, so only classes visible to that loader can be rebuilt.
                Class<?> eventClass = Class.forName(scheduleEvent.getEventClassName(), false, ScheduleFunctions.class.getClassLoader());
                // A class that is not an IOWEvent type yields null rather than an exception.
                if (!IOWEvent.class.isAssignableFrom(eventClass))
                {
                    LOG.error("Schedule event class is not an event type: " + scheduleEvent.getEventClassName());
                    return null;
                }
                // Needs an accessible no-argument constructor; otherwise the generic catch below
                // returns null.
                event = eventClass.asSubclass(IOWEvent.class).newInstance();
            }
            catch (ClassNotFoundException e)
            {
                e.printStackTrace();
                return null;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return null;
            }

            if (event != null)
            {
                event.set_OW_RuleName(scheduleEvent.getRuleName());

                // Copies every data entry as an event property, skipping null entries.
                for (Iterator<Map.Entry<String, Object>> iter = scheduleEvent.getData().entrySet().iterator(); iter.hasNext();)
                {
                    Map.Entry<String, Object> entry = iter.next();

                    if (entry != null)
                    {
                        event.storeProperty(entry.getKey(), entry.getValue());
                    }

                }
            }
            return event;
        }

        public ScheduleEvent to(IOWEvent event)
        {
            ScheduleEvent scheduleEvent = new ScheduleEvent();

            // Records the concrete class name so from() can rebuild the same event type.
            scheduleEvent.setEventClassName(event.getClass().getName());
            scheduleEvent.setRuleName(event.get_OW_RuleName());

            Vector<OWAttributeValuePair> properties = event.readProperties();

            // A null or empty property list leaves the ScheduleEvent with only its class and rule
            // name.
            if (CollectionUtils.isNotEmpty(properties))
            {
                for (OWAttributeValuePair avp : properties)
                {
                    scheduleEvent.setProperty(avp.getAttributeName(), avp.getValue());
                }
            }
            return scheduleEvent;
        }

    }

    /**
     * The BOM client is kept by the function and used only to load an existing bean by OID.
     */
    public static ScheduleDataFunction scheduleData(IOWBOMClient bom)
    {
        return new ScheduleDataFunction(bom);
    }

    public static class ScheduleDataFunction extends Function<ScheduleData, OWScheduleItemBean>
    {
        private IOWBOMClient bom;

        public ScheduleDataFunction(IOWBOMClient bom)
        {
            this.bom = bom;
        }

        @Override
        public OWScheduleItemBean apply(ScheduleData data)
        {
            OWScheduleItemBean bean = null;
            // A null OID marks a new schedule, whose bean gets the current user's principals.
            if (data.getScheduleOID() == null)
            {
                bean = new OWScheduleItemBean();
                bean.setPrincipals(getPrincipals());
            }
            else
            {
                try
                {
                    bean = (OWScheduleItemBean) BOMUtil.result(bom, data.getScheduleOID());
                }
                catch (Exception e)
                {
                    // If the stored bean cannot be loaded, the data is applied to a fresh bean
                    // owned by the current user instead of the stored one.
                    e.printStackTrace();
                    bean = new OWScheduleItemBean();
                    bean.setPrincipals(getPrincipals());
                }
            }

            bean.setEnabled(data.isEnabled());
            bean.setInterval(data.getInterval());
            bean.setStartDate(data.getStartDate().getTime());
            // Overwritten by the stop-type switch below for each of the three stop types it
            // handles.
            bean.setOccurrences(data.getOccurence());
            // Every bean written here has recover set to true, whatever the input holds.
            bean.setRecover(true);
            bean.setDescription(data.getDescription());

            // Writes the pair that ScheduleItemBeanFunction reads back as the same stop type:
            // NEVER stores end date 0 and occurrences -1, and DATE round-trips only for dates
            // after the epoch, since the reader needs an end date above 0.
            switch (data.getStopType())
            {
            case DATE:
                bean.setEndDate(data.getEndDate().getTime());
                bean.setOccurrences(-1);
                break;
            case OCCURENCE:
                bean.setEndDate(0);
                bean.setOccurrences(data.getOccurence());
                break;
            case NEVER:
                bean.setEndDate(0);
                bean.setOccurrences(-1);
                break;
            }

            // Stays 0 when no branch matches, for example EVERY with a unit not listed below or a
            // null recurrence type; 0 is not among the values the reading side recognizes, so it
            // reads back as EVERY/HOURS.
            int flag = 0;

            if (data.getRecurrenceType() == RecurrenceType.EVERY && data.getRecurrenceUnit() == RecurrenceUnit.MINUTES)
            {
                flag = 2;
            }
            else if (data.getRecurrenceType() == RecurrenceType.EVERY && data.getRecurrenceUnit() == RecurrenceUnit.HOURS)
            {
                flag = 4;
            }
            else if (data.getRecurrenceType() == RecurrenceType.EVERY && data.getRecurrenceUnit() == RecurrenceUnit.DAYS)
            {
                flag = 8;
            }
            else if (data.getRecurrenceType() == RecurrenceType.EVERY && data.getRecurrenceUnit() == RecurrenceUnit.WEEKDAYS)
            {
                flag = 16;
            }
            else if (data.getRecurrenceType() == RecurrenceType.EVERY && data.getRecurrenceUnit() == RecurrenceUnit.WEEKENDDAYS)
            {
                flag = 32;
            }
            else if (data.getRecurrenceType() == RecurrenceType.EVERY && data.getRecurrenceUnit() == RecurrenceUnit.WEEKS)
            {
                flag = 64;
            }
            else if (data.getRecurrenceType() == RecurrenceType.EVERY && data.getRecurrenceUnit() == RecurrenceUnit.MONTHS)
            {
                flag = 128;
            }
            else if (data.getRecurrenceType() == RecurrenceType.EVERY && data.getRecurrenceUnit() == RecurrenceUnit.YEARS)
            {
                flag = 256;
            }
            else if (data.getRecurrenceType() == RecurrenceType.ONLY_ONCE)
            {
                flag = 1;
            }
            else if (data.getRecurrenceType() == RecurrenceType.ONLY_AT_STARTUP)
            {
                flag = 2048;
            }
            else if (data.getRecurrenceType() == RecurrenceType.INCREMENT_BY_MINUTES)
            {
                flag = 1024;
            }

            bean.setSchedFlags(flag);

            return bean;
        }

        /**
         * Always contains the current user name; role names are added when the lookup succeeds and
         * returns some, and a security failure leaves only the user name.
         */
        private static OWSet<String> getPrincipals()
        {
            OWSecurityAPI api = new OWSecurityAPI();
            OWSet<String> principals = new OWSet<String>(String.class);

            principals.add(api.getUserName());

            Collection<String> roleNames;

            try
            {
                roleNames = api.getRoleNames();
                if (roleNames != null && !roleNames.isEmpty())
                {
                    principals.addAll(roleNames);
                }
            }

            catch (OWSecurityException e)
            {
                e.printStackTrace();
            }

            return principals;

        }
    }

}
