/*
 * Tests sort bonds with AgencyRatingComparator by one agency's average rating. A bond that agency
 * did not rate has a null average and sorts ahead of rated bonds.
 */
package jcolumn.bondanalytic;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jcolumn.bondanalytic.MoodyRatingComparator.Agency;
import jsecdef.BondRatingInfo;

/** Bonds ordered by the average of an agency's ratings. */
class AgencyRatingComparatorTest {

    @Test
    void aBondTheAgencyGaveNoRatingSortsAsUnrated() {
        // Agency names and ratings are parallel arrays, matched by position.
        BondRatingInfo rated = new BondRatingInfo("B1", new String[]{"MOODY", "SP"}, new String[]{"A1", "AA"});
        // The null at SP's position leaves the SP average null, although Moody's rated the bond.
        BondRatingInfo unrated = new BondRatingInfo("B2", new String[]{"MOODY", "SP"}, new String[]{"A2", null});
        assertNull(AgencyRatingComparator.averageRating(unrated, Agency.SP));
        List<BondRatingInfo> bonds = new ArrayList<>(List.of(rated, unrated));
        bonds.sort(new AgencyRatingComparator(Agency.SP));
        assertEquals(List.of(unrated, rated), bonds); // no average sorts first
    }
}
