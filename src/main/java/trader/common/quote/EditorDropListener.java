package trader.common.quote;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Takes text dropped on the element picker's editor (a symbol dragged from another window): the
 * text replaces the editor's, so the user can confirm it as the underlying of the row.
 */
class EditorDropListener extends DropTargetAdapter {
    final QuoteModel model;
    final JComponent editor;

    EditorDropListener(QuoteModel model, JComponent editor) {
        this.model = model;
        this.editor = editor;
    }

    @Override
    public void drop(DropTargetDropEvent event) {
        Transferable transferable = event.getTransferable();
        if (model.isReadOnly() || !(editor instanceof JTextComponent) || !transferable.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            event.rejectDrop();
            return;
        }
        event.acceptDrop(DnDConstants.ACTION_COPY);
        try {
            String text = (String) transferable.getTransferData(DataFlavor.stringFlavor);
            ((JTextComponent) editor).setText(text == null ? "" : text.trim());
            editor.requestFocusInWindow();
            event.dropComplete(true);
        } catch (java.awt.datatransfer.UnsupportedFlavorException | java.io.IOException e) {
            event.dropComplete(false);
        }
    }
}
