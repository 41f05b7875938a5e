/*
 * Implements ChangeTracker by checking that each allocation passed to update has the same position
 * character, with '?' meaning none is remembered yet. reset goes back to '?' and marks the tracker
 * valid.
 */
package allocation.profiles;

import jutils.StringUtils;

final class UnknownCharTracker implements ChangeTracker {
    private char value = '?';
    private boolean valid = true;

    @Override
    public boolean isValid() {
        return valid;
    }

    // Remembers the first position seen; a later allocation with another position invalidates the tracker.
    @Override
    public void update(Allocation allocation) {
        StringUtils[] flags = AllocationProfile.getFlags();
        char expected = '?';
        if (flags == null) {
            // A position that is itself '?' leaves the tracker looking empty, so the next position
            // is stored as if it came first. Example: positions 'B', 'B', 'S' leave valid false
            // after 'S'.
            if (value == expected) {
                value = allocation.getPosition();
                return;
            }
            expected = allocation.getPosition();
        }
        if (value != expected) {
            valid = false;
        }
    }

    @Override
    public void reset() {
        value = '?';
        valid = true;
    }
}
