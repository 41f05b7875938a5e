package feature.configure.data_holders;

import java.awt.event.MouseEvent;

import javax.swing.JTextField;

import jutils.StringUtils;

/**
 * Read-only total field of the sell side of the calculator row; its tool tip shows the whole
 * total when it is wider than the field.
 */
class LinkLabel extends JTextField {
    private static final long serialVersionUID = 1L;

    final OrderPriceSizePanel owner;

    LinkLabel(OrderPriceSizePanel owner) {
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
