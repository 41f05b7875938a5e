package feature.bot.nlp;

import feature.bot.CoilTypeResolver;

/**
 * How a chart the user asked for draws its prices.
 */
public enum ChartType implements CoilTypeResolver {
    LINE("line"),
    BAR("bar"),
    CANDLESTICK("candlestick"),
    AREA("area");

    private final String m_key;

    ChartType(String key) {
        m_key = key;
    }

    @Override
    public String key() {
        return m_key;
    }
}
