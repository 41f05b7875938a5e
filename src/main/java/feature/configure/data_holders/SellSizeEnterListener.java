package feature.configure.data_holders;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keys of the sell size field: Enter runs the sell calculation, as the sell button does.
 */
class SellSizeEnterListener extends KeyAdapter {
    final OrderPriceSizePanel owner;

    SellSizeEnterListener(OrderPriceSizePanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            OrderPriceSizePanel.getSellAction(owner).actionPerformed(
                new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, KeyEvent.getKeyText(e.getKeyCode())));
        }
    }
}
