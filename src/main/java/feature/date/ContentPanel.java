package feature.date;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * The outer panel of a calendar panel. It follows the calendar's enabled state, and paints with
 * the calendar's base color when made opaque.
 */
class ContentPanel extends JPanel {
    final CalendarPanel panel;

    ContentPanel(CalendarPanel panel) {
        this.panel = panel;
    }

    @Override
    public Color getBackground() {
        Color base = panel == null ? null : panel.getBaseColor();
        return base != null ? base : super.getBackground();
    }

    @Override
    public boolean isEnabled() {
        return panel == null ? super.isEnabled() : panel.isEnabled();
    }
}
