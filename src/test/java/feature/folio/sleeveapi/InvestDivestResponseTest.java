package feature.folio.sleeveapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import feature.json.JsonMapper;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** An invest/divest reply read from the service lists its set, warnings and orders. */
class InvestDivestResponseTest {

    @Test
    void replyReadFromJsonDescribesWarningsAndOrders() {
        JSONObject json = new JSONObject("{\"investDivestRebalanceSetID\":42,\"responseCode\":0,"
                + "\"errorText\":\"\",\"nlvUsed\":1500.5,"
                + "\"warningsList\":[{\"conid\":8314,\"warningText\":\"no price\"},{\"conid\":265,\"warningText\":\"halted\"}],"
                + "\"ordersList\":[{\"conid\":8314,\"orderType\":\"LMT\",\"timeInForce\":\"DAY\",\"lmtPriceMagnifier\":1,\"fullDivest\":true}]}");
        InvestDivestResponse response = JsonMapper.read(json, InvestDivestResponse.class);

        assertEquals(42, response.getRebalanceSetId());
        assertEquals(2, response.getWarnings().size());
        assertEquals(8314, response.getOrders().get(0).getConid());
        String text = response.describe();
        assertTrue(text.startsWith("InvestDivestRebalanceResponse:\ninvestDivestRebalanceSetID:42\nresponseCode:0\n"), text);
        assertTrue(text.contains("nlvUsed:1500.5\n"), text);
        assertTrue(text.contains("(conid|WarningText): \n8314|no price\n265|halted\n"), text);
        assertTrue(text.contains("transferToIndependentOnly): \n8314 | "), text);
        assertTrue(text.endsWith(" | LMT | DAY | null | 1 | true | false\n"), text);
    }

    @Test
    void errorReplyDescribesWithEmptyLists() {
        InvestDivestResponse response = InvestDivestResponse.ofError(3, "model not found");

        assertEquals(-1, response.getRebalanceSetId());
        assertEquals(3, response.getResponseCode());
        assertEquals(Collections.emptyList(), response.getOrders());
        String text = response.toString();
        assertTrue(text.contains("responseCode:3\nerrorText:model not found\nnlvUsed:0.0\n"), text);
        List<String> lines = List.of(text.split("\n"));
        assertTrue(lines.get(lines.size() - 1).startsWith("OrdersList ("), text);
    }
}
