package feature.searchablenews;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import feature.secdeffarm.json.JsonRequestMessage;

/** Cancelling a news request sends a cancel carrying the id of the request it stops. */
class QueryRequestTest {

    @Test
    void cancelCarriesTargetId() {
        QueryRequest request = new QueryRequest("News2Req7");
        StringBuilder sb = new StringBuilder();
        request.buildFields(sb);
        String fields = sb.toString();
        assertTrue(fields.startsWith("6040=" + JsonRequestMessage.CANCEL), fields);
        assertTrue(fields.contains("6556=News2Req7"), fields);
        assertNull(request.createHandler());
    }
}
