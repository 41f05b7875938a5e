package feature.configure.data_holders;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keys of the buy size field: Enter runs the buy calculation, as the buy button does.
 */
class BuySizeEnterListener extends KeyAdapter {
    final OrderPriceSizePanel owner;

    BuySizeEnterListener(OrderPriceSizePanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            OrderPriceSizePanel.getBuyAction(owner).actionPerformed(
                new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, KeyEvent.getKeyText(e.getKeyCode())));
        }
    }
}
