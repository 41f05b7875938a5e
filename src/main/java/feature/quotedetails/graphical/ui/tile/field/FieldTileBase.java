package feature.quotedetails.graphical.ui.tile.field;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.JPanel;

import feature.quotedetails.model.EcsTileData;
import feature.quotedetails.model.ScanResult;

import jclient.Contract2;

/**
 * A row of tile fields. Each update shows the scan results under the fields' keys, as long as the
 * data's contract passes the row's state test; otherwise the fields are cleared.
 */
public class FieldTileBase extends JPanel {

    private final Predicate<Contract2> state;
    private final List<TileField> fields;

    public FieldTileBase(Predicate<Contract2> state, List<? extends TileField> fields) {
        super(new GridLayout(0, 2));
        this.state = state;
        this.fields = Collections.unmodifiableList(new ArrayList<>(fields));
        setOpaque(false);
        for (TileField field : this.fields) {
            add(field.getCaption());
            add(field.getValue());
        }
    }

    /**
     * A row whose values belong to one kind of leg (e.g. the underlying); the captions say which
     * in their tooltip.
     */
    public FieldTileBase(Predicate<Contract2> state, List<? extends TileField> fields, trader.common.tag.Tag legVirtualType) {
        this(state, fields);
        this.legVirtualType = legVirtualType;
        if (legVirtualType != null) {
            for (TileField field : this.fields) {
                field.getCaption().setToolTipText(legVirtualType.getText());
            }
        }
    }

    private trader.common.tag.Tag legVirtualType;

    /** The kind of leg the row's values belong to; null for the contract itself. */
    public trader.common.tag.Tag getLegVirtualType() {
        return legVirtualType;
    }

    public List<TileField> getFields() {
        return fields;
    }

    protected void updateFromModel(EcsTileData data) {
        Contract2 contract = data == null ? null : data.getDefaultContract();
        if (contract == null || !state.test(contract)) {
            fields.forEach(TileField::clear);
            return;
        }
        Map<String, ScanResult> results = data.getDefaultEcsMap();
        for (TileField field : fields) {
            field.show(results.get(field.getKey()));
        }
    }
}
