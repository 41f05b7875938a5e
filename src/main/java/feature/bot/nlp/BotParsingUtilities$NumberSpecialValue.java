package feature.bot.nlp;

import feature.bot.CoilTypeResolver;

/**
 * A size given as a share of a whole rather than a number, e.g. "sell all" or "buy half".
 */
public enum BotParsingUtilities$NumberSpecialValue implements CoilTypeResolver
{
        ALL("all"),
        HALF("half"),
        DOUBLE("double");

        private final String m_key;

        BotParsingUtilities$NumberSpecialValue(String key)
        {
            m_key = key;
        }

        @Override
        public String key()
        {
            return m_key;
        }

        /** The value of a "numberSpecial" text, ignoring case; null when none matches. */
        public static BotParsingUtilities$NumberSpecialValue parseValue(String value)
        {
            return CoilTypeResolver.resolve(value == null ? null : value.trim(), values());
        }

        /** The factor the whole is multiplied by: 1 for all, 0.5 for half, 2 for double. */
        public double factor()
        {
            switch (this)
            {
                case HALF:
                    return BotParsingUtilities.getHalfValue();
                case DOUBLE:
                    return BotParsingUtilities.getTwoValue();
                case ALL:
                default:
                    return BotParsingUtilities.getOneValue();
            }
        }
}
