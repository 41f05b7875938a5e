package com.ib.jolt.util;

/**
 * Reading switches from the system properties.
 */
@DontObfuscate
public final class Booleans {

    private Booleans() {
    }

    /**
     * Whether the system property is set to a true value: "true", "yes", "on" or "1", in any
     * case. An unset property is false.
     */
    public static boolean getBoolean(String property) {
        String value = property == null ? null : System.getProperty(property);
        if (value == null) {
            return false;
        }
        String v = value.trim();
        return v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes") || v.equalsIgnoreCase("on") || v.equals("1");
    }
}
