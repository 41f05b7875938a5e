package feature.bot.ui;

import ji18n.Language;

/**
 * Gives the bot's reply texts by key from the language texts (under "bot.response."), falling
 * back to the default text where the language has none.
 */
public class ResponseBuilder {
    private static final String KEY_PREFIX = "bot.response.";

    public String createResponse(String key, String defaultText) {
        String text = Language.getString(KEY_PREFIX + key);
        return text != null ? text : defaultText;
    }
}
