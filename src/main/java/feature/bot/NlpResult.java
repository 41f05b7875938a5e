package feature.bot;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import feature.bot.nlp.NlpRequestItem;

import org.json.JSONObject;

/**
 * A test file as parsed: each sample request with the reply expected for it, by the request's
 * text, in the order of the file.
 */
final class NlpResult {
    private final Map<String, NlpRequestItem> requests;
    private final Map<String, JSONObject> expected;

    private NlpResult(Map<String, NlpRequestItem> requests, Map<String, JSONObject> expected) {
        this.requests = Collections.unmodifiableMap(requests);
        this.expected = Collections.unmodifiableMap(expected);
    }

    /** Parses the sample file; null when it holds no sample. */
    static NlpResult load(File file) {
        SampleFile samples = SampleFile.load(file);
        if (samples.getEntries().isEmpty()) {
            return null;
        }
        Map<String, NlpRequestItem> requests = new LinkedHashMap<>();
        Map<String, JSONObject> expected = new LinkedHashMap<>();
        for (Map.Entry<NlpRequestItem, SampleResponse> e : samples.getEntries().entrySet()) {
            requests.put(e.getKey().getText(), e.getKey());
            expected.put(e.getKey().getText(), e.getValue().getJsonResult());
        }
        return new NlpResult(requests, expected);
    }

    /** The sample requests, by text. */
    Map<String, NlpRequestItem> getRequests() {
        return requests;
    }

    /** The reply expected for the request text; null when the file has no such sample. */
    JSONObject getExpected(String text) {
        return expected.get(text);
    }
}
