// Stand-in for the host platform: a device driver's configuration file service (backup and restore
// options), bound under the driver's app code.
package com.obviro.ddi.configure;


import com.obviro.ddi.view.form.AbstractPresentation;
import com.obviro.ddi.view.form.FormPresentation;
import java.util.List;
public interface IDriverConfigFileService {

    AbstractPresentation<?> getBackupOptions(List<String> targetOIDs);

    String getDriverName();

    FormPresentation getRestoreOptions(List<String> targetOIDs);
}
