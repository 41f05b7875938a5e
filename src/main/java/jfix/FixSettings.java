package jfix;

/**
 * Settings the FIX session brings for the user: whether the session is restricted, in which case
 * symbols cannot be edited in tables.
 */
public class FixSettings {
 private volatile boolean restricted;

 public boolean isRestricted() { return restricted; }

 /** Set from the session once it is logged on. */
 public void setRestricted(boolean restricted) { this.restricted = restricted; }
}
