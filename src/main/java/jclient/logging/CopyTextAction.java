/*
 * Copies the full text of the calculator's text area to the system clipboard when the Tags.COPY
 * action is performed.
 */
package jclient.logging;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tags;

class CopyTextAction extends ActionBase {
    public CopyTextAction(CellValueCalculator calculator) {
        super(Tags.COPY);
        owner = calculator;
    }

    @Override
    public void perform(ActionEvent evt) {
        final StringSelection text = new StringSelection(
                CellValueCalculator.getTextArea(owner).getText());
        final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // The selection is passed as both the contents and the clipboard owner, so no separate
        // owner object is needed.
        clipboard.setContents(text, text);
    }

    final CellValueCalculator owner;
}
