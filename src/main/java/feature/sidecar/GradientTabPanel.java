/*
 * Tab strip for a sidecar list: a panel that holds an optional toggle button (or a spacer of the
 * same width) and the owner's highlight label. It is painted with a solid band that fades into the
 * owner's background. The band colour comes from the owner's highlight colors, indexed by state,
 * which starts at the resting value from computeState. A PanelMouseListener shared by the panel,
 * label and button reads and changes that state through the static helpers, and SidecarAnimator
 * uses them to step it back down.
 */
package feature.sidecar;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import scanner.sidecar.vehicle.HighlightLabel;
import scanner.sidecar.vehicle.HighlightSpec;
import scanner.sidecar.vehicle.ToggleButton;

import trader.common.ComponentUtils;

public class GradientTabPanel extends JPanel {
    final SidecarListPanel owner;
    private final boolean enabled;
    private final boolean withButton;
    private int buttonWidth;
    private boolean hovered = false;
    // Index into the owner's highlight colors
    private int state;

    /**
     * With the gate flags unset, the resting state is 2 for an enabled panel and 0 otherwise; with
     * them set, it is 1 or 0.
     */
    private int computeState() {
        int[] gateFlags = ListBaseSidecarWindow.getGateFlags();
        int resting = this.enabled ? 1 : 0;
        if (gateFlags == null) {
            resting = resting != 0 ? 2 : 0;
        }
        return resting;
    }

    public GradientTabPanel(SidecarListPanel o, LayoutManager layout, boolean isselected, boolean isenabled, boolean isTickable, String name, String desc, ActionListener listener, ActionListener buttonAction, HighlightSpec ref) {
        super(layout);
        int[] gateFlags = ListBaseSidecarWindow.getGateFlags();
        this.owner = o;
        // enabled takes isselected and withButton takes isenabled; the first drives the resting
        // state and the second drives hasButton.
        this.enabled = isselected;
        this.withButton = isenabled;
        setOpaque(false);
        ToggleButton btn = SidecarListPanel.measurerOf(o);
        int spacerWidth = btn.getPreferredSize().width;
        // buttonWidth stays 0 when the gate flags are set, so the band then starts 3 px from the
        // left edge.
        if (gateFlags == null) {
            this.buttonWidth = spacerWidth;
            if (isenabled) {
                add(btn);
            } else {
                // The spacer matches the button's width, so labels line up with those of tabs that
                // have a button.
                spacerWidth = btn.getPreferredSize().width;
                add(ComponentUtils.createSpacer(spacerWidth));
            }
        } else {
            add(ComponentUtils.createSpacer(spacerWidth));
        }
        btn.addActionListener(buttonAction);
        btn.setVisible(false);
        HighlightLabel lbl = o.createLabel(name, listener, isTickable, desc);
        lbl.setHighlight(ref);
        add(lbl);
        // One listener goes on all three components, so hovering the label or the button counts as
        // hovering the panel.
        PanelMouseListener cStateListener = new PanelMouseListener(this, btn);
        addMouseListener(cStateListener);
        lbl.addMouseListener(cStateListener);
        btn.addMouseListener(cStateListener);
        // Set last, since computeState reads the enabled field assigned above.
        this.state = computeState();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        paintGradient((Graphics2D) g, SidecarListPanel.getHighlightColors()[this.state]);
    }

    private void paintGradient(Graphics2D g, Color c) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Example: with a width of 200 and a buttonWidth of 20, the solid band runs from x 23 to
        // 123 and the fade runs from x 100 to 200 into the owner's background.
        int gradientWidth = getWidth() / 2;
        int height = getHeight();
        g.setColor(c);
        int gradientOffset = this.buttonWidth + 3;
        g.fillRect(gradientOffset, 0, getWidth() - gradientWidth, height);
        g.setPaint(new GradientPaint((float) (getWidth() - gradientWidth), 0.0f, c, (float) getWidth(), 0.0f, owner.getBackgroundColor()));
        g.fillRect(getWidth() - gradientWidth, 0, getWidth(), height);
    }

    static boolean hasButton(GradientTabPanel panel) {
        return panel.withButton;
    }

    static boolean isHovered(GradientTabPanel panel) {
        return panel.hovered;
    }

    static boolean setHovered(GradientTabPanel panel, boolean hovered) {
        panel.hovered = hovered;
        return hovered;
    }

    static int getState(GradientTabPanel panel) {
        return panel.state;
    }

    static int incrementState(GradientTabPanel panel) {
        int i = panel.state + 1;
        panel.state = i;
        return i;
    }

    static int resolveState(GradientTabPanel panel) {
        return panel.computeState();
    }

    static int decrementState(GradientTabPanel panel) {
        int i = panel.state - 1;
        panel.state = i;
        return i;
    }
}
