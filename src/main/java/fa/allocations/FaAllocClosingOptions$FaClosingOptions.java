/*
 * Closing options for allocation, each pairing a group label and a profile label with
 * proportional-allocation and auto-close flags. lookup maps a label back to a constant and index
 * gives its position in a choice list. Both depend on whether AllocationParams.getGuard() is set.
 */
package fa.allocations;

import jutils.StringUtils;

public enum FaAllocClosingOptions$FaClosingOptions {

    NONE("", "", false, false),
    DEFAULT(ClosingOptionsHelper.getTagIn(), ClosingOptionsHelper.getTagIn(), false, true),
    DISABLE_INPROP(ClosingOptionsHelper.getTagIo(), ClosingOptionsHelper.getTagCen(), true, true),
    DISABLE_INPROP_CLOSE_FIRST(ClosingOptionsHelper.getTagIp(), ClosingOptionsHelper.getTagCeo(), true, false),
    ;

    private final String m_groupText;
    private final String m_profileText;
    private final boolean m_proportionalAllocation;
    private final boolean m_autoClosePositions;

    public int index(boolean isGroup, boolean proportional) {
        final StringUtils[] guard = AllocationParams.getGuard();
        // Without the guard the position depends only on the target: 1 for groups, 0 for profiles.
        if (guard == null) {
            return isGroup ? 1 : 0;
        }
        // The group list with proportional allocation maps switch cases 1 to 3 onto positions 0 to
        // 2. The other lists start at case 2, so they hold one entry fewer, and anything unmatched
        // yields -1.
        if (isGroup && proportional) {
            switch (ClosingOptionsSwitchMap.ordinalIndex[ordinal()]) {
                case 1:
                    return 0;
                case 2:
                    return 1;
                case 3:
                    return 2;
                case 4:
                    return -1;
            }
            return -1;
        }
        switch (ClosingOptionsSwitchMap.ordinalIndex[ordinal()]) {
            case 2:
                return 0;
            case 3:
                return 1;
            case 4:
                return -1;
        }
        return -1;
    }

    public boolean isProportional() {
        return m_proportionalAllocation;
    }

    public boolean isAutoClosePositions() {
        return m_autoClosePositions;
    }

    public String getText(boolean isProfile) {
        return isProfile ? m_profileText : m_groupText;
    }

    FaAllocClosingOptions$FaClosingOptions(String groupText, String profileText, boolean proportionalAllocation, boolean autoClosePositions) {
        m_groupText = groupText;
        m_profileText = profileText;
        m_proportionalAllocation = proportionalAllocation;
        m_autoClosePositions = autoClosePositions;
    }

    public static FaAllocClosingOptions$FaClosingOptions lookup(String text) {
        final StringUtils[] guard = AllocationParams.getGuard();

        for (FaAllocClosingOptions$FaClosingOptions param : values()) {
            // Without the guard the first constant, NONE, is returned whatever the text. With the
            // guard both labels are compared exactly, so "" matches NONE and null matches nothing.
            if (guard == null) {
                return param;
            }
            if (param.m_groupText.equals(text) || param.m_profileText.equals(text)) {
                return param;
            }
        }

        return null;
    }
}
