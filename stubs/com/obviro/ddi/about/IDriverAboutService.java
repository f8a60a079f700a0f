// Stand-in for the host platform: IDriverAboutService.
package com.obviro.ddi.about;


import java.util.List;
public interface IDriverAboutService {

    List<Model> getSupportedModels();

    List<OS> getSupportedOsVersions();

    List<String> getSupportedInterfaces();
}
