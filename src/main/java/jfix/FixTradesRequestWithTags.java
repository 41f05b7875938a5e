/*
 * Extends the trades request with per-tag entries: after the base fields, each tagExtras key is
 * written as tag 1, its extra as 6539 and its tagValues entry as 17. The single-tag constructor
 * builds one-entry maps, and the map constructor keeps the given maps and also writes the count in
 * tag 6538. Both pass a null account and an explicit start.
 */
package jfix;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FixTradesRequestWithTags extends FixTradesRequest {
    private final Map<String, String> tagValues;
    private final Map<String, String> tagExtras;

    private final boolean fromSingle;

    public FixTradesRequestWithTags(Date req, String reqId,
                                    String tag, String tradeTime, String tagVal,
                                    String extra, boolean useRawEnd) {

        super(null, req, reqId, tradeTime, useRawEnd);

        this.tagValues = new HashMap<>();
        this.tagExtras = new HashMap<>();

        tagValues.put(tag, tagVal);
        tagExtras.put(tag, extra);

        this.fromSingle = true;
    }

    public FixTradesRequestWithTags(Date req, String reqId,
                                    String tradeTime, Map<String, String> tagValues,
                                    Map<String, String> tagExtras, boolean useRawEnd) {

        super(null, req, reqId, tradeTime, useRawEnd);
        this.tagValues = tagValues;
        this.tagExtras = tagExtras;
        this.fromSingle = false;
    }

    @Override
    public void appendTo(StringBuilder buf) {
        super.appendTo(buf);

        // Keys come from tagExtras, so a key present only in tagValues is never sent.
        if (tagExtras == null || tagExtras.isEmpty()) return;

        if (!fromSingle) {
            appendField(buf, 6538, tagExtras.size());
        }

        for (String key : tagExtras.keySet()) {
            appendField(buf, 1, key);
            appendField(buf, 6539, tagExtras.get(key));
            appendField(buf, 17, tagValues.get(key));
        }
    }
}
