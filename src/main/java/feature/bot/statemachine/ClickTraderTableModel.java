package feature.bot.statemachine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import jclient.Contract2;

import feature.calendars.connection.CalendarDataMessage;
import feature.calendars.connection.ConnectionState;
import feature.calendars.shared.messages.CalendarEventList;
import feature.calendars.shared.messages.CalendarEventMessage;

import twslaunch.trader.common.Disposable;

/**
 * A calendar query of the bot: sends the request on the calendar connection, resolves the
 * contracts of the events that come back and hands the result to the consumer. Once closed, late
 * answers are dropped.
 */
public class ClickTraderTableModel implements Disposable {
    private final AtomicBoolean closed = new AtomicBoolean();
    private final CalendarResult result = new CalendarResult();
    private final Consumer<CalendarResult> consumer;
    private final ConnectionState connection;
    private final CalendarDataMessage message;

    public ClickTraderTableModel(ConnectionState connection, CalendarDataMessage message, Consumer<CalendarResult> consumer) {
        this.connection = connection;
        this.message = message;
        this.consumer = consumer;
    }

    /** Sends the calendar request; the answer reaches the consumer through a BotStateListener. */
    public void start() {
        connection.send(message, new BotStateListener(this));
    }

    /** Closes the query, so answers arriving later are ignored. */
    @Override
    public void destroy() {
        closed.set(true);
    }

    public boolean isClosed() {
        return closed.get();
    }

    /** Keeps the events with their resolved contracts and passes the result on. */
    private void onEvents(CalendarEventList events, Map<Integer, Contract2> contracts, Map<Integer, Contract2> underlyings) {
        result.setEvents(events, contracts, underlyings);
        consumer.accept(result);
    }

    // Accessors for the message callback.
    static AtomicBoolean getClosed(ClickTraderTableModel model) {
        return model.closed;
    }

    static CalendarResult getResult(ClickTraderTableModel model) {
        return model.result;
    }

    static Consumer<CalendarResult> getConsumer(ClickTraderTableModel model) {
        return model.consumer;
    }

    @SuppressWarnings("unchecked")
    static void handleEvents(ClickTraderTableModel model, CalendarEventList events, Map contracts, Map underlyings) {
        model.onEvents(events, contracts, underlyings);
    }

    /** The answer of a calendar query: the events and their contracts, or the error text. */
    public static class CalendarResult {
        private final List<CalendarEventMessage> events = new ArrayList<>();
        private final Map<Integer, Contract2> contracts = new HashMap<>();
        private final Map<Integer, Contract2> underlyings = new HashMap<>();
        private String error;

        synchronized void setEvents(CalendarEventList list, Map<Integer, Contract2> contractMap, Map<Integer, Contract2> underlyingMap) {
            events.clear();
            if (list != null) {
                events.addAll(list);
            }
            contracts.clear();
            if (contractMap != null) {
                contracts.putAll(contractMap);
            }
            underlyings.clear();
            if (underlyingMap != null) {
                underlyings.putAll(underlyingMap);
            }
            error = null;
        }

        public synchronized void setError(String error) {
            this.error = error;
        }

        public synchronized String getError() {
            return error;
        }

        public synchronized boolean isSuccess() {
            return error == null;
        }

        public synchronized List<CalendarEventMessage> getEvents() {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }

        /** The contract of a conid named by an event, or null when it did not resolve. */
        public synchronized Contract2 getContract(int conid) {
            return contracts.get(conid);
        }

        /** The underlying contract of a conid, or null. */
        public synchronized Contract2 getUnderlying(int conid) {
            return underlyings.get(conid);
        }
    }
}
