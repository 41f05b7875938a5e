/*
 * Keeps one journal service per process that turns notes into JSON requests, sends them through
 * the session's request dispatcher and completes futures with the parsed replies. Summaries of
 * notes saved in this session are held per contract id and answer later latest-notes requests
 * without asking the server. After each save the note and the sending model go to every NoteBus
 * subscriber. Requests and replies meet only through the two consumers each JournalServiceRequest
 * carries: a reply goes to the reply consumer, while any other message or a transport error goes
 * to the error consumer.
 */
package feature.journal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

import feature.journal.shared.messages.NoteMessage;
import feature.journal.shared.messages.NoteResponse;
import feature.journal.shared.messages.NoteSummary;
import feature.secdeffarm.json.JsonRequestException;
import feature.secdeffarm.json.JsonRequestMessage;
import feature.secdeffarm.json.JsonResponseHandler;
import feature.secdeffarm.json.RequestDispatcher;
import feature.secdeffarm.json.ResponseReader;

import jclient.ClientContext;
import jclient.ContractRef;

import jfix.ProxyMessage;

/**
 * The journal service of the session: sends note requests to the server's journal service, keeps
 * the notes saved in this session by contract, and tells the other journal windows of changed
 * notes through its event bus.
 */
class eventDescriptionFieldKey {
    private static final eventDescriptionFieldKey INSTANCE = new eventDescriptionFieldKey();

    /**
     * Guarded by synchronizing on the map itself in save and loadLatest; each list is kept sorted
     * by id, highest first.
     */
    private final Map<Integer, List<NoteSummary>> savedByConid = new HashMap<>();
    private final NoteBus bus = new NoteBus();

    static eventDescriptionFieldKey get() {
        return INSTANCE;
    }

    /** Tells the journal models other than the sender that a note changed. */
    static class NoteBus {
        /**
         * Copy-on-write, so a subscriber may unsubscribe while publish is looping; subscribe does
         * not check for duplicates, so a subscriber added twice is called twice.
         */
        private final List<BiConsumer<corpEventsKey, RendererTooltipGenerator>> subscribers = new CopyOnWriteArrayList<>();

        void subscribe(BiConsumer<corpEventsKey, RendererTooltipGenerator> subscriber) {
            subscribers.add(subscriber);
        }

        void unsubscribe(BiConsumer<corpEventsKey, RendererTooltipGenerator> subscriber) {
            subscribers.remove(subscriber);
        }

        void publish(corpEventsKey note, RendererTooltipGenerator sender) {
            // Every subscriber receives the sender as well, including the sender's own subscriber;
            // skipping one's own change is up to the subscriber.
            for (BiConsumer<corpEventsKey, RendererTooltipGenerator> subscriber : subscribers) {
                subscriber.accept(note, sender);
            }
        }
    }

    NoteBus eventBus() {
        return bus;
    }

    /**
     * Keeps the note's summary under its contract, newest first, and tells the other journal
     * windows.
     */
    void save(corpEventsKey note, RendererTooltipGenerator model) {
        // For an unloaded note, data() returns an empty message; its conid is 0 when the note has
        // no contract, so such a save is filed under 0.
        NoteMessage message = note.data();
        NoteSummary summary = new NoteSummary(message);
        synchronized (savedByConid) {
            List<NoteSummary> list = savedByConid.computeIfAbsent(message.getConid(), c -> new ArrayList<>());
            // Replacing by id keeps one summary per note: with ids [7, 3] stored, saving 5 gives
            // [7, 5, 3] after the sort, and saving 7 again replaces the old 7.
            list.removeIf(s -> s.getId() == summary.getId());
            list.add(summary);
            list.sort(Comparator.comparingLong(NoteSummary::getId).reversed());
        }
        // Published after the synchronized block ends, so subscribers run without holding the map
        // lock.
        bus.publish(note, model);
    }

