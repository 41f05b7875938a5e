package jalrotor.postexpiry;

import java.util.ArrayList;

/**
 * The margin groups of a post-expiry margin detail, in the order they came.
 */
public class MarginGroupList extends ArrayList<MarginGroup> {

    private static final long serialVersionUID = 1L;

    /** The initial margins of the groups added up; unset margins count as none. */
    public double getTotalInitialMargin() {
        double total = 0;
        for (MarginGroup group : this) {
            if (group.getInitialMargin() != Double.MAX_VALUE) {
                total += group.getInitialMargin();
            }
        }
        return total;
    }

    /** The current margins of the groups added up; unset margins count as none. */
    public double getTotalCurrentMargin() {
        double total = 0;
        for (MarginGroup group : this) {
            if (group.getCurrentMargin() != Double.MAX_VALUE) {
                total += group.getCurrentMargin();
            }
        }
        return total;
    }
}
