package feature.rss.topnews;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TopNewsRequestTest {

    /** Records what it hears as text. */
    private static final class Log implements AggregationException {
        final List<String> heard = new ArrayList<>();
        boolean active = true;
        public void onResponse(TopNewsResponse r) { heard.add("resp " + (r.getSource() == TopNewsSource.DEFAULT_SOURCE)); }
        public void onError(TopNewsSource s, String m) { heard.add("err " + m); }
        public boolean isActive() { return active; }
    }

    private static final TopNewsSource SOURCE = new TopNewsSource(
            feature.rss.newswire.NewsFeed.Converter, TopNewsSource.DEFAULT_SOURCE.getRegion());

    @Test
    void responseIsStampedAndDeliveredOnEventThreadThenReplayedToLateListeners() throws Exception {
        Log first = new Log();
        TopNewsRequest req = new TopNewsRequest(SOURCE, first);
        TopNewsResponse rp = new TopNewsResponse();
        req.onResponse(rp);
        assertSame(SOURCE, rp.getSource());
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(List.of("resp false"), first.heard);

        Log late = new Log();
        req.deliverTo(late);
        assertEquals(List.of("resp false"), late.heard);
        assertTrue(req.removeListener(late));
        req.deliverTo(null);
    }

    @Test
    void activityAndCancelDisposeTheResponseAndDropListeners() {
        Log l = new Log();
        TopNewsRequest req = new TopNewsRequest(SOURCE, l);
        assertTrue(req.hasAnyListener());
        l.active = false;
        assertFalse(req.hasAnyListener());
        assertTrue(req.hasListeners());
        TopNewsResponse rp = new TopNewsResponse();
        req.handleResponse(rp);
        req.cancel();
        assertTrue(rp.isDisposed());
        assertFalse(req.hasListeners());
        req.clearResponse();
        Log late = new Log();
        req.deliverTo(late);
        assertTrue(late.heard.isEmpty());
    }

    @Test
    void errorsGoToListenersAtOnceAndAreReplayedWhenNoResponse() {
        Log l = new Log();
        TopNewsRequest req = new TopNewsRequest(SOURCE, l);
        req.onFailure("down");
        assertEquals(List.of("err down"), l.heard);
        Log late = new Log();
        req.deliverTo(late);
        assertEquals(List.of("err down"), late.heard);
    }
}
