package com.ib.jolt.gui.components;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Builds a panel in one expression: pick a layout (horizontal or vertical box, left or centred
 * flow, border), then set transparency and an empty border and add the components.
 */
public final class PanelBuilder {

    private final JPanel panel;

    private PanelBuilder(LayoutManager layout) {
        panel = new JPanel(layout);
    }

    private PanelBuilder(int boxAxis) {
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, boxAxis));
    }

    /** Components side by side. */
    public static PanelBuilder boxX() {
        return new PanelBuilder(BoxLayout.X_AXIS);
    }

    /** Components one under the other. */
    public static PanelBuilder boxY() {
        return new PanelBuilder(BoxLayout.Y_AXIS);
    }

    public static PanelBuilder flowLeft(int hgap, int vgap) {
        return new PanelBuilder(new FlowLayout(FlowLayout.LEFT, hgap, vgap));
    }

    public static PanelBuilder flowCenter(int hgap, int vgap) {
        return new PanelBuilder(new FlowLayout(FlowLayout.CENTER, hgap, vgap));
    }

    /** A transparent panel with a border layout. */
    public static PanelBuilder transparentBorderPanel() {
        return new PanelBuilder(new BorderLayout()).transparent();
    }

    /** The panel paints no background. */
    public PanelBuilder transparent() {
        panel.setOpaque(false);
        return this;
    }

    /** The same empty border on every side. */
    public PanelBuilder emptyBorder(int size) {
        return emptyBorder(size, size, size, size);
    }

    public PanelBuilder emptyBorder(int top, int left, int bottom, int right) {
        panel.setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
        return this;
    }

    /** Adds the components in order; null entries are skipped. */
    public PanelBuilder add(Component... components) {
        for (Component c : components) {
            if (c != null) {
                panel.add(c);
            }
        }
        return this;
    }

    public JPanel build() {
        return panel;
    }
}
