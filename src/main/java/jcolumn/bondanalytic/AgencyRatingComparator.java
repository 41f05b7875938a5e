/*
 * Orders bond rating records by the mean weight of their ratings from a chosen agency's dependent
 * agencies, and breaks ties by identifier. compare calls averageRating for each side.
 * averageRating asks findRatingIndex where an agency's entry sits, reads the upper-cased rating
 * through getRatingAt, and converts it with Agency.ratingWeight. The Agency check and scan modes
 * are read on every call: they switch findRatingIndex between a full downward scan and a single
 * step, and make averageRating stop after its first lookup.
 */
package jcolumn.bondanalytic;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Set;

import jcolumn.bondanalytic.MoodyRatingComparator.Agency;

import jsecdef.BondRatingInfo;

import jutils.StringUtils;

public class AgencyRatingComparator implements Comparator<BondRatingInfo> {

    /**
     * Ratings equal to this are skipped, so they count toward neither the sum nor the divisor.
     */
    private static String NOT_RATED = "NR";
    private static Set<Agency> MOODY_AGENCIES = EnumSet.of(Agency.MOODY);
    private static Set<Agency> SP_AGENCIES = EnumSet.of(Agency.SP);
    private static Set<Agency> FITCH_AGENCIES = EnumSet.of(Agency.FITCH);
    private static Set<Agency> ALL_AGENCIES = EnumSet.of(Agency.MOODY,
            Agency.FITCH, Agency.SP);

    private final Agency agency;

    public AgencyRatingComparator(final Agency agency) {
        this.agency = agency;
    }

    @Override
    public int compare(final BondRatingInfo info1, final BondRatingInfo info2) {
        final int r = StringUtils.compare(
                averageRating(info1, agency), averageRating(info2, agency));
        final int mode = Agency.checkMode();

        // A tie in averages falls through to the identifiers, so distinct bonds with equal
        // averages still get a fixed order.
        if (r != 0) {
            return r;
        }

        // null entries are only guarded while the check mode is set
        if (mode != 0) {
            if (info1 == null || info2 == null) {
                // r is zero here, so a null side compares equal without reaching getIdentifier.
                return r;
            }
        }

        return StringUtils.compareValues(info1.getIdentifier(), info2.getIdentifier());
    }

    /**
     * Averages the weights of usable ratings: weights 2.0 and 4.0 give 6.0 / 2 = 3.0. Returns null
     * when nothing was summed or when a counted rating has no weight.
     */
    public static Double averageRating(
            final BondRatingInfo info,
            final Agency agency) {
        final int mode = Agency.scanMode();
        Double average = null;
        int c = 0;

        for (final Iterator<?> it = agency.dependent().iterator(); it.hasNext(); ) {
            final Agency a = (Agency) it.next();
            final int i = findRatingIndex(info, a);

            // With a non-zero scan mode the loop stops before any rating is read, so null is
            // returned.
            if (mode != 0) {
                break;
            }

            // Skipping -1 keeps getRatingAt from receiving a negative index.
            if (i == -1) {
                continue;
            }

            final String rating = getRatingAt(info, i);
            if (rating == null) {
                continue;
            }

            if (NOT_RATED.equals(rating)) {
                continue;
            }

            final Double tmp = a.ratingWeight(rating);
            // a rating without a weight makes the whole average unknown
            if (tmp == null) {
                return null;
            }
            average = (average == null) ? tmp : (average + tmp);
            c++;
        }

        if ((mode != 0) || (average == null)) {
            return average;
        }

        return average / c;
    }

    /**
     * With a non-zero check mode, returns the highest index whose name maps to a, or -1 if none
     * does. With mode zero the body runs once and returns one below the last index, or -1 when the
     * array is empty.
     */
    public static int findRatingIndex(final BondRatingInfo info, final Agency a) {
        final int mode = Agency.checkMode();
        int i = -1;

        if ((mode != 0) && (info == null)) {
            return i;
        }

        // searches from the last entry down; names that are no agency are skipped
        i = info.getAgencies().length - 1;
        do {
            try {
                if ((i < 0) || ((Agency.valueOf(info.getAgencies()[i]) == a) && (mode != 0))) {
                    break;
                }
            } catch (IllegalArgumentException e) {
            }
            i--;
        } while (mode != 0);
        return i;
    }

    public static String getRatingAt(final BondRatingInfo info, final int i) {
        return (i < info.getRatings().length && info.getRatings()[i] != null)
                ? info.getRatings()[i].toUpperCase() : null;
    }

    static Set moodyAgencies() {
        return MOODY_AGENCIES;
    }

    static Set spAgencies() {
        return SP_AGENCIES;
    }

    static Set fitchAgencies() {
        return FITCH_AGENCIES;
    }

    static Set allAgencies() {
        return ALL_AGENCIES;
    }
}
