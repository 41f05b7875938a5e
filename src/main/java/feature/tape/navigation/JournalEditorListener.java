package feature.tape.navigation;

import com.ib.chart.timesales.TimeSalesHeaders;

/** What one time and sales request asked for: its id, symbol, tick streams and end time, and when it was sent. */
class JournalEditorListener {

    private final long requestId;
    private final Object symbolCode;
    private final TimeSalesHeaders headers;
    private final long end;
    private final long requestTime;

    JournalEditorListener(long requestId, Object symbolCode, TimeSalesHeaders headers, long end, long requestTime) {
        this.requestId = requestId;
        this.symbolCode = symbolCode;
        this.headers = headers;
        this.end = end;
        this.requestTime = requestTime;
    }

    long getRequestId() {
        return requestId;
    }

    Object getSymbolCode() {
        return symbolCode;
    }

    TimeSalesHeaders getHeaders() {
        return headers;
    }

    /** The time the requested trades end at, ms since the epoch; 0 for the live tape. */
    long getEnd() {
        return end;
    }

    long getRequestTime() {
        return requestTime;
    }

    @Override
    public String toString() {
        return "TapeRequest[" + requestId + " " + symbolCode + " end=" + end + " " + headers + "]";
    }
}
