package feature.algotrader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Preview button: checks the order and opens its confirmation preview.
 */
class PreviewAction implements ActionListener {

    private final AlgoOrderPanel panel;

    PreviewAction(AlgoOrderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AlgoOrderPanel.preview(panel);
    }
}
