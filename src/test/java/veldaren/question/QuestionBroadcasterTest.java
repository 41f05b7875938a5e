/*
 * Checks how QuestionQueue passes changes on. A queue linked with linkTo repeats the source's
 * adds, removes and clears in its own items until unlinkFrom, and a listener added by addListener
 * hears each change once, however often it was added, and nothing after removeListener.
 */
package veldaren.question;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A queue linked to another one mirrors its adds, removes and clears until it is unlinked. */
class QuestionBroadcasterTest {

    /**
     * Uses the two-argument constructor, text and data; the data decides where a question sits in
     * the queue.
     */
    private static Question question(String text, String data) {
        return new Question(text, data);
    }

    @Test
    void aLinkedQueueFollowsItsSourceUntilUnlinked() {
        QuestionQueue source = new QuestionQueue();
        QuestionQueue mirror = new QuestionQueue().linkTo(source);
        Question a = question("a", "IBM");
        Question b = question("b", "AAPL");
        source.add(a);
        source.add(b);
        // The mirror lists b before a because items order by data and AAPL sorts ahead of IBM, not
        // because b came later.
        assertEquals(List.of(b, a), mirror.getItems());
        source.remove(a);
        assertEquals(List.of(b), mirror.getItems());
        source.clear();
        assertEquals(List.of(), mirror.getItems());

        mirror.unlinkFrom(source);
        source.add(a);
        // After unlinking, the source's new add no longer reaches the mirror, which stays empty
        // from the clear.
        assertEquals(List.of(), mirror.getItems(), "an unlinked queue no longer follows");
    }

    @Test
    void everyListenerHearsEachChangeOnceAndARemovedOneNoMore() {
        QuestionQueue queue = new QuestionQueue();
        List<String> heard = new ArrayList<>();
        QuestionListener<Question> first = listener("1:", heard);
        queue.addListener(first);
        queue.addListener(listener("2:", heard));
        queue.addListener(first); // a listener is held once
        Question q = question("q", "IBM");
        queue.add(q);
        // Sorted because the order of the two listeners is not under test; each hears the add at
        // index 0 exactly once.
        assertEquals(List.of("1:+q0", "2:+q0"), heard.stream().sorted().toList());

        heard.clear();
        queue.removeListener(first);
        queue.remove(q);
        queue.clear();
        // Only listener 2 remains: it hears the removal at index 0 and the clear, and the removed
        // first listener hears neither.
        assertEquals(List.of("2:-q0", "2:clear"), heard);
    }

    /**
     * Each listener logs its name with + or - plus the text and index, or with clear, so the log
     * shows who heard what.
     */
    private static QuestionListener<Question> listener(String name, List<String> heard) {
        return new QuestionListener<>() {
            @Override public void onItemAdded(Question q, int i) { heard.add(name + "+" + q.getText() + i); }
            @Override public void onItemRemoved(Question q, int i) { heard.add(name + "-" + q.getText() + i); }
            @Override public void onCleared() { heard.add(name + "clear"); }
        };
    }
}
