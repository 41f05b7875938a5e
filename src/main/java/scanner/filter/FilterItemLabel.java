/*
 * A divider heading inside a TripleComboFilterPanel whose title font comes from the owning
 * FilterContainer rather than being fixed.
 */
package scanner.filter;

import java.awt.Component;
import java.awt.Font;

import feature.ui.DividerComponent;

import trader.common.tag.Tag;

class FilterItemLabel extends DividerComponent {
    final TripleComboFilterPanel this$0;
    final FilterContainer owner;

    FilterItemLabel(TripleComboFilterPanel this$0, Tag name, boolean toggled, Component buttonGroup, FilterContainer owner) {
        super(name, toggled, buttonGroup);
        this.this$0 = this$0;
        this.owner = owner;
    }

    /**
     * The owner's font is read on every call, so a change to it is picked up the next time the
     * title is drawn.
     */
    @Override
    protected Font getTitleFont() {
        return owner.getFont();
    }
}
