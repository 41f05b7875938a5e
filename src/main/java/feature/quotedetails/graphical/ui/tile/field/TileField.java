package feature.quotedetails.graphical.ui.tile.field;

import javax.swing.JLabel;

import feature.quotedetails.model.ScanResult;

import jutils.StringUtils;

/**
 * One named value of a tile: the key of its scan result, a caption label and a value label.
 */
public class TileField {

    private final String key;
    private final JLabel caption;
    private final JLabel value = new JLabel(StringUtils.NO_VALUE);

    public TileField(String key, String caption) {
        this.key = key;
        this.caption = new JLabel(caption);
    }

    public String getKey() {
        return key;
    }

    public JLabel getCaption() {
        return caption;
    }

    public JLabel getValue() {
        return value;
    }

    /** Shows the result's display value, or the no-value text when there is none. */
    public void show(ScanResult result) {
        value.setText(result == null ? StringUtils.NO_VALUE : result.getDisplayValue());
        value.setToolTipText(result == null ? null : result.getName());
    }

    public void clear() {
        show(null);
    }
}
