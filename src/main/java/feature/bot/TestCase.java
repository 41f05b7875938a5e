package feature.bot;

import java.util.concurrent.atomic.AtomicReference;

import feature.bot.nlp.NlpRequestItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One NLP test: a request with the reply expected for it. Once sent it holds the reply received
 * (or the failure); evaluating it lists where the reply differs from the expected one and
 * indexes the values under keys the expected reply does not check.
 */
final class TestCase {
    private final NlpRequestItem request;
    private final JSONObject expected;
    private final BotNLPTestsHotkeyAction.TestType type;
    private volatile JSONObject response;
    private volatile Throwable error;
    private ReportIndex reportIndex;

    TestCase(NlpRequestItem request, JSONObject expected, BotNLPTestsHotkeyAction.TestType type) {
        this.request = request;
        this.expected = expected;
        this.type = type;
    }

    static NlpRequestItem getRequest(TestCase test) {
        return test.request;
    }

    static BotNLPTestsHotkeyAction.TestType getType(TestCase test) {
        return test.type;
    }

    /** The reply expected. */
    static JSONObject getExpected(TestCase test) {
        return test.expected;
    }

    /** The reply received, compared with the expected one; null before it came. */
    static JSONObject getReceived(TestCase test) {
        return test.response;
    }

    /** The reply as received; null when none came. */
    static JSONObject getResponse(TestCase test) {
        return test.response;
    }

    /** The unchecked values of the reply; null before the test is evaluated. */
    static ReportIndex getReportIndex(TestCase test) {
        return test.reportIndex;
    }

    void setResponse(JSONObject response) {
        this.response = response;
        this.error = null;
    }

    void setError(Throwable error) {
        this.error = error;
        this.response = null;
    }

    /** Sends the request; the reply goes to the callback the sender holds. */
    void send(ResponseSink matcher, AtomicReference<RequestCallback> sender) {
        response = null;
        error = null;
        matcher.handleNlpRequest(request, sender.get());
    }

    /**
     * Compares the reply with the expected one, the file's expectation first; returns the
     * differences as report lines, empty when the test passed.
     */
    String evaluate(NlpResult parseResult) {
        JSONObject want = parseResult != null ? parseResult.getExpected(request.getText()) : null;
        if (want == null) {
            want = expected;
        }
        reportIndex = new ReportIndex();
        if (error != null) {
            return "   Request failed: " + error.getMessage() + "\n";
        }
        if (response == null) {
            return "   No response received\n";
        }
        if (want == null) {
            return "   No expected response\n";
        }
        StringBuilder sb = new StringBuilder();
        compare("", want, response, null, sb);
        return sb.toString();
    }

    private void compare(String path, Object want, Object got, JSONObject parent, StringBuilder sb) {
        if (want instanceof JSONObject) {
            if (!(got instanceof JSONObject)) {
                mismatch(path, want, got, sb);
                return;
            }
            JSONObject w = (JSONObject) want;
            JSONObject g = (JSONObject) got;
            for (String key : w.keySet()) {
                compare(path + "/" + key, w.get(key), g.opt(key), g, sb);
            }
            for (String key : g.keySet()) {
                if (!w.keySet().contains(key)) {
                    reportIndex.add(new LocationKey(path + "/" + key),
                            new MismatchEntry(String.valueOf(g.opt(key)), request.getText(), g));
                }
            }
        } else if (want instanceof JSONArray) {
            if (!(got instanceof JSONArray)) {
                mismatch(path, want, got, sb);
                return;
            }
            JSONArray w = (JSONArray) want;
            JSONArray g = (JSONArray) got;
            if (w.length() != g.length()) {
                sb.append("   Mismatch at " + path + ": expected " + w.length() + " items, received " + g.length() + "\n");
            }
            for (int i = 0; i < Math.min(w.length(), g.length()); i++) {
                compare(path + "/" + i, w.get(i), g.opt(i), parent, sb);
            }
        } else if (got == null || !String.valueOf(want).equals(String.valueOf(got))) {
            mismatch(path, want, got, sb);
        }
    }

    private static void mismatch(String path, Object want, Object got, StringBuilder sb) {
        sb.append("   Mismatch at " + path + ": expected [" + want + "], received [" + (got == null ? "missing" : got) + "]\n");
    }
}
