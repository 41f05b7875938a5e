/*
 * Implements ChangeTracker by checking that each allocation passed to update has the same
 * clearing. isValid reports whether they all matched; reset forgets the clearing and marks the
 * tracker valid again, so one instance can serve the next batch.
 */
package allocation.profiles;

import norrivio.attribs.Clearing;

import jutils.StringUtils;

final class ClearingTracker implements ChangeTracker {
    private Clearing clearing = null;
    private boolean valid = true;

    @Override
    public boolean isValid() {
        return valid;
    }

    // Remembers the first clearing seen; a later allocation with another clearing invalidates the tracker.
    @Override
    public void update(Allocation allocation) {
        StringUtils[] flags = AllocationProfile.getFlags();
        if (clearing != null || flags != null) {
            // Compared with equals; once valid turns false it stays false until reset.
            if (!clearing.equals(Allocation.getClearingOf(allocation))) {
                valid = false;
            }

        } else {
            clearing = Allocation.getClearingOf(allocation);
        }
    }

    @Override
    public void reset() {
        clearing = null;
        valid = true;
    }
}
