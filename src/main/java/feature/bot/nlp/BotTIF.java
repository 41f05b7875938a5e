package feature.bot.nlp;

import feature.bot.CoilTypeResolver;

/**
 * How long an order the user asked for stays working; the key is the order's time-in-force code.
 */
public enum BotTIF implements CoilTypeResolver {
    DAY("DAY"),
    GTC("GTC"),
    IOC("IOC"),
    FOK("FOK"),
    OPG("OPG"),
    GTD("GTD");

    private final String m_key;

    BotTIF(String key) {
        m_key = key;
    }

    @Override
    public String key() {
        return m_key;
    }
}
