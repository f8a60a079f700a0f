// Stand-in for the host platform: the server's licence check; no licence is valid.
package com.obviro.core.license;

import java.util.Date;

public class CheckServerLicense {

    static final String NO_LICENSE = "No valid license";

    public static boolean getLicenseNotForResale() {
        return false;
    }

    public static String getLicenseNotice() {
        return NO_LICENSE;
    }

    /** The standard edition's licence: none, so nothing remains of it. */
    public static ILicenseExpirationInfo getOwareStandardEditionLicenseInfo() {
        return new ILicenseExpirationInfo() {
            public Date getLicenseExpirationDate() {
                return null;
            }

            public boolean doesLicenseExpire() {
                return true;
            }

            public long getRemainingDays() {
                return 0;
            }

            public long getRemainingHours() {
                return 0;
            }

            public long getRemainingMilliseconds() {
                return 0;
            }

            public long getRemainingMinutes() {
                return 0;
            }

            public String getLicenseTypeSummary() {
                return NO_LICENSE;
            }

            public String getLogLevel() {
                return null;
            }

            public boolean shouldReportToday() {
                return false;
            }

            public String getThresholdSeverity() {
                return null;
            }
        };
    }
}
