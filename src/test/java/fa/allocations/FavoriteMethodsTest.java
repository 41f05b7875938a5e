package fa.allocations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The allocation methods a user marks as favourites: kept once each, and copied with the params. */
class FavoriteMethodsTest {

    @Test
    void copiedParamsGetTheirOwnFavouriteLists() {
        AllocationParams source = new AllocationParams();
        assertTrue(source.addFavoriteMethod("EqualQuantity"));
        assertTrue(source.addFavoriteMethod("NetLiq"));
        assertFalse(source.addFavoriteMethod("NetLiq"), "a method is a favourite only once");
        source.addFavoriteMethodNonProp("AvailableEquity");

        AllocationParams copy = new AllocationParams();
        copy.copyFrom(source);
        assertEquals(List.of("EqualQuantity", "NetLiq"), copy.getFavoriteMethodsForAll());
        assertEquals(List.of("AvailableEquity"), copy.getFavoriteMethodsForAllNP());

        // editing the copy's favourites leaves the source's alone
        copy.addFavoriteMethod("PctChange");
        copy.clearFavoriteMethodsNonProp();
        assertEquals(List.of("EqualQuantity", "NetLiq"), source.getFavoriteMethodsForAll());
        assertEquals(List.of("AvailableEquity"), source.getFavoriteMethodsForAllNP());

        // params without favourites copy none over existing ones
        copy.copyFrom(new AllocationParams());
        assertNull(copy.getFavoriteMethodsForAll());
        assertNull(copy.getFavoriteMethodsForAllNP());
    }
}
