/*
 * Declares the backup operations on device configurations. These run a backup now or on a
 * schedule, and look up backup targets by a collection of OIDs. They also build tabbed option
 * forms, list labels and user labels, and back up the current configuration of one piece of
 * equipment. getBackupOptions takes the current form presentation along with the targets and
 * returns a presentation.
 */
package com.obviro.nvsi.netrestore;


import com.obviro.core.config.annotations.Service;
import com.obviro.ddi.configure.model.BackupData;
import com.obviro.ddi.configure.model.BackupTarget;
import com.obviro.ddi.view.form.TabbedFormPresentation;
import com.obviro.nvsi.schedule.model.ScheduleData;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.transport.beans.BeanEntity;
import java.util.Collection;
import java.util.Map;

@Service("com.obviro.nvs.netrestore.BackupServiceImpl")
public interface IBackupService {

    ReturnParams scheduleBackup(BackupData backupParams, ScheduleData schedule);

    ReturnParams backup(BackupData backupParams);

    Map<String, BackupTarget> getBackupMembers(Collection<String> targetOIDs);

    TabbedFormPresentation getBackupOptions(Map<String, BackupTarget> targets, TabbedFormPresentation currentOptions);

    Map<String, String> getLabels();

    Map<String, String> getUserLabels();

    SimpleModelParams<BeanEntity> backupCurrentConfig(String equipmentOid);
}
