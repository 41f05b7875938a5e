package feature.bot.statemachine;

import feature.bot.nlp.BotRequest;
import feature.bot.statemachine.commands.BotQuoteType;
import feature.bot.ui.IBotViewEngineCapabilities$Channel;
import feature.secdeffarm.json.JsonRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import jclient.Contract2;

import jutils.CalendarDate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the bot service for the history of a contract up to a date: a row per point, a value per
 * kind of quote. The request is {"@type": "history", "conid", "date", "with_time", "columns": [kind
 * keys]}; the reply {"rows": [{"label", "values": {kind key: value}}]}. The result goes to the
 * consumer once; empty when the request fails or no reply comes within the timeout.
 */
public class HistoryRequest implements BotRequest {
    static final String TYPE = "history";

    private final Contract2 contract;
    private final int timeoutMs;
    private final CalendarDate date;
    private final boolean withTime;
    private final List<BotQuoteType> types;
    private int flags;
    private int capabilities;

    public HistoryRequest(Contract2 contract, int timeoutMs, CalendarDate date, boolean withTime, List<BotQuoteType> types) {
        this.contract = contract;
        this.timeoutMs = timeoutMs;
        this.date = date;
        this.withTime = withTime;
        this.types = new ArrayList<>(types);
    }

    @Override
    public void addFlags(int moreFlags) {
        flags |= moreFlags;
    }

    @Override
    public void setCapabilities(int capabilities) {
        this.capabilities = capabilities;
    }

    @Override
    public IBotViewEngineCapabilities$Channel getChannel() {
        return IBotViewEngineCapabilities$Channel.IBOT_PLATFORM;
    }

    @Override
    public int getTimeout() {
        return timeoutMs;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("@type", TYPE);
        json.put("conid", contract != null ? contract.getConid() : 0);
        json.put("date", withTime ? date.formatDateTime() : date.formatDate());
        json.put("with_time", withTime);
        JSONArray columns = new JSONArray();
        for (BotQuoteType type : types) {
            columns.put(type.key());
        }
        json.put("columns", columns);
        if (flags != 0) {
            json.put("flags", flags);
        }
        json.put("capabilities", capabilities);
        return json;
    }

    /** Sends the request; the history goes to the consumer. */
    public void send(Consumer<HistoryResult> consumer) {
        JsonRequest.send(this, timeoutMs, this::parse, HistoryResult::new, consumer);
    }

    private HistoryResult parse(JSONObject reply) {
        HistoryResult result = new HistoryResult();
        JSONArray rows = reply != null ? reply.optJSONArray("rows") : null;
        if (rows == null) {
            return result;
        }
        for (int i = 0; i < rows.length(); i++) {
            JSONObject json = rows.optJSONObject(i);
            if (json == null) {
                continue;
            }
            HistoryResult.Row row = new HistoryResult.Row(json.optString("label", ""));
            JSONObject values = json.optJSONObject("values");
            if (values != null) {
                for (Iterator<?> keys = values.keys(); keys.hasNext(); ) {
                    String key = String.valueOf(keys.next());
                    for (BotQuoteType type : types) {
                        if (type.key().equals(key)) {
                            row.setValue(type, values.optString(key, null));
                        }
                    }
                }
            }
            result.addRow(row);
        }
        return result;
    }
}
