package feature.innutshell;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import feature.fyi.FyiManager;
import feature.fyi2.FyiSettings;

import jclient.ClientContext;
import jconnection.MessageHandler2;
import jfix.FixComponent;
import jfix.PendingRequest;
import jfix.ProxyMessage;
import jutils.Listener;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Gets what the bot sidecar needs before it opens by itself: the user's notification settings
 * from the server and the number of unread notifications. The future completes once both are
 * there, or with what has arrived when the timeout elapses.
 */
class SettingsRequest {
    private static final Logger LOG = LogManager.getLogger(SettingsRequest.class);

    /** Application message types (tag 6040) of the settings exchange. */
    static final int SETTINGS_REQUEST = 371;
    static final int SETTINGS_REPLY = 372;

    /** Fields of the settings messages; 6556 is the request id and 58 the error text. */
    static final int TAG_REQUEST_ID = 6556;
    static final int TAG_TEXT = 58;
    static final int TAG_SHOW_BOT = 7771;

    private final ClientContext client;
    private final CompletableFuture<SidecarResult> future = new CompletableFuture<>();
    private final Request request = new Request();
    private final MessageHandler2 replyHandler = new MessageHandler2() {
        @Override
        public boolean isMessageType(int type) {
            return type == SETTINGS_REPLY;
        }

        @Override
        public void onMessage(int type, ProxyMessage msg) {
            onReply(msg);
        }
    };
    private final Listener<Integer> counterListener = new Listener<Integer>() {
        @Override
        public void onStateChanged(Integer count) {
            onCounter(count);
        }
    };
    private volatile Integer counter;
    private volatile FyiSettings settings;

    SettingsRequest(ClientContext client) {
        this.client = client;
        FyiManager fyi = client.fyiCenter();
        fyi.scheduler().addListener(counterListener);
        if (fyi.isLoaded()) {
            counter = fyi.getPendingCount();
        }
        client.getFixService().addHandler(replyHandler);
        LOG.info("Sending {}", request);
        if (!client.send(request)) {
            release();
            future.completeExceptionally(new IllegalStateException("Not connected: cannot request the notification settings"));
        }
    }

    /** After the time the future completes with what has arrived, complete or not. */
    void setTimeoutMillis(int millis) {
        CompletableFuture.delayedExecutor(millis, TimeUnit.MILLISECONDS).execute(this::finish);
    }

    CompletableFuture<SidecarResult> getFuture() {
        return future;
    }

    /** Stops listening; the future is cancelled unless it has completed. */
    void cancel() {
        release();
        future.cancel(false);
    }

    private void onCounter(Integer count) {
        counter = count;
        if (settings != null) {
            finish();
        }
    }

    private void onReply(ProxyMessage msg) {
        if (!request.getRequestId().equals(msg.getString(TAG_REQUEST_ID))) {
            return;
        }
        String error = msg.getString(TAG_TEXT);
        if (!StringUtils.isBlank(error)) {
            release();
            future.completeExceptionally(new Exception(error));
            return;
        }
        String showBot = msg.getString(TAG_SHOW_BOT);
        settings = new FyiSettings(StringUtils.isBlank(showBot) ? null : Boolean.valueOf("Y".equalsIgnoreCase(showBot) || "1".equals(showBot)));
        if (counter != null) {
            finish();
        }
    }

    private void finish() {
        release();
        future.complete(new SidecarResult(counter, settings));
    }

    private void release() {
        client.fyiCenter().scheduler().removeListener(counterListener);
        client.getFixService().removeHandler(replyHandler);
    }

    /** Asks for the user's notification settings. */
    static final class Request extends FixComponent implements PendingRequest {
        private final String requestId = makeRequestId("FyiSettings");

        @Override
        public String getRequestId() {
            return requestId;
        }

        @Override
        public void encode(StringBuilder buf) {
            FixComponent.putField(buf, 6040, SETTINGS_REQUEST);
            FixComponent.putField(buf, TAG_REQUEST_ID, requestId);
        }

        @Override
        public String toString() {
            return "FyiSettingsRequest: requestId=" + requestId;
        }
    }
}
