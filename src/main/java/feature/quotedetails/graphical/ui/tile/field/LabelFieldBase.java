package feature.quotedetails.graphical.ui.tile.field;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.JLabel;

import feature.quotedetails.model.EcsTileData;
import feature.quotedetails.model.ScanResult;

import jclient.Contract2;

import jutils.StringUtils;

/**
 * A label of a tile showing the scan results under its keys, joined by a space, while the data's
 * contract passes the label's test; otherwise the label is cleared. The text given at creation is
 * the label's tooltip.
 */
public class LabelFieldBase extends JLabel {

    private final Predicate<Contract2> applicable;
    private final List<String> keys;

    public LabelFieldBase(String text, Predicate<Contract2> applicable, String... keys) {
        super(StringUtils.EMPTY);
        this.applicable = applicable;
        this.keys = keys == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(Arrays.asList(keys)));
        setToolTipText(text);
        setOpaque(false);
    }

    /** The keys of the scan results the label shows. */
    public List<String> getKeys() {
        return keys;
    }

    /** Whether the contract is one the label shows values for. */
    public boolean isApplicable(Contract2 contract) {
        return contract != null && (applicable == null || applicable.test(contract));
    }

    protected void updateFromModel(EcsTileData data) {
        Contract2 contract = data == null ? null : data.getDefaultContract();
        if (!isApplicable(contract)) {
            setText(StringUtils.EMPTY);
            return;
        }
        Map<String, ScanResult> results = data.getDefaultEcsMap();
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            ScanResult result = results == null ? null : results.get(key);
            String value = result == null ? null : result.getDisplayValue();
            if (!StringUtils.isEmpty(value)) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(value);
            }
        }
        setText(text.toString());
    }
}
