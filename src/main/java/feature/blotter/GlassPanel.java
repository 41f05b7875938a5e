/*
 * A transparent panel that takes over its owner frame's glass pane while it is shown and passes
 * mouse-wheel events on through a forwarder built with the owner.
 */
package feature.blotter;

import java.awt.Component;

import javax.swing.JPanel;

import trader.tab.TabWindow;

class GlassPanel extends JPanel {

    final BlotterModel owner;
    private final Component component;
    private Component savedGlassPane;

    public GlassPanel(BlotterModel owner, Component component) {
        super();
        this.owner = owner;
        this.component = component;
        setOpaque(false);
        addMouseWheelListener(new GlassPanelWheelForwarder(this, owner));
    }

    @Override
    public void setVisible(boolean isVisible) {
        boolean enabled = BlotterManager.isEnabled();

        // When hiding, put back the glass pane that was replaced on show
        if (enabled && !isVisible && isVisible() && savedGlassPane != null) {
            owner.getFrame().setGlassPane(savedGlassPane);
        }

        if (isVisible) {
            TabWindow window = owner.getFrame();
            if (enabled) {
                if (window.getGlassPane() != this) {
                    savedGlassPane = owner.getFrame().getGlassPane();
                }
                window = owner.getFrame();
            }

            window.setGlassPane(this);
        }

        super.setVisible(isVisible);
    }

    /**
     * Package-level accessor for the component given at construction.
     */
    static Component getComponent(GlassPanel panel) {
        return panel.component;
    }

}
