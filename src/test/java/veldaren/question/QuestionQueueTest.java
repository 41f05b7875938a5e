/*
 * Exercises QuestionQueue with a QuestionListPanel over it. Each question gets a YES label of
 * "Send" and an answer callback that logs "text=answer", so the tests read answers in the order
 * given. The first tests check ordering and listener indices; the later ones press one question's
 * yes and no buttons, which also answer questions with the same data, and the list's strip
 * buttons, which answer every question.
 */
package veldaren.question;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

/** The blotter's order questions: queued in order, shown as a list, and answered one by one, with their like, or all at once. */
class QuestionQueueTest {

    private final List<String> answers = new ArrayList<>();
    private final QuestionQueue queue = new QuestionQueue();

    /**
     * Queues each question as it is made; the EnumMap labels only YES, so the NO button falls back
     * to the answer's name.
     */
    private Question ask(String text, Object data) {
        Question q = new Question(text, new EnumMap<>(Map.of(Question$Answer.YES, "Send")), data,
                (question, answer, ticket) -> answers.add(question.getText() + "=" + answer), null);
        queue.add(q);
        return q;
    }

    @Test
    void questionsSortByDataThenArrivalAndListenersHearTheirPlace() {
        List<String> heard = new ArrayList<>();
        queue.addListener(new QuestionListener<>() {
            @Override public void onItemAdded(Question q, int i) { heard.add("+" + q.getText() + i); }
            @Override public void onItemRemoved(Question q, int i) { heard.add("-" + q.getText() + i); }
            @Override public void onCleared() { heard.add("clear"); }
        });
        Question a = ask("a", "IBM");
        ask("b", "AAPL");
        ask("c", "IBM");
        assertFalse(queue.add(a)); // already queued
        queue.remove(a);
        queue.remove(a); // gone: nothing to tell
        queue.clear();
        // Trace: a (IBM) at 0; b (AAPL) goes ahead at 0; c (IBM) after a at 2, giving b, a, c. The
        // repeated add and second remove report nothing; removing a reports index 1.
        assertEquals(List.of("+a0", "+b0", "+c2", "-a1", "clear"), heard);
    }

    @Test
    void aQuestionWithoutDataQueuesBesideOnesWithData() {
        Question a = ask("a", "IBM");
        Question b = ask("b", null);
        // A question with null data is expected after the one with data, in arrival order.
        assertEquals(List.of(a, b), queue.getItems());
    }

    @Test
    void aQuestionsButtonsAnswerItsLikeYesUpToItOrNoFromTheLastDownToIt() {
        ask("a", "IBM");
        Question b = ask("b", "IBM");
        ask("c", "IBM");
        ask("x", "AAPL");
        // getPanels maps each queued question to its panel; only b's panel is used.
        QuestionPanel panel = new QuestionListPanel(queue).getPanels().get(b);
        assertEquals("NO", panel.getNoButton().getText()); // no text given: the answer's name
        panel.getYesButton().doClick(); // "Send"
        panel.getNoButton().doClick();
        // Yes on b answers a then b, from the first IBM question up to b; No answers c, the last
        // IBM question, then b. x, with AAPL, is left alone.
        assertEquals(List.of("a=YES", "b=YES", "c=NO", "b=NO"), answers);
        answers.clear();
        queue.answerItem(b, Question$Answer.CANCELED, null); // only this one, and as a yes
        queue.answerItem(ask("n", ""), Question$Answer.NO, null); // empty data: only this one, as a yes
        assertEquals(List.of("b=YES", "n=YES"), answers);
    }

    @Test
    void theListsButtonStripConfirmsAllInOrderAndCancelsFromTheLast() {
        ask("a", "AAPL");
        ask("b", "IBM");
        List<AbstractButton> strip = new ArrayList<>();
        // The list panel's second child holds the strip; children that are not buttons are
        // skipped, so index 0 confirms and index 1 cancels.
        for (Component c : ((JComponent) new QuestionListPanel(queue).getComponent(1)).getComponents()) {
            if (c instanceof AbstractButton) strip.add((AbstractButton) c);
        }
        strip.get(0).doClick();
        strip.get(1).doClick();
        // Confirm answers in queue order, a then b; cancel goes from the last back to the first.
        assertEquals(List.of("a=YES", "b=YES", "b=NO", "a=NO"), answers);
    }
}
