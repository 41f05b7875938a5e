package feature.bot.statemachine.states.handlers.alert.questions;

import static org.junit.jupiter.api.Assertions.*;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.BotContext;
import feature.bot.statemachine.states.handlers.alert.AlertDraft;
import feature.bot.statemachine.states.handlers.alert.AlertFlow;
import jclient.Contract2;
import org.junit.jupiter.api.Test;

/** The operator question is asked only for price alerts. */
class OperatorQuestionTest {

    @Test
    void aDraftWithoutATypeIsNotAskedForAnOperator() {
        AlertFlow flow = new AlertFlow(new AlertDraft());
        QuestionContext context = new QuestionContext() {
            public AlertFlow getFlow() { return flow; }
            public Contract2 getContract() { return null; }
            public BotContext getContext() { return null; }
            public void retry(BotActivity state) { }
            public void forward(BotActivity state) { }
            public void moveNext(BotActivity state) { }
            public void finish(BotActivity state) { }
        };
        assertFalse(new OperatorQuestion(context).isApplicable());
    }
}
