package jcolumn.composite;

import java.awt.Component;
import java.awt.Font;

import twslaunch.trader.common.traverse.ComponentVisitor;

/**
 * Passes a font set on the composite renderer down to its children. A composite label both
 * records the font and paints with it; other children just take it. The renderer itself is
 * skipped, as its own font is already set.
 */
final class ChildFontVisitor implements ComponentVisitor {
    private final CompositeRenderer owner;
    private final Font font;

    ChildFontVisitor(CompositeRenderer owner, Font font) {
        this.owner = owner;
        this.font = font;
    }

    @Override
    public void visitComponent(Component component) {
        if (component == owner || component == null) {
            return;
        }
        if (component instanceof CompositeColumnLabel) {
            final CompositeColumnLabel label = (CompositeColumnLabel) component;
            // Recorded and painted font are kept paired.
            label.setFont(font);
            label.forceSetFont(font);
        } else {
            component.setFont(font);
        }
    }
}
