package scanner.permission;

/**
 * Something of the scanner the user's subscriptions may give access to, e.g. a location.
 */
public interface AccessGate
{
    /** True where the user may use it. */
    boolean isAccessible();

    /** True where it is shown but needs a subscription the user lacks. */
    boolean isRestricted();
}
