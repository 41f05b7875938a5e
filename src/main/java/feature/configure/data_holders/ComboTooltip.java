package feature.configure.data_holders;

import java.awt.event.MouseEvent;

import javax.swing.JTextField;

import jutils.StringUtils;

/**
 * Read-only total field of the buy side of the calculator row. The total may be wider than the
 * field, so its tool tip shows the whole text.
 */
class ComboTooltip extends JTextField {
    private static final long serialVersionUID = 1L;

    final OrderPriceSizePanel owner;

    ComboTooltip(OrderPriceSizePanel owner) {
        super();
        this.owner = owner;
        setToolTipText(StringUtils.EMPTY);
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        String text = getText();
        return StringUtils.isEmpty(text) ? super.getToolTipText(event) : text;
    }
}
