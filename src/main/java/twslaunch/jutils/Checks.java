package twslaunch.jutils;

/**
 * Visits the account names a loader knows, one at a time.
 */
public interface Checks {

    void add(String accountName);
}
