package feature.blotter;

import java.text.DecimalFormat;

/**
 * Percent spinner whose editor shows and parses values with the given decimal format.
 */
class DecimalPercentField extends PercentField {

    DecimalPercentField(final double min, final double max, final double stepSize,
                        final DecimalFormat decimalFormat) {
        super(min, max, stepSize);
        final NumberEditor editor = new NumberEditor(this, decimalFormat.toPattern());
        // The pattern alone loses the symbols, so the separators of the given format are copied too.
        editor.getFormat().setDecimalFormatSymbols(decimalFormat.getDecimalFormatSymbols());
        setEditor(editor);
    }
}
