/*
 * Holds one top-quote tick for a contract id, with its quote kind, subtype, source, value and
 * elapsed time, and prints it as a tab-separated log line.
 */
package jclient.record;

import rallero.TopQuote;

import jutils.Quantity;

class QuoteTickInfo {
    private final int conId;
    private final TopQuote topQuote;
    private final String subType;
    private final String source;
    private final Quantity value;
    private final long elapsedMs;
    final RecordOwner manager;

    public long getElapsedMs() {
        return elapsedMs;
    }

    public QuoteTickInfo(final RecordOwner manager, final int conId, final TopQuote topQuote,
                         final String subType, final String source, final Quantity value, final long elapsedMs) {
        this.manager = manager;
        this.conId = conId;
        this.topQuote = topQuote;
        this.subType = subType;
        this.source = source;
        this.value = value;
        this.elapsedMs = elapsedMs;
    }

    @Override
    public String toString() {
        // Both the leading column and the elapsed field are elapsedMs divided by 1e6 as a double;
        // for example, 2500000 prints as 2.5 in both places.
        return elapsedMs / 1e6 + "\t\t[conid=" + conId + ",topQuote=" + topQuote.toString() + ",subType="
                + subType + ",source=" + source + ",value=" + value
                + ",elapsedFromLastTick(ms)=" + (elapsedMs / 1e6) + "]";
    }
}
