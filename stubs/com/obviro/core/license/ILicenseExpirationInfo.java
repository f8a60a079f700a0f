// Stand-in for the host platform: the expiry of a licence.
package com.obviro.core.license;

import java.util.Date;

public interface ILicenseExpirationInfo {

    Date getLicenseExpirationDate();

    boolean doesLicenseExpire();

    long getRemainingDays();

    long getRemainingHours();

    long getRemainingMilliseconds();

    long getRemainingMinutes();

    String getLicenseTypeSummary();

    String getLogLevel();

    boolean shouldReportToday();

    String getThresholdSeverity();
}
