package feature.futureselector;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The link of an alternative third-level value in the selector's no-futures message: choosing it
 * selects that value in the third combo.
 */
class DefinitionSource implements ActionListener {
    final FutureSelectPanel panel;
    final String value;

    DefinitionSource(FutureSelectPanel panel, String value) {
        this.panel = panel;
        this.value = value;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        FutureSelectPanel.selectThird(panel, value);
    }
}
