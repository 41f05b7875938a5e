package jalrorio;

import jsecdef.DerivativeCacheEntry;
import jsecdef.SecdefResponse;

/**
 * The server's confirmation of a combo's legs, read from the definition answer of the combo: the
 * combo's definition, the price type the server prices it in (tag 423, 0 when the answer names
 * none) and the number of legs it confirmed (tag 555).
 */
public class LegConfirmResponse {

    /** Tag of the price type of a definition. */
    public static final int PRICE_TYPE = 423;
    /** Tag of the number of legs of a definition. */
    public static final int LEG_COUNT = 555;

    private final DerivativeCacheEntry definition;
    private final int priceType;
    private final int legCount;

    public LegConfirmResponse(SecdefResponse response) {
        this.definition = response == null ? DerivativeCacheEntry.EMPTY : response.getResult();
        this.priceType = readInt(definition.getField(PRICE_TYPE));
        this.legCount = readInt(definition.getField(LEG_COUNT));
    }

    private static int readInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public DerivativeCacheEntry getDefinition() {
        return definition;
    }

    /** The price type the server gave, 0 when it gave none. */
    public int getPriceType() {
        return priceType;
    }

    public boolean hasPriceType() {
        return priceType != 0;
    }

    /** The number of legs the server confirmed, 0 when it named none. */
    public int getLegCount() {
        return legCount;
    }

    @Override
    public String toString() {
        return "LegConfirmResponse[" + definition.getConid() + " priceType=" + priceType + " legs=" + legCount + "]";
    }
}
