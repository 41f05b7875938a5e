/*
 * Maps each Investment$Type ordinal to a case number: VAL (0) to 1, PCT (1) to 3 and ABSOLUTE_VAL
 * (2) to 2, while CASH, MUTUAL_FUND and COMMODITY stay 0.
 */
package portfolio.model;

/**
 * Maps {@link Investment$Type} constants to switch case indices.
 */
class InvestmentTypeMapping {
    static final int[] typeCases = new int[Investment$Type.values().length];

    static {
        try {
            typeCases[Investment$Type.VAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            typeCases[Investment$Type.ABSOLUTE_VAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            typeCases[Investment$Type.PCT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
