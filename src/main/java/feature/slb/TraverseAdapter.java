package feature.slb;

import java.awt.Component;
import java.awt.Font;

import twslaunch.trader.common.traverse.ComponentVisitor;

/**
 * Walks the SLB panel's components and gives each the owner's font, so the table, buttons and
 * filter row all show in the SLB frame font.
 */
class TraverseAdapter implements ComponentVisitor {
    final SlbPanel panel;
    final SlbPanelLook owner;

    TraverseAdapter( SlbPanel panel, SlbPanelLook owner) {
        this.panel = panel;
        this.owner = owner;
    }

    @Override
    public void visitComponent( Component component) {
        Font font = owner.font();
        if ( font != null && !font.equals( component.getFont())) {
            component.setFont( font);
        }
    }
}
