package feature.benchmarker.math;

import jclient.Contract2;

/**
 * One entry of the contribution breakdown: a position or a group of positions, with its value
 * and its contribution to the portfolio return. Values not known yet are Double.MAX_VALUE.
 */
public interface ContributionDetail {

    /** The contract of the entry, or the key contract of a group. */
    Contract2 getType();

    String getName();

    double getValue();

    /** The contribution to the portfolio return; for a group, the sum that getValue returns. */
    default double getContribution() {
        return getValue();
    }

    /** The sector the entry is shown under; a group is its own sector. */
    default String getSector() {
        return getName();
    }
}
