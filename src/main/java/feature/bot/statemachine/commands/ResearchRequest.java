package feature.bot.statemachine.commands;

import feature.bot.nlp.BotRequest;
import feature.bot.ui.IBotViewEngineCapabilities$Channel;
import feature.secdeffarm.json.JsonRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

import jclient.Contract2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the bot service which kinds of research of a contract the user may see, and for their
 * texts. The request is {"@type": "research", "conid", "types": [keys]}; the reply {"granted":
 * [{"type": key, "text"}]}. Made, it is sent at once; the permissions go to the consumer once,
 * empty when the request fails or no reply comes within the timeout.
 */
public class ResearchRequest implements BotRequest {
    static final String TYPE = "research";
    /** How long the reply may take, in milliseconds. */
    static final int TIMEOUT_MS = 4000;

    private final Contract2 contract;
    private final List<ResearchType<?>> types;
    private int flags;
    private int capabilities;

    public ResearchRequest(Contract2 contract, Collection<? extends ResearchType<?>> types, Consumer<ResearchPermissions> consumer) {
        this.contract = contract;
        this.types = new ArrayList<>(types);
        send(consumer);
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
        return TIMEOUT_MS;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("@type", TYPE);
        json.put("conid", contract != null ? contract.getConid() : 0);
        JSONArray keys = new JSONArray();
        for (ResearchType<?> type : types) {
            keys.put(type.toString());
        }
        json.put("types", keys);
        if (flags != 0) {
            json.put("flags", flags);
        }
        json.put("capabilities", capabilities);
        return json;
    }

    private void send(Consumer<ResearchPermissions> consumer) {
        JsonRequest.send(this, TIMEOUT_MS, this::parse, ResearchPermissions::new, consumer);
    }

    /** The kinds asked for that the reply grants, with their texts. */
    private ResearchPermissions parse(JSONObject reply) {
        ResearchPermissions permissions = new ResearchPermissions();
        JSONArray list = reply != null ? reply.optJSONArray("granted") : null;
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                String key = item != null ? item.optString("type", null) : null;
                for (ResearchType<?> type : types) {
                    if (type.toString().equals(key)) {
                        permissions.grant(type, item.optString("text", ""));
                    }
                }
            }
        }
        return permissions;
    }
}
