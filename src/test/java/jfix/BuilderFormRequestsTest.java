package jfix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;

/** Requests written only in their StringBuilder form (MiFID config, cash rebalance, tag value, exercise suggestions): the body the connection sends. */
class BuilderFormRequestsTest {

    private static String fix(FixComponent r) {
        return r.toFix().replace('\u0001', '|');
    }

    @Test
    void mifidConfigSendsAccountSelectorAndAttributesByRule() {
        AccountSpec acct = new AccountSpec("U55");
        FixMifidRequest on = new FixMifidRequest(acct, "CONSENT", "a=1", true);
        String key = on.getRequestKey();
        assertTrue(key.startsWith("MIFIDConfig."));
        assertEquals("6040=211|6556=" + key + "|1=U55|8234=CONSENT|6441=a=1|", fix(on));

        FixMifidRequest off = new FixMifidRequest(acct, "CONSENT", "a=1", false);
        assertEquals("6040=211|6556=" + off.getRequestKey() + "|1=U55|8234=CONSENT|", fix(off),
                "a disabled request ends after the selector");

        FixMifidRequest liquidity = new FixMifidRequest(acct, "CHAMLIQ", "a=1", true);
        assertEquals("6040=211|6556=" + liquidity.getRequestKey() + "|8234=CHAMLIQ|", fix(liquidity),
                "the CHAMLIQ selector sends neither account nor attributes");

        FixMifidRequest noAccount = new FixMifidRequest(null, "CONSENT", "b=2", true);
        assertNull(noAccount.getAccountId());
        assertEquals("6040=211|6556=" + noAccount.getRequestKey() + "|8234=CONSENT|6441=b=2|", fix(noAccount));
    }

    @Test
    void cashRebalanceSendsOnePairPerCurrencyInTheCallersOrder() {
        Map<String, Double> amounts = new LinkedHashMap<>();
        amounts.put("USD", 100.0);
        amounts.put("EUR", 50.25);
        RebalanceCashRequest r = new RebalanceCashRequest("T-1", amounts);
        amounts.put("JPY", 1.0);
        assertTrue(r.getRequestKey().startsWith("RBFX."));
        assertEquals("6040=259|6556=" + r.getRequestKey() + "|1=T-1|15=USD|8099=100|15=EUR|8099=50.25|", fix(r),
                "later changes to the caller's map are not sent");
    }

    @Test
    void tagValueSendsCountAndValuesLeavingOutWhatIsUnset() {
        assertEquals("6040=13|9803=4711;IBM|", fix(new TagValueRequest(4711, "IBM")));
        assertEquals("6040=13|9803=4711;|", fix(new TagValueRequest(4711, "")));
        assertEquals("6040=13|9803=;IBM|", fix(new TagValueRequest(Integer.MAX_VALUE, "IBM")),
                "an unset count is left empty");
    }

    @Test
    void exerciseSuggestionsSubscribeWithANewIdAndUnsubscribeWithTheGivenOne() {
        AccountSpec acct = new AccountSpec("U77");
        OptionExerciseSuggestionRequest first = new OptionExerciseSuggestionRequest(acct);
        OptionExerciseSuggestionRequest second = new OptionExerciseSuggestionRequest(acct);
        int id = Integer.parseInt(first.getRequestId());
        assertEquals(id + 1, Integer.parseInt(second.getRequestId()), "each subscription draws the next id");
        assertEquals("6040=130|6529=" + id + "|1=U77|6036=1|", fix(first));

        OptionExerciseSuggestionRequest stop = new OptionExerciseSuggestionRequest(acct, id);
        assertEquals("6040=130|6529=" + id + "|1=U77|", fix(stop), "an unsubscribe has no 6036");
        assertEquals("6040=130|6529=" + id + "|", fix(new OptionExerciseSuggestionRequest(new AccountSpec(""), id)),
                "an empty account code is left out");
    }
}
