package feature.quotedetails.graphical.ui.tile.field;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;

import javax.swing.JPanel;

import feature.quotedetails.model.EcsTileData;

/**
 * Holds one tile field in the tile grid, passes model data on to it and shows a loading state.
 */
public class FieldContainer extends JPanel {

    private final Component field;
    private boolean loading;

    public FieldContainer(Component field) {
        super(new BorderLayout());
        this.field = field;
        setOpaque(false);
        add(field, BorderLayout.CENTER);
    }

    public Component getField() {
        return field;
    }

    public boolean isLoading() {
        return loading;
    }

    /** While loading the field is disabled and shows the wait cursor. */
    public void setLoading(boolean loading) {
        this.loading = loading;
        field.setEnabled(!loading);
        setCursor(loading ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
    }

    public void update(EcsTileData data) {
        if (field instanceof FieldTileBase) {
            ((FieldTileBase) field).updateFromModel(data);
        } else if (field instanceof LabelFieldBase) {
            ((LabelFieldBase) field).updateFromModel(data);
        }
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        if (field != null) {
            field.setFont(font);
        }
    }
}
