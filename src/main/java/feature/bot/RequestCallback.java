package feature.bot;

import java.util.concurrent.atomic.AtomicReference;

import jutils.async.Callback;

import org.json.JSONObject;

/**
 * Takes the reply to the test being sent, keeps it with the test and sends the next one. A failed
 * request is kept as the test's error, and the run goes on.
 */
final class RequestCallback implements Callback<JSONObject> {
    private final NlpTestSession session;
    private final AtomicReference<TestCase> sending;
    private final Runnable sendNext;

    RequestCallback(NlpTestSession session, AtomicReference<TestCase> sending, Runnable sendNext) {
        this.session = session;
        this.sending = sending;
        this.sendNext = sendNext;
    }

    @Override
    public void onSuccess(JSONObject result) {
        TestCase test = sending.get();
        if (test != null) {
            test.setResponse(result);
        }
        sendNext.run();
    }

    @Override
    public void onFailure(Throwable error) {
        TestCase test = sending.get();
        if (test != null) {
            test.setError(error);
            BotNLPTestsHotkeyAction.log(session.action, "Request [" + TestCase.getRequest(test).getText() + "] failed: " + error);
        }
        sendNext.run();
    }
}
