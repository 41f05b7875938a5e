package jcolumn.bondanalytic;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Orders bond ratings by the Moody's rating. Also holds the rating agencies with their rating
 * scales.
 */
public class MoodyRatingComparator extends AgencyRatingComparator {

    public MoodyRatingComparator() {
        super(Agency.MOODY);
    }

    /**
     * A rating agency. The weight of a rating is its place on the agency's scale, 1 for the best
     * rating; ratings are matched upper-cased, as the comparators read them.
     */
    public enum Agency {
        MOODY("AAA", "AA1", "AA2", "AA3", "A1", "A2", "A3", "BAA1", "BAA2", "BAA3", "BA1", "BA2", "BA3",
                "B1", "B2", "B3", "CAA1", "CAA2", "CAA3", "CA", "C"),
        SP("AAA", "AA+", "AA", "AA-", "A+", "A", "A-", "BBB+", "BBB", "BBB-", "BB+", "BB", "BB-",
                "B+", "B", "B-", "CCC+", "CCC", "CCC-", "CC", "C", "D"),
        FITCH("AAA", "AA+", "AA", "AA-", "A+", "A", "A-", "BBB+", "BBB", "BBB-", "BB+", "BB", "BB-",
                "B+", "B", "B-", "CCC+", "CCC", "CCC-", "CC", "C", "RD", "D");

        /** Search mode of the rating lookups: non-zero searches all entries and guards null infos. */
        private static volatile int s_checkMode = 1;
        /** Scan mode of the averages: zero counts every agency's rating. */
        private static volatile int s_scanMode = 0;

        private final List<String> scale;

        Agency(final String... scale) {
            this.scale = Collections.unmodifiableList(Arrays.asList(scale));
        }

        static int checkMode() {
            return s_checkMode;
        }

        static int scanMode() {
            return s_scanMode;
        }

        /** The agencies whose ratings make up this agency's average: the agency itself. */
        public Set<Agency> dependent() {
            return EnumSet.of(this);
        }

        /** The rating's place on the scale, 1 for the best; null for a rating not on the scale. */
        public Double ratingWeight(final String rating) {
            if (rating == null) {
                return null;
            }
            final int index = scale.indexOf(rating.trim().toUpperCase());
            return index < 0 ? null : Double.valueOf(index + 1);
        }
    }
}
