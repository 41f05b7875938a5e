/*
 * Builds alert questions over a stub QuestionContext whose AlertFlow wraps one shared draft, so
 * setting the draft's type changes what the questions see. Contract and bot context are null and
 * the navigation methods do nothing. The tests only read describeThreshold and isApplicable.
 */
package feature.bot.statemachine.states.handlers.alert.questions;

import static org.junit.jupiter.api.Assertions.*;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.BotContext;
import feature.bot.statemachine.states.handlers.alert.AlertDraft;
import feature.bot.statemachine.states.handlers.alert.AlertFlow;
import feature.bot.statemachine.states.handlers.alert.AlertThreshold;
import feature.bot.statemachine.states.handlers.alert.BotAlertCondition.BotAlertType;
import jclient.Contract2;
import jutils.StringUtils;
import org.junit.jupiter.api.Test;

/** Alert questions: a threshold is described in the format of the alert's type, and the operator is asked only for a typed draft. */
class AlertQuestionTest {
    /**
     * A new draft for each test instance, with no type until a test sets one.
     */
    private final AlertDraft draft = new AlertDraft();

    private final QuestionContext context = new QuestionContext() {
        // The flow wraps the test's draft, so a change to the draft reaches the questions through
        // getFlow.
        private final AlertFlow flow = new AlertFlow(draft);
        public AlertFlow getFlow() { return flow; }
        public Contract2 getContract() { return null; }
        public BotContext getContext() { return null; }
        public void retry(BotActivity state) { }
        public void forward(BotActivity state) { }
        public void moveNext(BotActivity state) { }
        public void finish(BotActivity state) { }
    };

    @Test
    void aPnlThresholdIsDescribedAsAPercent() {
        draft.setType(BotAlertType.PNL);
        AlertThreshold threshold = new AlertThreshold();
        threshold.setNumber(0.05);
        // The expected text comes from StringUtils.formatPercent applied to the raw 0.05, so the
        // question is expected to hand its number to that formatter unscaled.
        assertEquals(StringUtils.formatPercent(0.05), new PnlThresholdQuestion(context).describeThreshold(threshold));
    }

    @Test
    void aDraftWithoutATypeIsNotAskedForAnOperator() {
        // The draft here has never had a type set, so the operator question reports itself not
        // applicable.
        assertFalse(new OperatorQuestion(context).isApplicable());
    }
}
