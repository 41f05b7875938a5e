/*
 * Implements ChangeTracker by checking that each allocation passed to update has the same status
 * character, with '0' meaning none is remembered yet. reset goes back to '0' and marks the tracker
 * valid.
 */
package allocation.profiles;

import jutils.StringUtils;

final class ZeroCharTracker implements ChangeTracker {
    private char value = '0';
    private boolean valid = true;

    @Override
    public boolean isValid() {
        return valid;
    }

    // Remembers the first status seen; a later allocation with another status invalidates the tracker.
    @Override
    public void update(Allocation allocation) {
        StringUtils[] flags = AllocationProfile.getFlags();
        char expected = '0';
        if (flags == null) {
            // A status that is itself '0' leaves the tracker looking empty, so the next status is
            // stored as if it came first. Example: statuses '1', '1', '2' leave valid false after
            // '2'.
            if (value == expected) {
                value = allocation.getStatus();
                return;
            }
            expected = allocation.getStatus();
        }
        if (value != expected) {
            valid = false;
        }
    }

    @Override
    public void reset() {
        value = '0';
        valid = true;
    }
}
