/*
 * Builds the feedback request from a survey response. The item of the answered request is found
 * through the response, and the channel and timeout come from that item, falling back to the
 * platform channel and 3000 ms when there is none. toJson writes the helpful and learning bits
 * (false without a response), the item's JSON, the answered request's JSON and the originator. It
 * then adds the flags and capabilities set before sending.
 */
package feature.bot.nlp;

import feature.bot.BotRequest;
import feature.bot.ui.IBotViewEngineCapabilities$Channel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request that carries a survey response back to the language service: whether the reply
 * helped, whether it is offered for learning, the question asked and the reply given.
 */
public class FeedbackRequest implements feature.bot.nlp.BotRequest {
    private final SurveyResponse response;
    private int flags;
    private int capabilities;

    public FeedbackRequest(SurveyResponse response) {
        this.response = response;
    }

    public SurveyResponse getResponse() {
        return response;
    }

    /**
     * Null when there is no response, no answered request or no item, so every caller must check
     * the result.
     */
    private NlpRequestItem getItem() {
        BotRequest answered = response != null ? response.getRequest() : null;
        return answered != null ? answered.getItem() : null;
    }

    @Override
    public void addFlags(int moreFlags) {
        // Flags build up across calls: adding 1 then 4 leaves 5, and nothing here clears them.
        flags |= moreFlags;
    }

    @Override
    public void setCapabilities(int capabilities) {
        this.capabilities = capabilities;
    }

    @Override
    public IBotViewEngineCapabilities$Channel getChannel() {
        NlpRequestItem item = getItem();
        return item != null ? item.getChannel() : IBotViewEngineCapabilities$Channel.IBOT_PLATFORM;
    }

    @Override
    public int getTimeout() {
        NlpRequestItem item = getItem();
        return item != null ? item.getTimeout() : 3000;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        final JSONObject res = new JSONObject();
        res.put("@type", "feedback");
        res.put("helpful", response != null && response.isHelpful());
        res.put("learning", response != null && response.isLearning());
        NlpRequestItem item = getItem();
        if (item != null) {
            res.put("request", item.toJson());
        }
        BotRequest answered = response != null ? response.getRequest() : null;
        if (answered != null && answered.getJson() != null) {
            res.put("response", answered.getJson());
        }
        if (response != null && response.getOriginator() != null) {
            res.put("originator", response.getOriginator().name());
            if (response.getOriginatorName() != null) {
                res.put("originator_name", response.getOriginatorName());
            }
        }
        // The flags entry is left out when no flag was added, while capabilities are always
        // written, as 0 when never set.
        if (flags != 0) {
            res.put("flags", flags);
        }
        res.put("capabilities", capabilities);
        return res;
    }

    @Override
    public String toString() {
        return String.valueOf(response);
    }
}
