package feature.bot.nlp;

import feature.bot.ui.IBotViewEngineCapabilities$Channel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request sent to the NLP service: its JSON body, its flags, the channel it comes from and how
 * long its answer may take.
 */
public interface BotRequest {

    /** Adds the flag bits to the request's flags. */
    void addFlags(int flags);

    /** Sets the capability bits of the client that sends the request, sent along with it. */
    void setCapabilities(int capabilities);

    /** The channel the request comes from. */
    IBotViewEngineCapabilities$Channel getChannel();

    /** How long to wait for the answer, in milliseconds. */
    int getTimeout();

    /** The request as it is sent. */
    JSONObject toJson() throws JSONException;
}
