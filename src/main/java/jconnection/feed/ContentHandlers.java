package jconnection.feed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import jfix.ProxyMessage;

/**
 * Where the session's content results are handed on: one channel per kind of content the feed
 * delivers. The features showing a kind register with its channel.
 */
public class ContentHandlers {

    /** Hands a decoded content result (the XML text and the message as received) to its listeners. */
    public static final class ResultChannel {
        private final List<BiConsumer<String, byte[]>> listeners = new CopyOnWriteArrayList<>();

        public void addListener(BiConsumer<String, byte[]> listener) {
            if (listener != null) {
                listeners.add(listener);
            }
        }

        public void removeListener(BiConsumer<String, byte[]> listener) {
            listeners.remove(listener);
        }

        public void onResult(String xml, byte[] raw) {
            for (BiConsumer<String, byte[]> listener : listeners) {
                listener.accept(xml, raw);
            }
        }
    }

    /** Hands a message as received to its listeners. */
    public static final class MessageChannel {
        private final List<Consumer<ProxyMessage>> listeners = new CopyOnWriteArrayList<>();

        public void addListener(Consumer<ProxyMessage> listener) {
            if (listener != null) {
                listeners.add(listener);
            }
        }

        public void removeListener(Consumer<ProxyMessage> listener) {
            listeners.remove(listener);
        }

        public void handle(ProxyMessage message) {
            for (Consumer<ProxyMessage> listener : listeners) {
                listener.accept(message);
            }
        }
    }

    private final ResultChannel calendar = new ResultChannel();
    private final ResultChannel analystAction = new ResultChannel();
    private final ResultChannel topNews = new ResultChannel();
    private final ResultChannel fundamentals = new ResultChannel();
    private final ResultChannel conAdj = new ResultChannel();
    private final ResultChannel news = new ResultChannel();
    private final MessageChannel rawEvent = new MessageChannel();
    private final MessageChannel alert = new MessageChannel();

    /** Calendar entry lists. */
    public ResultChannel getCalendarHandler() {
        return calendar;
    }

    /** Analyst upgrades and downgrades. */
    public ResultChannel getAnalystActionHandler() {
        return analystAction;
    }

    public ResultChannel getTopNewsHandler() {
        return topNews;
    }

    /** Fundamentals results of any other kind. */
    public ResultChannel getFundamentalsHandler() {
        return fundamentals;
    }

    /** Contract adjustment results. */
    public ResultChannel getConAdjHandler() {
        return conAdj;
    }

    public ResultChannel getNewsHandler() {
        return news;
    }

    public MessageChannel getRawEventHandler() {
        return rawEvent;
    }

    public MessageChannel getAlertHandler() {
        return alert;
    }
}
