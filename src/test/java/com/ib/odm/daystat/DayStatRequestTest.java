package com.ib.odm.daystat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.odm.CompleteOdmRequest;

/** Settlement price requests: the form body the builder packs, the request ids and the checks before sending. */
class DayStatRequestTest {

    private static final Expiry DAY = new Expiry("20991231");

    private static String payload(CompleteOdmRequest request) {
        String body = request.toString();
        assertTrue(body.startsWith("otype=7&query="), body);
        String encoded = URLDecoder.decode(body.substring("otype=7&query=".length()), StandardCharsets.UTF_8);
        return new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
    }

    @Test
    void bodyListsTypesDatesAndContracts() {
        CompleteOdmRequest request = DayStatRequest.newBuilder("fut^chart").withoutIncrement()
                .settlementPrice()
                .asOf(List.of(DAY, Expiry.PERPETUAL, DAY))
                .add(List.of(ContractID.valueOf(22), ContractID.INVALID_CONID, ContractID.valueOf(11)))
                .build();
        assertEquals("daystat", request.getType());
        assertEquals("fut-chart", request.getId());
        assertEquals("cmd=daystat^request=settlement^requestId=fut-chart^dates=20991231;\n11\n22\ncmd=END;\r\n", payload(request));
    }

    @Test
    void idsTakeTheNextCounterValue() {
        String first = DayStatRequest.newBuilder("px").settlementPrice().asOf(DAY).add(ContractID.valueOf(5)).build().getId();
        long n = Long.parseLong(first.substring("px#".length()));
        assertEquals("px#" + (n + 1), DayStatRequest.newBuilder("px").settlementPrice().asOf(DAY).add(ContractID.valueOf(5)).build().getId());
        assertEquals(String.valueOf(n + 2), DayStatRequest.newBuilder(null).settlementPrice().asOf(DAY).add(ContractID.valueOf(5)).build().getId());
    }

    @Test
    void incompleteRequestsAreRefused() {
        assertEquals("Missing datatype", assertThrows(IllegalArgumentException.class,
                () -> DayStatRequest.newBuilder("a").asOf(DAY).add(ContractID.valueOf(1)).build()).getMessage());
        assertEquals("Missing dates", assertThrows(IllegalArgumentException.class,
                () -> DayStatRequest.newBuilder("a").settlementPrice().asOf((Expiry) null).add(ContractID.valueOf(1)).build()).getMessage());
        assertEquals("Missing conids", assertThrows(IllegalArgumentException.class,
                () -> DayStatRequest.newBuilder("a").settlementPrice().asOf(DAY).add(ContractID.INVALID_CONID).build()).getMessage());
    }
}
