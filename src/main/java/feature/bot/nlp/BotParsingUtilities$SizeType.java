package feature.bot.nlp;

import feature.bot.CoilTypeResolver;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.Order;

/**
 * What a parsed size counts: shares, a cash amount, or a percentage of the order's quantity.
 */
public enum BotParsingUtilities$SizeType implements CoilTypeResolver
{
        SHARE("shares"),
        AMOUNT("amount"),
        PERCENT("percent");

        private final String m_key;

        BotParsingUtilities$SizeType(String key)
        {
            m_key = key;
        }

        @Override
        public String key()
        {
            return m_key;
        }

        /**
         * The type of a "numberType" text: the type whose key or name matches, ignoring case; null
         * when none does.
         */
        public static BotParsingUtilities$SizeType parseValue(String value)
        {
            if (value == null)
                return null;
            String text = value.trim();
            for (BotParsingUtilities$SizeType type : values())
            {
                if (type.m_key.equalsIgnoreCase(text) || type.name().equalsIgnoreCase(text))
                    return type;
            }
            return null;
        }

        /**
         * The number of shares the size stands for on the order: the size itself for shares, the
         * share of the order's quantity for a percentage, and the amount over the order's price
         * (its limit price, else the last price) for a cash amount; 0 when there is no price.
         */
        public int calculateSizeValue(Order order, int size)
        {
            switch (this)
            {
                case PERCENT:
                    double quantity = order == null || order.getQuantity() == null ? 0 : order.getQuantity().doubleValue();
                    return (int) Math.round(quantity * size / 100d);
                case AMOUNT:
                    double price = priceOf(order);
                    return price > 0 ? (int) (size / price) : 0;
                case SHARE:
                default:
                    return size;
            }
        }

        private static double priceOf(Order order)
        {
            if (order == null)
                return 0;
            double price = order.getLimitPrice();
            if (InstrumentState.isValidPrice(price) && price > 0)
                return price;
            Contract2 contract = order.getContract();
            if (contract == null || contract.getState() == null)
                return 0;
            price = contract.getState().getLastPrice(true);
            return InstrumentState.isValidPrice(price) ? price : 0;
        }

        /**
         * The factor a time range is scaled by: a percentage widens it by that share (50 gives 1.5,
         * -50 gives 0.5); shares and amounts leave it as it is.
         */
        public double calculateTimeRangeFactor(int size)
        {
            if (this != PERCENT)
                return BotParsingUtilities.one();
            return Math.max(0d, 1d + size / 100d);
        }
}
