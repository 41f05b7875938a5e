/*
 * Walks an AlertDraft through an AlertFlow's ask and answer pairs, through JSON with toJson and
 * fromJson, and through reset, mergeFrom and the default threshold. Each ask picks the field that
 * the next answer fills, so every answer has to follow its ask. The assertions also pin the values
 * that fields never answered come back with, and show which draft counts as a draft.
 */
package feature.bot.statemachine.states.handlers.alert;

import static org.junit.jupiter.api.Assertions.*;

import feature.bot.statemachine.states.handlers.alert.BotAlertCondition.BotAlertType;
import feature.bot.statemachine.states.handlers.alert.BotAlertCondition.BotOperator;

import java.util.Arrays;
import java.util.List;

import org.json.h;
import org.junit.jupiter.api.Test;

/** The alert draft the bot conversation fills: typed answers, saving and loading, reset, merge and the default threshold. */
class AlertDraftTest {

    @Test
    void typedAnswersFillTheDraftAndSurviveSavingAndLoading() {
        AlertFlow flow = new AlertFlow();
        // Each ask names the field that the following answer is written to, and the answer text is
        // parsed for that field.
        flow.ask(AlertFlow.TYPE);
        flow.answer("price");
        flow.ask(AlertFlow.TICKER);
        // The padding is trimmed and the ticker is upper-cased, as the loaded value IBM shows.
        flow.answer(" ibm ");
        flow.ask(AlertFlow.THRESHOLD);
        // A thousands separator is accepted: 1,200.5 is read as 1200.5.
        flow.answer("1,200.5");
        AlertDraft draft = flow.getDraft();
        assertTrue(draft.isModified());

        // A round trip through the org.json class h. The fields never answered come back as
        // MORE_EQUAL, ANY, ANY and outside RTH off.
        AlertDraft loaded = AlertDraft.fromJson(new h(draft.toJson()));
        assertEquals(BotAlertType.PRICE, loaded.getType());
        assertEquals("IBM", loaded.getUnderlying());
        assertEquals(1200.5, loaded.getThreshold().getNumber(), 1e-9);
        assertEquals(BotOperator.MORE_EQUAL, loaded.getOperator());
        assertEquals("ANY", loaded.getExchange());
        assertEquals("ANY", loaded.getSecType());
        assertFalse(loaded.isOutsideRth());
        // A typed, modified draft counts as a draft. DEFAULT does not, and isNotDefault answers
        // false for null.
        assertTrue(AlertDraft.isDraft(loaded));
        assertFalse(AlertDraft.isDraft(AlertDraft.DEFAULT));
        assertFalse(AlertDraft.isNotDefault(null));
    }

    @Test
    void resetReturnsToTheNewDraftAndRemembersWhetherTheClearedTypeNeededATicker() {
        AlertDraft draft = new AlertDraft();
        // The new draft's JSON, kept to compare against once reset has run.
        String fresh = draft.toJson();
        draft.setType(BotAlertType.VOLUME);
        draft.setUnderlying("aapl");
        draft.setExchange("NYSE");
        // With OPT and STK given, getSecType reports OPT, the first entry.
        draft.setSecTypes(Arrays.asList("OPT", "STK"));
        draft.setOperator(BotOperator.LESS_EQUAL);
        draft.setOutsideRth(true);
        draft.getThreshold().setNumber(5);
        draft.setModified(true);
        assertEquals("AAPL", draft.getUnderlying());
        assertEquals("OPT", draft.getSecType());

        draft.reset();
        // Both sides are parsed into h and printed again, so the comparison sees the same
        // serializer on each side.
        assertEquals(new h(fresh).toString(), new h(draft.toJson()).toString());
        assertNull(draft.getType());
        assertFalse(draft.isModified());
        // The cleared VOLUME type needed a ticker, so isTickerRequired is true after the reset.
        assertTrue(draft.isTickerRequired());

        // MARGIN_CUSHION needs no ticker, so resetting from it sets the flag to false. A second
        // reset with no type then leaves the flag as it was.
        draft.setType(BotAlertType.MARGIN_CUSHION);
        draft.reset();
        assertFalse(draft.isTickerRequired());
        draft.reset();
        assertFalse(draft.isTickerRequired(), "a reset with no type keeps the last answer");
    }

    @Test
    void mergeTakesOnlyTheSetFieldsAndTheDefaultThresholdIsCopied() {
        AlertDraft draft = new AlertDraft();
        draft.setType(BotAlertType.PRICE);
        draft.setUnderlying("IBM");
        AlertDraft other = new AlertDraft();
        // The null underlying and null type in other must not overwrite draft's values, while its
        // exchange and outside-RTH flag do.
        other.setUnderlying(null);
        other.setType(null);
        other.setExchange("ARCA");
        other.setOutsideRthFlag(true);
        draft.mergeFrom(other);
        assertEquals(BotAlertType.PRICE, draft.getType());
        assertEquals("IBM", draft.getUnderlying());
        assertEquals("ARCA", draft.getExchange());
        assertTrue(draft.isOutsideRth());

        assertFalse(draft.hasDefaultThreshold());
        // With no default threshold set, applying it changes nothing and the draft stays
        // unmodified.
        draft.applyDefaultThreshold();
        assertFalse(draft.isModified());
        AlertThreshold preset = new AlertThreshold();
        preset.setNumber(2.5);
        draft.setDefaultThreshold(preset);
        draft.applyDefaultThreshold();
        assertTrue(draft.isModified());
        assertEquals(2.5, draft.getThreshold().getNumber(), 1e-9);
        // The preset is copied in: the draft's threshold is a distinct object, and setting it to 9
        // leaves the preset at 2.5.
        assertNotSame(preset, draft.getThreshold());
        draft.getThreshold().setNumber(9);
        assertEquals(2.5, preset.getNumber(), 1e-9);

        // The typed local makes the call pick the List overload of setSecTypes for the null
        // argument.
        List<String> none = null;
        draft.setSecTypes(none);
        // A null list of security types reads back as ANY.
        assertEquals("ANY", draft.getSecType());
    }
}
