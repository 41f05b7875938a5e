package jclient;

/** The account part of an order entry: the clearing account chosen and whether order ids are assigned automatically. */
public interface AccountPanel {

    /** The clearing account chosen, or null when none is. */
    String getClearingAccount();

    /** Order ids are assigned automatically rather than typed by the user. */
    boolean isAutoAssign();
}
