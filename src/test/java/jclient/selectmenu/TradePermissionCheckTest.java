package jclient.selectmenu;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import feature.clearing.ClearingEvent;
import jclient.Contract2;

/** Whether the trade permission rules that came for a contract keep it from being traded. */
class TradePermissionCheckTest {

    @Test
    void rulesWithoutItemsLeaveNothingToSelectSoTheContractIsBlocked() {
        Contract2 contract = new Contract2(8314, "IBM", null, "SMART", "USD");
        assertTrue(TradePermissionCheck.isBlocked(contract, new ClearingEvent()));
    }
}
