package feature.bot.nlp;

import feature.bot.CoilTypeResolver;

/**
 * How a parsed offset is measured: as an amount of the price or as a percentage of it.
 */
public enum BotParsingUtilities$OffsetType implements CoilTypeResolver
{
        AMOUNT("amount"),
        PERCENT("percent");

        private final String m_key;

        BotParsingUtilities$OffsetType(String key)
        {
            m_key = key;
        }

        @Override
        public String key()
        {
            return m_key;
        }

        /** The type of a key; null for an empty or unknown key. */
        public static BotParsingUtilities$OffsetType parseValue(String key)
        {
            return CoilTypeResolver.find(key == null ? null : key.toLowerCase(), values());
        }
}
