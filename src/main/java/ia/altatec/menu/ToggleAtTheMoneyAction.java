/*
 * Flips the show-at-the-money flag and fires the term-structure event.
 */
package ia.altatec.menu;

import ia.altatec.AltaTecContent;
import ia.altatec.model.AltaTecPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleAtTheMoneyAction implements ActionListener {
    final ChartPopupMenu outer;

    ToggleAtTheMoneyAction(ChartPopupMenu outer) {
        this.outer = outer;
    }

    @Override public void actionPerformed(ActionEvent e) {
        AltaTecContent content = ChartPopupMenu.getModel(outer).getContent();
        // The event is fired after the flag is written, so listeners read the new value.
        content.setShowAtTheMoney(!ChartPopupMenu.getModel(outer).getContent().isShowAtTheMoney());
        ChartPopupMenu.getModel(outer).fireEvent(AltaTecPanel.EVENT_TERM_STRUCT);
    }
}
