/*
 * Builds an FAQ_CONTENT request with no search text that fetches one article by id, adds a
 * plaintext flag for either plain-text channel tag, and waits 2000 ms rather than the base
 * timeout.
 */
package feature.bot.nlp;

import feature.bot.statemachine.BotState;

public class FaqRequest extends NlpRequestItem {

    public static final String PLAINTEXT_TAG = "faq:plaintext";
    public static final String PURIFY_TEXT_TAG = "faq:purifyText";

    @Override
    public int getTimeout() {
        return 2000;
    }

    public FaqRequest(String articleId, String channel, BotState state) {
        super(null, state, "FAQ_CONTENT");
        setParam("articleId", articleId);
        if (isPlainText(channel)) {
            setParam("plaintext", true);
        }
    }

    public static boolean isPlainText(String channel) {
        return PLAINTEXT_TAG.equals(channel) || PURIFY_TEXT_TAG.equals(channel);
    }

    public static boolean isPurifyTextTag(String channel) {
        return PURIFY_TEXT_TAG.equals(channel);
    }
}
