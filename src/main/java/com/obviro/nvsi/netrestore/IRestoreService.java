/*
 * Declares restore operations. They list labels and user labels, and the labels or config files of
 * one target. They also build option forms for equipment or for groups, turn target strings into
 * RestoreTarget entries, and restore now, on a schedule, or a single config file onto one device.
 */
package com.obviro.nvsi.netrestore;

import com.obviro.core.config.annotations.Service;
import com.obviro.ddi.configure.model.RestoreData;
import com.obviro.ddi.configure.model.RestoreTarget;
import com.obviro.ddi.view.form.TabbedFormPresentation;
import com.obviro.nvsi.schedule.model.ScheduleData;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.transport.beans.BeanEntity;

import java.util.List;
import java.util.Map;

/**
 * Restores configuration files (or the files under a label) onto devices, now in the background or
 * on a schedule.
 */
@Service("com.obviro.nvs.netrestore.RestoreServiceImpl")
public interface IRestoreService {

    Map<String, String> getLabels();

    TabbedFormPresentation getRestoreOptionForEquipment(List<RestoreTarget> targets);

    /**
     * Unlike the equipment form, the group form is built from the current options rather than from
     * a list of targets.
     */
    TabbedFormPresentation getRestoreOptionsForGroups(TabbedFormPresentation currentOptions);

    List<RestoreTarget> getRestoreTargets(boolean isEqTargets, List<String> targets);

    List<BeanEntity> getTargetConfigFiles(String target);

    Map<String, String> getTargetLabels(String target);

    Map<String, String> getUserLabels();

    ReturnParams restore(RestoreData restoreParams);

    ReturnParams restoreConfigFile(String equipmentOid, String configFileOid);

    ReturnParams scheduleRestore(RestoreData restoreParams, ScheduleData schedule);
}
