package feature.calendars.json;

import com.ib.jolt.util.data.Tuple4;

import feature.calendars.connection.ConnectionState;
import feature.calendars.shared.messages.CalendarEventMessage;
import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.shared.meta.CalendarMetaEvent;
import feature.calendars.unified.CalendarEvent;
import feature.json.JsonField;
import feature.json.JsonResponse;

import java.util.BitSet;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import jclient.ClientContext;
import jclient.Contract2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Builds the calendar events the web page asks about and sends their reports back to it. An
 * event is built against the calendar meta data, which is asked of the server once per session;
 * reports go to the page as "eventReport" messages, built on the service's executor.
 */
public class CalendarEventService {
    private static final Logger LOG = LogManager.getLogger(CalendarEventService.class);
    static final String EVENT_REPORT_TYPE = "eventReport";

    private final Consumer<CalendarMessage> responseSink;
    private final Consumer<JsonResponse<?>> errorSink;
    private final Executor executor;
    private final ClientContext client;

    /**
     * @param responseSink where the messages for the page go
     * @param errorSink    where failures go; null to only log them
     * @param executor     what the reports are built on
     * @param client       the session whose calendar meta data is used
     */
    public CalendarEventService(Consumer<CalendarMessage> responseSink, Consumer<JsonResponse<?>> errorSink,
                                Executor executor, ClientContext client) {
        this.responseSink = responseSink;
        this.errorSink = errorSink;
        this.executor = executor;
        this.client = client;
    }

    /** The event of the message for the contract, with the meta data of its event type. */
    public CompletableFuture<CalendarEvent> buildEvent(Contract2 contract, CalendarEventMessage message) {
        return ConnectionState.of(client).loadMeta(new BitSet()).thenApply(meta -> createEvent(meta, contract, message));
    }

    /**
     * Sends the report of the event to the page under the id it asked with; the details are the
     * header, notes, date and portfolio status the page gave.
     */
    public void publishEvent(String id, CalendarEvent event, Tuple4<String, String, String, String> details) {
        CompletableFuture.runAsync(() -> responseSink.accept(reportMessage(id, event, details)), executor)
                .whenComplete((done, error) -> {
                    if (error != null) {
                        onError(error);
                    }
                });
    }

    private static CalendarEvent createEvent(CalendarFilterSet meta, Contract2 contract, CalendarEventMessage message) {
        CalendarMetaEvent type = meta != null ? meta.getEventTypes().find(message.getEventType()) : null;
        return new CalendarEvent(contract, Collections.emptyList(), message, type, meta);
    }

    private static CalendarMessage reportMessage(String id, CalendarEvent event, Tuple4<String, String, String, String> details) {
        EventReport report = new EventReport();
        report.eventId = id;
        report.title = event.getTitle();
        report.summary = event.getSummaryText();
        if (event.hasContract()) {
            report.symbol = event.getContract().getDisplayName();
            report.conid = String.valueOf(event.getContract().getConid());
        }
        if (details != null) {
            report.header = details.getFirst();
            report.notes = details.getSecond();
            report.date = details.getThird();
            report.portfolioStatus = details.getFourth();
        }
        CalendarMessage message = new CalendarMessage();
        message.getBody().setType(EVENT_REPORT_TYPE);
        message.getBody().setData(report);
        return message;
    }

    private void onError(Throwable error) {
        LOG.error("CalendarEventService: could not send the event report", error);
        if (errorSink != null) {
            errorSink.accept(new JsonResponse<>("error", error.getMessage()));
        }
    }

    /** The data of an event report message; members not set are left out. */
    public static class EventReport {
        @JsonField(name = "eventId")
        private String eventId;

        @JsonField(name = "title")
        private String title;

        @JsonField(name = "summary")
        private String summary;

        @JsonField(name = "symbol")
        private String symbol;

        @JsonField(name = "conid")
        private String conid;

        @JsonField(name = "header")
        private String header;

        @JsonField(name = "notes")
        private String notes;

        @JsonField(name = "date")
        private String date;

        @JsonField(name = "portfolio_status")
        private String portfolioStatus;

        public String getEventId() {
            return eventId;
        }

        public String getSymbol() {
            return symbol;
        }
    }
}
