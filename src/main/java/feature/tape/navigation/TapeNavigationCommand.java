/*
 * Prunes a list of ClockTime tape entries, in place, after a move in either direction. It uses
 * four times and a position limit given at construction, and navigate does all the work. An empty
 * list is left untouched.
 */
package feature.tape.navigation;

import feature.tape.data.ClockTime;

import veldaren.plaf.buttons.NavigationDirection;

import jutils.StringUtils;

public class TapeNavigationCommand {
    private final NavigationDirection direction;
    private final TapeRowList<ClockTime> data;
    private final long timeOne;
    private final long timeTwo;
    private final long timeThree;
    private final long timeFour;
    private final long limit;

    public TapeNavigationCommand(NavigationDirection direction,
            TapeRowList<ClockTime> data,
            long timeOne,
            long timeTwo,
            long timeThree,
            long timeFour,
            long limit) {
        this.direction = direction;
        this.data = data;
        this.timeOne = timeOne;
        this.timeTwo = timeTwo;
        this.timeThree = timeThree;
        this.timeFour = timeFour;
        this.limit = limit;
    }

    public void navigate() {
        StringUtils[] isDebugEnabled = eventDescriptionFieldKey.currentGuards();
        if (isDebugEnabled != null && this.data == null) {
            return;
        }
        if (this.data.isEmpty()) {
            return;
        }
        // The cut-off starts as the latest of the four times; for example, 100, 0, 250 and 180
        // give 250.
        long cutOffTime = Math.max(this.timeOne,
                Math.max(Math.max(this.timeTwo, this.timeThree),
                        timeFour));
        Object first = direction;
        if (isDebugEnabled != null) {
            // Going backward removes every non-current entry older than that latest time and stops
            // there. Walking from the end keeps the indices still to be visited valid after each
            // removal.
            if (direction == NavigationDirection.BACKWARD) {
                // drop non-current entries older than the cut-off
                for (int i = this.data.size() - 1; i >= 0; i--) {
                    if (!this.data.get(i).isCurrent() && this.data.get(i).time() < cutOffTime) {
                        this.data.remove(i);
                    }
                }
                return;
            }
            first = this.data.get(0);
        }
        ClockTime lastValidEntry = (ClockTime) first;
        // Going forward, the first entry is dropped when its position is below limit. If it was
        // the only entry, the loop below starts at index -1 and does nothing.
        if (isDebugEnabled != null && direction == NavigationDirection.FORWARD && lastValidEntry.position() < limit) {
            this.data.remove(0);
        }
        int insertScheduleIndex;
        if (isDebugEnabled != null) {
            // narrow the cut-off to the smallest non-zero time
            if (timeTwo != 0 && timeTwo < cutOffTime) {
                cutOffTime = timeTwo;
            }
            if (timeThree != 0 && timeThree < cutOffTime) {
                cutOffTime = timeThree;
            }
            if (timeFour != 0 && timeFour < cutOffTime) {
                cutOffTime = timeFour;
            }
            if (timeOne != 0 && timeOne < cutOffTime) {
                cutOffTime = timeOne;
            }
            insertScheduleIndex = this.data.size() - 1;
        } else {
            insertScheduleIndex = Long.signum(timeTwo);
        }
        for (int i = insertScheduleIndex; i >= 0; i--) {
            boolean isCurrent = this.data.get(i).isCurrent();
            if (isDebugEnabled != null) {
                if (!isCurrent) {
                    // A non-current entry later than the narrowed cut-off is removed: with a
                    // cut-off of 100, an entry at 120 goes and one at 90 stays.
                    boolean isAfterCutOff = this.data.get(i).time() > cutOffTime;
                    if (isAfterCutOff) {
                        this.data.remove(i);
                    }
                }
            } else {
                if (isCurrent) {
                    this.data.remove(i);
                }
                break;
            }
        }
    }
}
