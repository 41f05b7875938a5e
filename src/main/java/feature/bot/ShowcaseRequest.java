package feature.bot;

import feature.bot.nlp.NlpRequestItem;

import org.json.JSONObject;

/**
 * A showcase request answered by the language service: the request item sent and the JSON reply,
 * read by QuoteParser like any other answered request.
 */
public class ShowcaseRequest extends BotRequest {

    public ShowcaseRequest(NlpRequestItem item, JSONObject json) {
        super(item, json);
    }
}
