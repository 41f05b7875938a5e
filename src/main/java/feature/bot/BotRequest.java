package feature.bot;

import feature.bot.nlp.NlpRequestItem;
import feature.bot.ui.IBotViewEngineCapabilities;
import feature.bot.ui.IBotViewEngineCapabilities$Channel;

import org.json.JSONObject;

/**
 * One answered NLP request: the request item that was sent and the JSON reply it got. When the
 * reply names several commands, each gets a copy stamped with its index.
 */
public class BotRequest {
    private static final IBotViewEngineCapabilities PLATFORM = () -> IBotViewEngineCapabilities$Channel.IBOT_PLATFORM;

    private final NlpRequestItem item;
    private final JSONObject json;
    private final int commandIndex;

    public BotRequest(NlpRequestItem item, JSONObject json) {
        this.item = item;
        this.json = json;
        this.commandIndex = -1;
    }

    /** A copy of the request for the command at the index of the reply's commands. */
    public BotRequest(BotRequest request, int commandIndex) {
        this.item = request.item;
        this.json = request.json;
        this.commandIndex = commandIndex;
    }

    public NlpRequestItem getItem() {
        return item;
    }

    /** The reply. */
    public JSONObject getJson() {
        return json;
    }

    /** The index of the command this copy is for; -1 for the request itself. */
    public int getCommandIndex() {
        return commandIndex;
    }

    /** True for a plain language request; FAQ and search requests carry a request type. */
    public boolean isNlp() {
        return item != null && item.getType() == null;
    }

    /**
     * The capabilities of the view engine the request's state answers through; the platform's
     * when the request has no state.
     */
    public IBotViewEngineCapabilities getCapabilities() {
        if (item == null || item.getState() == null || item.getState().getViewEngine() == null) {
            return PLATFORM;
        }
        return item.getState().getViewEngine().getCapabilities();
    }

    @Override
    public String toString() {
        return item + (commandIndex >= 0 ? "#" + commandIndex : "");
    }
}
