package jcolumn.adjusted;

import java.awt.Rectangle;

import veldaren.JTSCombo;
import veldaren.table.EditorComponent;

/**
 * The hot list side of an adjustable column's combo: a value picked from the list is put into the
 * combo, and the list opens where the combo is.
 */
class ComboEditorSupport implements EditorComponent<String> {
    private final ComboEditorInitializer initializer;
    private final JTSCombo<?> combo;

    ComboEditorSupport(ComboEditorInitializer initializer, JTSCombo<?> combo) {
        this.initializer = initializer;
        this.combo = combo;
    }

    @Override
    public void value(String value) {
        combo.value(value == null ? "" : value);
    }

    @Override
    public void requestFocus() {
        combo.requestFocus();
    }

    @Override
    public Rectangle getBounds() {
        return combo.getBounds();
    }

    @Override
    public boolean openOnSingleClick() {
        return combo.openOnSingleClick();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + initializer.column + "]";
    }
}
