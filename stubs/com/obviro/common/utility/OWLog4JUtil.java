// Stand-in for the host platform: hands out log4j loggers.
package com.obviro.common.utility;


import org.apache.log4j.Logger;
public class OWLog4JUtil {

    /** The log4j logger of a class (or of the name given). */
    public static Logger getLogger(Object classValue) {
        return classValue instanceof Class ? Logger.getLogger((Class<?>) classValue) : Logger.getLogger(String.valueOf(classValue));
    }
}
