package com.ib.jolt.gui.components;

import com.ib.jolt.gui.fonts.FontTypeIf;

/**
 * The content panel of a {@link BasicDialog}. The dialog takes its font from the panel's font type
 * and attaches itself to the panel once it is built.
 *
 * @param <T> the concrete content type
 */
public abstract class BasicDialogContent<T extends BasicDialogContent<T>> extends FontTypePanel {

    private static final long serialVersionUID = 1L;

    private transient BasicDialog<T> dialog;

    protected BasicDialogContent(FontTypeIf fontType) {
        super(fontType);
    }

    /** The dialog that shows this content; null until the dialog is built. */
    public BasicDialog<T> getDialog() {
        return dialog;
    }

    /** Called by the dialog builder when the dialog around this content is made. */
    public void setDialog(BasicDialog<T> dialog) {
        this.dialog = dialog;
    }
}
