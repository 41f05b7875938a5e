package jtable.basic;

import java.awt.Color;

/** The ways a row is drawn: normally, dimmed as a hint, or with its values hidden. */
public enum HintTextRenderer implements RowRenderer {
    /** Plain text; the cells may be edited. */
    DEFAULT(null, true, true),
    /** Same as DEFAULT. */
    NORMAL(null, true, true),
    /** Highlighted as active; the cells may be edited. */
    ACTIVE(new Color(0, 102, 204), true, true),
    /** Grey hint text; the cells may not be edited. */
    INACTIVE(Color.GRAY, false, true),
    /** The values are hidden and the cells may not be edited. */
    EMPTY(Color.GRAY, false, false),
    /** Values shown but nothing may be edited. */
    NONE(null, false, true);

    private final Color color;
    private final boolean editable;
    private final boolean values;

    HintTextRenderer(Color color, boolean editable, boolean values) {
        this.color = color;
        this.editable = editable;
        this.values = values;
    }

    @Override
    public Color getForeground(Color normal) {
        return color == null ? normal : color;
    }

    @Override
    public boolean isEditable() {
        return editable;
    }

    @Override
    public boolean showsValues() {
        return values;
    }
}
