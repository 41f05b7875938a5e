/*
 * Builds HistVolCurve$Request messages and compares their text, minus the request id, against the
 * expected form: caret-separated key=value fields ending in a semicolon. The tests check that
 * dates are sorted and de-duplicated, and that null, PERPETUAL and zero dates are dropped. They
 * also check that build refuses a null or invalid contract or a request with no usable date.
 */
package com.ib.odm.ia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import org.junit.jupiter.api.Test;

/** Building the historical vol curve request message: sorted unique dates, dropped unusable dates, checks before build. */
class HistVolCurveRequestBuilderTest {

    /**
     * The request id is not fixed by the test, so its field and trailing caret are cut out before
     * comparing.
     */
    private static String body(HistVolCurve$Request request) {
        return request.toString().replace("requestId=" + request.getRequestId() + "^", "");
    }

    @Test
    void builtRequestListsContractSourceAndSortedDates() {
        HistVolCurve$Request request = HistVolCurve$Request.newBuilder(ContractID.create(265598))
                .asOf(Arrays.asList(new Expiry("20990302"), new Expiry("20990301"), new Expiry("20990302")))
                .expiry(new Expiry("20990115"))
                .fromSource(HistVolCurve.Source.MPIV)
                .build();
        // The repeated 20990302 appears once, and 20990301 sorts ahead of it.
        assertEquals("cmd=histvol^conid=265598^src=MPIV^date=20990301,20990302^expiry=20990115;", body(request));
    }

    @Test
    void unusableDatesAreDroppedAndMissingSourceIsLeftOut() {
        HistVolCurve$Request request = HistVolCurve$Request.newBuilder(ContractID.create(8))
                .asOf(Arrays.asList(null, Expiry.PERPETUAL, new Expiry(0L), new Expiry("20990301")))
                .expiries(Arrays.asList(Expiry.PERPETUAL, null))
                .fromSource(null)
                .build();
        // Every expiry is dropped and the source is null, so no src or expiry field is written,
        // leaving only the one usable date.
        assertEquals("cmd=histvol^conid=8^date=20990301^;", body(request));
    }

    @Test
    void invalidContractOrNoUsableDateIsRefused() {
        assertThrows(IllegalArgumentException.class,
                () -> HistVolCurve$Request.newBuilder(ContractID.INVALID_CONID).asOf(new Expiry("20990301")).build());
        assertThrows(IllegalArgumentException.class,
                () -> HistVolCurve$Request.newBuilder(null).asOf(new Expiry("20990301")).build());
        assertThrows(IllegalArgumentException.class,
                () -> HistVolCurve$Request.newBuilder(ContractID.create(8)).asOf(Expiry.PERPETUAL).build());
        // toString works on an unbuilt builder even with a null contract, since the checks run
        // only in build.
        assertTrue(HistVolCurve$Request.newBuilder(null).toString().startsWith("cmd=histvol"), "toString skips the checks");
    }
}
