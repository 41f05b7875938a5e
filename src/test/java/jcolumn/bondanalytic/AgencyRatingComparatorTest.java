package jcolumn.bondanalytic;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jcolumn.bondanalytic.MoodyRatingComparator.Agency;
import jsecdef.BondRatingInfo;

/** Bonds sort by the weight of one agency's rating, unrated bonds first, equal ratings by identifier. */
class AgencyRatingComparatorTest {

    private static BondRatingInfo bond(String id, String[] agencies, String[] ratings) {
        return new BondRatingInfo(id, agencies, ratings);
    }

    @Test
    void bondsSortByTheAgencysRatingThenIdentifier() {
        BondRatingInfo a1 = bond("B1", new String[]{"SP", "MOODY"}, new String[]{"AAA", "A1"});
        BondRatingInfo aaa = bond("B2", new String[]{"MOODY"}, new String[]{"aaa"});
        BondRatingInfo notRated = bond("B3", new String[]{"MOODY"}, new String[]{"NR"});
        BondRatingInfo spOnly = bond("B0", new String[]{"SP"}, new String[]{"AAA"});
        BondRatingInfo a1Too = bond("A9", new String[]{"MOODY"}, new String[]{"A1"});
        List<BondRatingInfo> bonds = new ArrayList<>(List.of(a1, aaa, notRated, spOnly, a1Too));
        bonds.sort(new MoodyRatingComparator());
        assertEquals(List.of(spOnly, notRated, aaa, a1Too, a1), bonds);
    }

    @Test
    void theAverageSkipsMissingAndUnknownAgenciesButNotUnknownRatings() {
        assertEquals(5.0, AgencyRatingComparator.averageRating(
                bond("X", new String[]{"MOODY", "OTHER"}, new String[]{"A1", "AAA"}), Agency.MOODY));
        assertEquals(1.0, AgencyRatingComparator.averageRating(
                bond("X", new String[]{"SP"}, new String[]{"aaa"}), Agency.SP));
        assertNull(AgencyRatingComparator.averageRating(
                bond("X", new String[]{"FITCH"}, new String[]{"ZZZ"}), Agency.FITCH));
        assertNull(AgencyRatingComparator.averageRating(
                bond("X", new String[]{"SP", "MOODY"}, new String[]{"AAA"}), Agency.MOODY));
        assertEquals(-1, AgencyRatingComparator.findRatingIndex(null, Agency.SP));
        assertEquals(0, new AgencyRatingComparator(Agency.SP).compare(null, null));
    }
}
