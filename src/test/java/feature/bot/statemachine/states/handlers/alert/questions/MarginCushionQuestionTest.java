package feature.bot.statemachine.states.handlers.alert.questions;

import static org.junit.jupiter.api.Assertions.*;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.BotContext;
import feature.bot.statemachine.Choice;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.states.handlers.alert.AlertDraft;
import feature.bot.statemachine.states.handlers.alert.AlertFlow;
import feature.bot.statemachine.states.handlers.alert.BotAlertCondition.BotAlertType;
import feature.bot.statemachine.states.handlers.alert.BotAlertCondition.BotOperator;
import java.util.List;
import jclient.Contract2;
import org.junit.jupiter.api.Test;

/** The alert dialog's margin-cushion question: preset cushions set a "less or equal" threshold and settle the question. */
class MarginCushionQuestionTest {
    private final AlertFlow flow = new AlertFlow();
    private int retries, replies;

    private final QuestionContext context = new QuestionContext() {
        public AlertFlow getFlow() { return flow; }
        public Contract2 getContract() { return null; }
        public BotContext getContext() { return null; }
        public void retry(BotActivity state) { retries++; }
        public void forward(BotActivity state) { }
        public void moveNext(BotActivity state) { }
        public void finish(BotActivity state) { }
    };

    @Test
    void aPresetCushionSetsTheThresholdAndOperator() {
        AlertDraft draft = flow.getDraft();
        draft.setType(BotAlertType.MARGIN_CUSHION);
        draft.getThreshold().setNumber(Double.NaN);
        MarginCushionQuestion question = new MarginCushionQuestion(context);
        assertTrue(question.isApplicable());

        Message2 message = question.createMessage().join();
        message.setHandler(activity -> replies++);
        List<Choice> choices = message.getChoices();
        assertEquals(5, choices.size(), "three cushions, Retry and Next");
        assertTrue(message.getText().startsWith("Let's set up a margin cushion alert."), message.getText());
        message.select(choices.get(1), new BotActivity(new BotContext()));
        assertEquals(10.0, draft.getThreshold().getNumber());
        assertEquals(BotOperator.LESS_EQUAL, draft.getOperator());
        assertEquals(1, replies);
        assertFalse(question.isApplicable(), "a set cushion is not asked again");
        message.select(choices.get(3), new BotActivity(new BotContext()));
        assertEquals(1, retries);
    }

    @Test
    void otherAlertKindsAreNotAskedForACushion() {
        flow.getDraft().setType(BotAlertType.PNL);
        flow.getDraft().getThreshold().setNumber(Double.NaN);
        assertFalse(new MarginCushionQuestion(context).isApplicable());
    }
}
