package belvalio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import feature.combo.position.ComboPositionAggregation;
import jalrotor.CurrencyConverter;

/** The account display settings: the list of last used accounts and the switches that tell listeners when they change. */
class AccountSettingsTest {

    @Test
    void lastUsedAccountsKeepTheFiveMostRecentWithoutRepeats() {
        AccountSettings s = new AccountSettings();
        assertNull(s.getDynamicLastUsedList());
        for (String a : new String[]{"a", "b", "c", "d", "e"}) {
            s.addToDynamicLastUsedList(a);
        }
        assertEquals(List.of("a", "b", "c", "d", "e"), s.getDynamicLastUsedList());
        s.addToDynamicLastUsedList("c"); // a repeat moves to the end
        assertEquals(List.of("a", "b", "d", "e", "c"), s.getDynamicLastUsedList());
        s.addToDynamicLastUsedList("f"); // a sixth drops the oldest
        assertEquals(List.of("b", "d", "e", "c", "f"), s.getDynamicLastUsedList());
        s.addToDynamicLastUsedList("g");
        assertEquals(List.of("d", "e", "c", "f", "g"), s.getDynamicLastUsedList());
    }

    @Test
    void aBackedUpListComesBackAndWhatWasAddedMeanwhileIsDropped() {
        AccountSettings s = new AccountSettings();
        s.addToDynamicLastUsedList("a");
        s.backupDynamicLastUsedList();
        assertNull(s.getDynamicLastUsedList());
        s.addToDynamicLastUsedList("tmp");
        assertEquals(List.of("tmp"), s.getDynamicLastUsedList());
        s.restoreDynamicLastUsedList();
        assertEquals(List.of("a"), s.getDynamicLastUsedList());
    }

    @Test
    void listenersAreToldOnlyWhenASwitchReallyChanges() {
        AccountSettings s = new AccountSettings();
        s.initSupport();
        int[] told = {0};
        s.addListener(() -> told[0]++);
        assertEquals(CurrencyConverter.NATIVE, s.getCurrencyDisplayMode());
        s.setShowAllInBaseCurrency(false); // already off
        assertEquals(0, told[0]);
        s.setShowAllInBaseCurrency(true);
        assertEquals(CurrencyConverter.BASE, s.getCurrencyDisplayMode());
        assertEquals(1, told[0]);
        assertTrue(s.isDisplayPnLOnCombos());
        s.setDisplayPnLOnCombos(true);
        assertEquals(1, told[0]);
        s.setDisplayPnLOnCombos(false);
        assertFalse(s.isDisplayPnLOnCombos());
        s.setUseOptionLegPriceIncrements(true);
        assertTrue(s.isUseOptionLegPriceIncrements());
        assertEquals(3, told[0]);
    }

    @Test
    void onlyBackoutGroupsLegsIntoComboPositions() {
        AccountSettings s = new AccountSettings();
        s.initSupport();
        int[] told = {0};
        s.addListener(() -> told[0]++);
        assertEquals(ComboPositionAggregation.NONE, s.getComboPositionAggregation());
        assertFalse(s.isComboPositionBackout());
        s.setComboPositionAggregation(ComboPositionAggregation.BACKOUT);
        assertEquals(ComboPositionAggregation.BACKOUT, s.getComboPositionAggregation());
        assertTrue(s.isComboPositionBackout());
        assertEquals(1, told[0]);
        s.setComboPositionAggregation(ComboPositionAggregation.BACKOUT);
        assertEquals(1, told[0]);
        s.setComboPositionAggregation(null);
        assertEquals(ComboPositionAggregation.NONE, s.getComboPositionAggregation());
        assertEquals(2, told[0]);
    }
}
