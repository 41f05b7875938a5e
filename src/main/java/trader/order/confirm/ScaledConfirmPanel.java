package trader.order.confirm;

import java.awt.Dimension;

import feature.font.FontType;

/**
 * The row below an order of the exit strategy confirmation when no button row of its own is
 * shown: a gap one label high at the dialog's font size.
 */
@SuppressWarnings("serial")
class ScaledConfirmPanel extends ConfirmPanelBase {
    private final FontType fontType;

    ScaledConfirmPanel(FontType fontType) {
        super(false);
        this.fontType = fontType;
        setOpaque(false);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if (fontType != null) {
            size.height = Math.max(size.height, fontType.getLabelHeight());
        }
        return size;
    }

    @Override
    public Dimension getMaximumSize() {
        Dimension size = super.getMaximumSize();
        size.height = getPreferredSize().height;
        return size;
    }
}
