package trader.option.combo;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Base of the combo summary rows: a panel laid out by border regions, west for the prices and
 * east for the buttons.
 */
class TransferPosition extends JPanel {

    TransferPosition() {
        super(new BorderLayout());
    }
}
