// Stand-in for the host platform: IDriverFirmwareService.
package com.obviro.ddi.deploy;


import com.obviro.ddi.deploy.model.ImageType;
import com.obviro.ddi.view.form.FormPresentation;
import java.util.List;
public interface IDriverFirmwareService {

    FormPresentation getTargetOptionsForType(ImageType type, List<String> targetOIDs);

    List<ImageType> getImageTypes();

    List<String> getSupportedTargetsForType(ImageType type, List<String> preFilteredTargets);
}
