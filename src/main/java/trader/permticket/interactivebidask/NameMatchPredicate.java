package trader.permticket.interactivebidask;

import java.awt.Font;

import javax.swing.JComponent;

import feature.ui.ESGDisplayConfig;
import feature.ui.TooltipPolicy;

/**
 * The tooltip of a tag: an interactive tooltip anchored at the tag, drawn in the tag's font.
 */
class NameMatchPredicate extends ESGDisplayConfig {
    final BidAskTags tags;

    NameMatchPredicate(BidAskTags tags, JComponent anchor, TooltipPolicy policy, JComponent... targets) {
        super(anchor, policy, targets);
        this.tags = tags;
    }

    /** Follows the font of the tag's font type. */
    @Override
    public Font getFont() {
        return tags == null ? super.getFont() : tags.getFontType().font();
    }
}