    /** Sends the note to the journal service; the future gets its reply or fails with the error. */
    CompletableFuture<NoteResponse> request(NoteMessage message) {
        CompletableFuture<NoteResponse> future = new CompletableFuture<>();
        JSONObject body = message.toJson();
        // The action field is added to the message's own JSON; the reply is parsed into a
        // NoteResponse, and an error message is wrapped in an IllegalStateException.
        body.put("action", "note");
        send(new JournalServiceRequest("JournalNoteRequest", body,
                json -> future.complete(NoteResponse.fromJson(new JSONObject(json))),
                error -> future.completeExceptionally(new IllegalStateException(error))));
        return future;
    }

    /**
     * The latest notes of the contract, newest first: those saved in this session, else the ones
     * the journal service lists.
     */
    static CompletableFuture<List<NoteSummary>> loadLatest(ContractRef contract) {
        // A missing contract or contract object maps to conid 0, the same key save uses for such
        // notes.
        int conid = contract == null || contract.getContract() == null ? 0 : contract.getContract().conid();
        synchronized (INSTANCE.savedByConid) {
            List<NoteSummary> saved = INSTANCE.savedByConid.get(conid);
            // Once this session has saved a note for the contract, the service is not asked again;
            // the copy keeps callers from changing the stored list.
            if (saved != null && !saved.isEmpty()) {
                return CompletableFuture.completedFuture(new ArrayList<>(saved));
            }
        }
        CompletableFuture<List<NoteSummary>> future = new CompletableFuture<>();
        JSONObject body = new JSONObject();
        body.put("action", "latest");
        body.put("conid", conid);
        INSTANCE.send(new JournalServiceRequest("JournalLatestRequest", body,
                json -> future.complete(parseSummaries(json)),
                error -> future.completeExceptionally(new IllegalStateException(error))));
        return future;
    }

    private static List<NoteSummary> parseSummaries(String json) {
        List<NoteSummary> result = new ArrayList<>();
        // A reply without a notes array yields an empty list rather than failing.
        JSONArray list = new JSONObject(json).optJSONArray("notes");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                result.add(NoteSummary.fromJson(list.getJSONObject(i)));
            }
        }
        return result;
    }

    private void send(JournalServiceRequest request) {
        ClientContext context = ClientContext.getInstance();
        // Without a session the error consumer runs at once on the caller's thread, so the future
        // returned by request or loadLatest has already failed when it is returned.
        if (context == null) {
            request.onError.accept("no session");
            return;
        }
        RequestDispatcher.get(context).send(request);
    }

    /** A request to the journal service of the server; the reply's JSON goes to the consumer. */
    static class JournalServiceRequest extends JsonRequestMessage {
        /** The journal service of the server. */
        static final int JOURNAL_SERVICE = 170;

        private final JSONObject body;
        private final Consumer<String> onReply;
        private final Consumer<String> onError;

        JournalServiceRequest(String name, JSONObject body, Consumer<String> onReply, Consumer<String> onError) {
            super(name);
            this.body = body;
            this.onReply = onReply;
            this.onError = onError;
        }

        @Override
        public void buildFields(StringBuilder sb) {
            appendField(sb, TAG_MSG_TYPE, REQUEST);
            appendField(sb, TAG_SERVICE, JOURNAL_SERVICE);
            appendField(sb, TAG_REQUEST_ID, getId());
            appendField(sb, TAG_JSON, body.toString());
        }

        @Override
        public JsonResponseHandler createHandler() {
            return new JsonResponseHandler(false) {
                @Override
                public void onMessage(int messageType, ProxyMessage message) {
                    ResponseReader reader = new ResponseReader(message, TAG_REPLY_JSON);
                    // Only a REPLY message counts as success; any other type is read as an error
                    // message.
                    if (messageType == REPLY) {
                        onReply.accept(reader.getJson());
                    } else {
                        onError.accept(reader.getErrorMessage());
                    }
                }

                @Override
                public void onError(JsonRequestException e) {
                    // Transport failures reach the same error consumer, so the caller's future
                    // fails in either case.
                    onError.accept(e.getMessage());
                }
            };
        }
    }
}
