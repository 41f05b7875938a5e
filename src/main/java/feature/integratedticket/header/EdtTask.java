package feature.integratedticket.header;

import java.text.DecimalFormat;

import jclient.InstrumentState;

/**
 * Header column of an amount, such as a size or volume, shown through its own number format.
 * Double.MAX_VALUE from getValue means no amount and shows as blank.
 */
abstract class EdtTask extends PatternMatch {

    private final DecimalFormat amountFormat;

    EdtTask(String label, String columnName, DecimalFormat amountFormat, int horizontalAlign) {
        super(label, columnName, horizontalAlign);
        this.amountFormat = amountFormat;
    }

    /** The amount to show for the data. */
    protected abstract double getValue(InstrumentState data);

    @Override
    protected boolean updateFromSnapshot(InstrumentState data) {
        double value = getValue(data);
        if (Double.isNaN(value) || value == Double.MAX_VALUE) {
            return setValue("");
        }
        synchronized (amountFormat) {
            return setValue(amountFormat.format(value));
        }
    }
}
