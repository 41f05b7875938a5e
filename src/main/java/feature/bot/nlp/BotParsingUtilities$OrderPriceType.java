package feature.bot.nlp;

import feature.bot.CoilTypeResolver;
import feature.bot.ui.Contender;

/**
 * The market price a parsed price refers to.
 */
public enum BotParsingUtilities$OrderPriceType implements CoilTypeResolver, Contender
{
        BID("BID", "Bid"),
        ASK("ASK", "Ask"),
        MID("MID", "Mid"),
        LAST("LAST", "Last");

        private final String m_key;
        private final String m_text;

        BotParsingUtilities$OrderPriceType(String key, String text)
        {
            m_key = key;
            m_text = text;
        }

        @Override
        public String key()
        {
            return m_key;
        }

        /** The name shown to the user, e.g. "Bid". */
        @Override
        public String contenderString()
        {
            return m_text;
        }

        /** The type of a key; null for an empty or unknown key. */
        public static BotParsingUtilities$OrderPriceType parseValue(String key)
        {
            return CoilTypeResolver.find(key == null ? null : key.toUpperCase(), values());
        }
}
