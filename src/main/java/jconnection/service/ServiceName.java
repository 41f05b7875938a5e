/*
 * Wraps a service name as a value object whose equality, hash and text all come from that name. It
 * also holds a process-wide args array, read and replaced through static accessors.
 */
package jconnection.service;

import jutils.StringUtils;

public final class ServiceName {
    private static String NULL_TEXT = "NULL";  // returned by nameOf for a null service

    /**
     * Starts as a three-slot array of nulls. setArgs stores the caller's array itself, so later
     * changes by the caller show through getArgs.
     */
    private static String[] args;
    static {
        ServiceName.setArgs(new String[3]);
    }

    public String getName() {
        return name;
    }
    private final String name;

    /** The id the server knows the service by: its name. */
    public String getId() {
        return name;
    }

    public ServiceName(String name) {this.name = name;}

    @Override
    public int hashCode() { return name.hashCode(); }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof ServiceName)) return false;
        return StringUtils.areEqual(name, ((ServiceName)obj).name);
    }

    @Override
    public String toString() {
        return name;
    }

    public static String nameOf(ServiceName service) {
        return (service == null) ? NULL_TEXT : service.getName();
    }

	public static void setArgs(String[] args) {
		ServiceName.args = args;
	}

	public static String[] getArgs() {
		return args;
	}
}
