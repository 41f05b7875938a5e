package feature.quotedetails.graphical.ui.tile.field;

import javax.swing.JLabel;

import feature.quotedetails.model.ScanResult;

import jutils.StringUtils;

/**
 * A tile value with a secondary line under it, taken from the result's second data point.
 */
public class TileFieldData extends TileField {

    private final JLabel secondary = new JLabel(StringUtils.EMPTY);

    public TileFieldData(String key, String caption) {
        super(key, caption);
    }

    public JLabel getSecondary() {
        return secondary;
    }

    @Override
    public void show(ScanResult result) {
        super.show(result);
        boolean hasSecond = result != null && result.getDataPoints().size() > 1;
        secondary.setText(hasSecond ? result.getDisplayValue(1) : StringUtils.EMPTY);
    }
}
