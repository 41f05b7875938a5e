package feature.secdeffarm.json;

import feature.bot.nlp.BotRequest;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import jclient.ClientContext;

import jfix.ProxyMessage;

import jutils.async.Callback;

/**
 * Carries a bot request (language, voice or feedback) to the bot service. The JSON body is built
 * when the request is made, so a request that cannot be written fails there. The service's JSON
 * reply, or the failure, goes to the callback; a request made without one expects no reply.
 */
public class JsonRequest extends JsonRequestMessage {
    /** The bot service of the server; no file gives its number, so the next free one is taken. */
    public static final int BOT_SERVICE = 172;
    private static final Logger LOG = LogManager.getLogger(JsonRequest.class);

    private final String body;
    private final Callback<JSONObject> callback;

    public JsonRequest(BotRequest request, Callback<JSONObject> callback) throws JSONException {
        super(request.getClass().getSimpleName());
        this.body = request.toJson().toString();
        this.callback = callback;
    }

    /** A request that gets no reply, such as feedback. */
    public JsonRequest(BotRequest request) throws JSONException {
        this(request, null);
    }

    /**
     * Sends the request to the session's bot service; its reply, read by parse, goes to the
     * consumer once, or the empty answer when the request fails, cannot be written or sent, or no
     * reply comes within the timeout.
     */
    public static <T> void send(BotRequest request, int timeoutMs, Function<JSONObject, T> parse, Supplier<T> empty,
            Consumer<T> consumer) {
        String name = request.getClass().getSimpleName();
        AtomicBoolean done = new AtomicBoolean();
        Consumer<T> once = result -> {
            if (done.compareAndSet(false, true)) {
                consumer.accept(result);
            }
        };
        CompletableFuture.delayedExecutor(timeoutMs, TimeUnit.MILLISECONDS).execute(() -> once.accept(empty.get()));
        try {
            RequestDispatcher.get(ClientContext.getInstance()).send(new JsonRequest(request, new Callback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject reply) {
                    once.accept(parse.apply(reply));
                }

                @Override
                public void onFailure(Throwable error) {
                    LOG.warn("{} failed: {}", name, error.getMessage());
                    once.accept(empty.get());
                }
            }));
        } catch (JSONException e) {
            LOG.error("Could not write the {}", name, e);
            once.accept(empty.get());
        } catch (IllegalStateException e) {
            LOG.warn("{} not sent: {}", name, e.getMessage());
            once.accept(empty.get());
        }
    }

    @Override
    public void buildFields(StringBuilder sb) {
        appendField(sb, TAG_MSG_TYPE, REQUEST);
        appendField(sb, TAG_SERVICE, BOT_SERVICE);
        appendField(sb, TAG_REQUEST_ID, getId());
        appendField(sb, TAG_JSON, body);
    }

    @Override
    public JsonResponseHandler createHandler() {
        if (callback == null) {
            return null;
        }
        return new JsonResponseHandler(false) {
            @Override
            public void onMessage(int messageType, ProxyMessage message) {
                ResponseReader reader = new ResponseReader(message, TAG_REPLY_JSON);
                if (messageType == REPLY) {
                    callback.onSuccess(new JSONObject(reader.getJson()));
                } else {
                    callback.onFailure(new RequestException(reader.getErrorMessage()));
                }
            }

            @Override
            public void onError(JsonRequestException e) {
                callback.onFailure(e);
            }
        };
    }
}
