package feature.integratedticket.header;

import java.awt.Color;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jclient.InstrumentState;

/**
 * One column of the ticket header: a caption over a value. update decides whether the column is
 * shown for the data and copies the value from the snapshot; setValue reports whether the shown
 * text changed.
 */
abstract class PatternMatch {

    private static final DecimalFormat PRICE_FORMAT = new DecimalFormat("#,##0.00######");

    private final String label;
    private final String columnName;
    private final int horizontalAlign;
    private final JLabel captionLabel;
    private final JLabel valueLabel;
    private String text = "";
    private boolean shown = true;

    PatternMatch(String label, String columnName, int horizontalAlign) {
        this.label = label;
        this.columnName = columnName;
        this.horizontalAlign = horizontalAlign;
        this.captionLabel = new JLabel(label, SwingConstants.CENTER);
        this.valueLabel = new JLabel(" ");
        styleLabel(this.valueLabel);
    }

    public String getLabel() {
        return label;
    }

    public String getColumnName() {
        return columnName;
    }

    public JLabel getCaptionLabel() {
        return captionLabel;
    }

    public JLabel getValueLabel() {
        return valueLabel;
    }

    public String getText() {
        return text;
    }

    public boolean isShown() {
        return shown;
    }

    /** Aligns the value label as the column asks; subclasses may style it further. */
    protected void styleLabel(JLabel label) {
        label.setHorizontalAlignment(horizontalAlign);
    }

    /** Whether the column has something to show for the data; by default when a quote is there. */
    protected boolean isVisible(InstrumentState data) {
        return data.hasQuote();
    }

    /**
     * Shows or hides the column for the data and copies its value; true when the column changed.
     */
    public boolean update(InstrumentState data) {
        boolean visible = isVisible(data);
        boolean changed = visible != shown;
        shown = visible;
        captionLabel.setVisible(visible);
        valueLabel.setVisible(visible);
        if (!visible) {
            return setValue("") || changed;
        }
        return updateFromSnapshot(data) || changed;
    }

    /** Copies the column's value from the data's snapshot; by default the last price. */
    protected boolean updateFromSnapshot(InstrumentState data) {
        return setValue(data.getSnapshot().getLastPrice());
    }

    /** Shows a price; an unset value (NaN or Double.MAX_VALUE) shows as blank. */
    protected boolean setValue(double value) {
        if (Double.isNaN(value) || value == Double.MAX_VALUE || value == -Double.MAX_VALUE) {
            return setValue("");
        }
        synchronized (PRICE_FORMAT) {
            return setValue(PRICE_FORMAT.format(value));
        }
    }

    /** Shows the text; returns whether it differs from what was shown. */
    protected boolean setValue(String value) {
        String newText = value == null ? "" : value;
        if (newText.equals(text)) {
            return false;
        }
        text = newText;
        valueLabel.setText(newText.isEmpty() ? " " : newText);
        return true;
    }

    /** Colours the value text. */
    protected void setValueColor(Color color) {
        valueLabel.setForeground(color);
    }
}
