package feature.bot.statemachine;

import feature.bot.nlp.BotRequest;
import feature.bot.ui.IBotViewEngineCapabilities$Channel;
import feature.rss.NewsItem;
import feature.rss.NewsObserver;
import feature.secdeffarm.json.JsonRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import jclient.Contract2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the bot service for the latest news of a contract. The request is {"@type": "news",
 * "conid"}; the reply {"items": [{"id", "headline", "body", "link", "time" (epoch millis)}]}. The
 * stories go to the consumer once; none when the request fails or no reply comes within the
 * timeout.
 */
public class NewsRequest implements BotRequest {
    static final String TYPE = "news";

    private final Contract2 contract;
    private final int timeoutMs;
    private int flags;
    private int capabilities;

    public NewsRequest(Contract2 contract, int timeoutMs) {
        this.contract = contract;
        this.timeoutMs = timeoutMs;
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
        if (flags != 0) {
            json.put("flags", flags);
        }
        json.put("capabilities", capabilities);
        return json;
    }

    /** Sends the request; the news goes to the consumer. */
    public void send(Consumer<IntentSpec> consumer) {
        JsonRequest.send(this, timeoutMs, NewsRequest::parse, () -> new IntentSpec(new ArrayList<>()), consumer);
    }

    private static IntentSpec parse(JSONObject reply) {
        List<NewsObserver> items = new ArrayList<>();
        JSONArray list = reply != null ? reply.optJSONArray("items") : null;
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                String headline = item != null ? item.optString("headline", null) : null;
                if (headline != null) {
                    long time = item.optLong("time", System.currentTimeMillis());
                    items.add(new NewsObserver(new NewsItem(item.optString("id", null), headline,
                            item.optString("body", ""), item.optString("link", null), new Date(time), System.currentTimeMillis(), null)));
                }
            }
        }
        return new IntentSpec(items);
    }
}
