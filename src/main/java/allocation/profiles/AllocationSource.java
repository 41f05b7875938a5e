package allocation.profiles;

import norrivio.attribs.Clearing;

/**
 * Where allocations take their defaults from: the profile they belong to, its group, its default
 * clearing, clearing account, position and status, and whether it allows allocation and
 * discretion.
 */
public interface AllocationSource
{
    String getProfileName();

    /** The group whose accounts the source allocates to. */
    String getGroup();

    Clearing getDefaultClearing();

    /** The clearing account used when the clearing is not the account's own; may be empty. */
    String getDefaultClearingAccount();

    /** The clearing entries of the source's accounts. */
    ClearingItemList getClearingItems();

    /** The default position code, as a character ('O' open, 'C' close). */
    int getDefaultPosition();

    /** The default status code; '1' means no allocation status is set. */
    char getDefaultStatus();

    boolean allowsAllocation();

    boolean allowsDiscretion();
}
