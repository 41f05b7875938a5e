package feature.bot.nlp;

import feature.bot.statemachine.BotState;

import org.json.JSONObject;

public class SearchRequest extends NlpRequestItem {

    /**
     * Constructor
     *
     * @param type      Request type
     * @param text      search text
     * @param category  page category
     * @param topic     page topic
     * @param group     page group
     * @param filter    page filter
     * @param pageSize  page size
     * @param lastIndex last page index
     * @param state     bot state
     */
    public SearchRequest(String type, String text,
                         String category, String topic, String group,
                         JSONObject filter,
                         Integer pageSize, Integer lastIndex,
                         BotState state) {

        // The raw type is mapped before the superclass sees it.
        super(text, state, type(type));

        // All six params are stored even when their argument is null.
        setParam("category", category);
        setParam("topic", topic);
        setParam("group", group);
        setParam("filter", filter);
        setParam("page_size", pageSize);
        setParam("last_index", lastIndex);
    }

    private static String type(String gs) {
        // Only an exact "GS" maps to GUESS; anything else, including null, becomes TRENDS.
        return "GS".equals(gs) ? "GUESS" : "TRENDS";
    }
}
