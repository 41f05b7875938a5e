package scanner.permission;

/**
 * A yes/no choice the user makes about a permission, e.g. from a check box next to the offer of
 * the subscription that grants it.
 */
public interface PermissionSetting
{
    /** The current choice. */
    boolean getState();

    /** Records the user's choice. */
    void setState(boolean state);
}
