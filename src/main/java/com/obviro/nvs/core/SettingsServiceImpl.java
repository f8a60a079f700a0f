/*
 * Copies settings objects to and from the system settings record handled by the rule engine. Each
 * public field of the settings class that carries a Setting annotation names its option key. save
 * loads the current record through the load rule, writes each field as a string option and stores
 * the record back through the save rule. get fills a new instance from the loaded options,
 * converting values to the field types where needed.
 */
package com.obviro.nvs.core;

import RedCell.SystemSettings;

import com.obviro.common.binder.Inject;
import com.obviro.common.collections.Tuples;
import com.obviro.core.config.annotations.Setting;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.legacy.redcell.common.util.RedCellRuntimeUtil;
import com.obviro.nvs.core.domain.PrimitiveType;
import com.obviro.nvsi.settings.SettingsService;
import com.obviro.nvsi.transport.BaseOutParams;
import com.obviro.redcell.systemsettings.LoadSystemSettings;
import com.obviro.redcell.systemsettings.SaveSystemSettings;
import com.obviro.redcell.systemsettings.SystemSettingsEvent;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class SettingsServiceImpl implements SettingsService {
    @Inject
    IOWRuleEngineClient engine;

    public <T extends Serializable> BaseOutParams save(T settings) {
        BaseOutParams retParams = new BaseOutParams();

        try {
            SystemSettings ss = getSystemSettings();
            if (ss != null) {
                // Only public fields, inherited ones included, take part, because getFields uses
                // Class.getFields.
                List<Tuples.T2<Field, String>> fields = getFields(settings.getClass());
                for (Tuples.T2<Field, String> t : fields) {
                    // A null field is written as a null option, and any other value as its
                    // String.valueOf text, so an int 5 becomes "5".
                    RedCellRuntimeUtil.setOption(ss, t.e1, t.e0.get(settings) != null ? String.valueOf(t.e0
                            .get(settings))
                            : null);
                }
                // The record is saved only when loading returned one, so a null record makes save
                // do nothing and still report no error.
                setSystemSettings(ss);
            }
        } catch (Throwable t) {
            retParams.setResponse(NVSError.create(NVSErrorType.ERROR, t.getMessage()));
        }

        return retParams;
    }

    public <T extends Serializable> T get(Class<T> type) {
        try {
            // The type needs an accessible no-argument constructor; otherwise the error is printed
            // and get returns null.
            T settings = type.newInstance();
            SystemSettings ret = getSystemSettings();
            if (ret != null) {
                List<Tuples.T2<Field, String>> fields = getFields(type);
                for (Tuples.T2<Field, String> t : fields) {
                    set(t.e0, RedCellRuntimeUtil.getOption(ret, t.e1), settings);
                }
            }
            return settings;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    <T extends Serializable> List<Tuples.T2<Field, String>> getFields(Class<T> type) {
        Field[] fields = type.getFields();
        List<Tuples.T2<Field, String>> rv = Lists.newArrayList();
        for (Field f : fields) {
            if (f.isAnnotationPresent(Setting.class)) {
                Setting s = f.getAnnotation(Setting.class);
                rv.add(Tuples.t(f, s.value()));
            }
        }
        return rv;
    }

    SystemSettings getSystemSettings() throws Exception {
        SystemSettingsEvent event = new SystemSettingsEvent();
        // The rule receives the event and the record is read back from it afterwards, so the rule
        // has to fill in the event in place.
        engine.callRule(LoadSystemSettings.class.getName(), event);
        return event.getSystemSettings();
    }

    void setSystemSettings(SystemSettings newSettings) throws Exception {
        SystemSettingsEvent event = new SystemSettingsEvent();
        event.setSystemSettings(newSettings);
        engine.callRule(SaveSystemSettings.class.getName(), event);
    }

    <T extends Serializable> void set(Field f, Object v, T settings) throws IllegalAccessException {
        // A null option leaves the field at the value the new instance already had.
        if (v != null) {
            // A value whose class fits the field type is set directly. Otherwise PrimitiveType
            // converts it to the field's type, and a field that PrimitiveType reports as VIOLATION
            // keeps its current value.
            if (f.getType().isAssignableFrom(v.getClass())) {
                f.set(settings, v);
            } else {
                // convert the value to the field's primitive type where possible
                PrimitiveType type = PrimitiveType.forField(f);
                if (type != PrimitiveType.VIOLATION) {
                    f.set(settings, PrimitiveType.valueFor(type, v));
                }
            }
        }
    }


}
