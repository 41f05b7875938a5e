package pelbetec.order;

import javax.swing.JLabel;

import jclient.PriceType;

import trader.common.tag.Tag;

/**
 * Label of a price field row that names what the entered value means for the selected price
 * type: the primary tag for an absolute price, the secondary tag (an offset) when the price is
 * relative to a market or parent price. Follows the selector.
 */
public class PriceTypeActiveRule extends JLabel {
    private final PriceTypeComboBox selector;
    private Tag primaryTag;
    private Tag secondaryTag;

    public PriceTypeActiveRule(PriceTypeComboBox selector, Tag primaryTag, Tag secondaryTag) {
        this.selector = selector;
        this.primaryTag = primaryTag;
        this.secondaryTag = secondaryTag;
        selector.addActionListener(e -> refresh());
        refresh();
    }

    public void setTags(Tag primaryTag, Tag secondaryTag) {
        this.primaryTag = primaryTag;
        this.secondaryTag = secondaryTag;
        refresh();
    }

    /** Whether the selected price type makes the value an offset. */
    public boolean isRelative() {
        PriceType type = selector.getPriceType();
        return type != null && (type.isMarketPrice() || type == PriceType.PARENT_ORDER_PRICE);
    }

    private void refresh() {
        Tag tag = isRelative() && secondaryTag != null ? secondaryTag : primaryTag;
        setText(tag == null ? "" : tag.getText());
    }
}
