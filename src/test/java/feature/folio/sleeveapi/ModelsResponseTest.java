package feature.folio.sleeveapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import feature.json.JsonMapper;

/** The account's models as the server answers them: success, and finding a model of the account. */
class ModelsResponseTest {

    private static ModelsResponse read(String json) {
        return JsonMapper.read(new JSONObject(json), new ModelsResponse());
    }

    @Test
    void answerFindsTheAccountsModels() {
        ModelsResponse response = read("{\"responseCode\":0,\"uAccount\":\"U1234\",\"models\":["
                + "{\"name\":\"Growth\",\"description\":\"growth sleeve\",\"nlv\":2500},"
                + "{\"name\":\"Income\",\"description\":\"income sleeve\",\"nlv\":7500}]}");
        assertTrue(response.isSuccess());
        assertEquals(7500, response.findModel("U1234", "Income").getNlv());
        assertTrue(response.hasModel("U1234", "Growth"));
        assertFalse(response.hasModel("U1234", "Value"), "no model of that name");
        assertNull(response.findModel("U9999", "Growth"), "another account's models are not searched");
        assertTrue(response.describe().contains("Growth|growth sleeve\n"), response.describe());
    }

    @Test
    void errorAnswersAreFailures() {
        ModelsResponse refused = read("{\"responseCode\":3,\"errorText\":\"not allowed\"}");
        assertFalse(refused.isSuccess());
        assertEquals("not allowed", refused.getErrorText());
        assertFalse(ModelsResponse.ACCOUNT_MISSING.isSuccess());
        assertFalse(ModelsResponse.UNKNOWN_ERROR.isSuccess());
        assertFalse(ModelsResponse.UNKNOWN_ERROR.hasModel(null, "Growth"), "an error answer has no models");
    }
}
