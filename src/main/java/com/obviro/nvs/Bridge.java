/*
 * Reports whether the JVM system property development.enabled is set to true.
 */
package com.obviro.nvs;

public class Bridge {    
    
    public static boolean isDevelopment() {
        return Boolean.getBoolean("development.enabled");
    }
    
}
