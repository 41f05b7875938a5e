package scanner.filter;

import trader.common.document.NumericRangeDocument;

class IntRangeDocument extends NumericRangeDocument {
    final int minValue;
    final IntField intField;
    /** Whether input is held to the range; on until it is turned off. */
    private boolean checkRange = true;

    IntRangeDocument(IntField intField, int maxLength, boolean requireHash, boolean requireNumeric, int min, int max, int minValue) {
        super(maxLength, requireHash, requireNumeric, min, max);
        this.intField = intField;
        this.minValue = minValue;
    }

    /** Holds input to the range from minValue to the field's maximum, or lets any whole number pass. */
    void setCheckRange(boolean checkRange) {
        this.checkRange = checkRange;
    }

    /**
     * Empty input passes. Other input must lie between minValue and IntField's maximum, not the
     * min and max given to the superclass.
     */
    protected boolean isWithinRange(String proposed) {
        boolean validNum = false;
        try {
            String trimmed = proposed == null ? proposed : proposed.trim();
            if (trimmed == null || trimmed.length() == 0) {
                validNum = true;
            } else {
                // Parsing as a long keeps numbers beyond int range from wrapping. Surrounding
                // whitespace makes the parse fail.
                long l = Long.parseLong(proposed);
                validNum = !checkRange || l >= minValue;
                if (validNum && checkRange) {
                    validNum = l <= IntField.getMaxValue(intField);
                }
            }
        } catch (Exception ex) {
            validNum = false;
        }
        return validNum;
    }
}
