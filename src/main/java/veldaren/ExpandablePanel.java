package veldaren;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A panel with a header that is always shown and a body shown only while the panel is expanded.
 * The header carries the expand and collapse icon the config asks for.
 */
public class ExpandablePanel extends JPanel {

    protected final ExpandablePanelConfig config;
    private final ExpansionModel model;
    private final JPanel header = new JPanel();
    private final JPanel body = new JPanel();
    private final JLabel icon = new JLabel();
    private final JPanel headerRow = new JPanel(new BorderLayout());
    private final java.awt.Color headerFg = header.getForeground();

    public ExpandablePanel(ExpansionModel model, ExpandablePanelConfig config, Font font) {
        super(new BorderLayout());
        this.model = model;
        this.config = config;
        headerRow.setOpaque(false);
        headerRow.add(header, BorderLayout.CENTER);
        if (config.showExpnadCollapseIcon()) {
            boolean left = config.expnadCollapseIconAppearance() == ISpringExpandablePanelConfig.ExpandCollapseAppearance.LEFT;
            headerRow.add(icon, left ? BorderLayout.WEST : BorderLayout.EAST);
        }
        header.setOpaque(false);
        body.setOpaque(false);
        if (config.msgBg() != null) {
            headerRow.setOpaque(true);
            headerRow.setBackground(config.msgBg());
        }
        if (config.showExpandCollapseBorder() && config.lineColorBg() != null) {
            headerRow.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, config.lineColorBg()));
        }
        if (config.colorBg() != null) {
            setBackground(config.colorBg());
        }
        if (font != null) {
            setFont(font);
        }
        add(headerRow, BorderLayout.NORTH);
        add(body, BorderLayout.CENTER);
        model.addChangeListener(e -> expansionChanged());
        updateState();
    }

    public JPanel getHeaderPanel() {
        return header;
    }

    public JPanel getBodyPanel() {
        return body;
    }

    /** The header row: the header panel with the expand and collapse icon. */
    protected JPanel getHeaderRow() {
        return headerRow;
    }

    public ExpansionModel getExpansionModel() {
        return model;
    }

    public boolean isExpanded() {
        return model.isExpanded();
    }

    public void setExpanded(boolean expanded) {
        model.setExpanded(expanded);
    }

    /** Expands a collapsed panel and collapses an expanded one. */
    public void toggleExpanded() {
        model.toggle();
    }

    private void expansionChanged() {
        updateState();
        if (model.isExpanded()) {
            onOpen();
            if (config.supportsAutoScrollToVisible()) {
                SwingUtilities.invokeLater(() -> scrollRectToVisible(new Rectangle(0, 0, getWidth(), getHeight())));
            }
        }
    }

    /** Called after the panel opened. */
    public void onOpen() {
        refresh();
    }

    /** Lays the panel out and repaints it. */
    public void refresh() {
        revalidate();
        repaint();
    }

    /** Shows or hides the body and sets the icon and header text color for the state. */
    protected void updateState() {
        boolean expanded = model.isExpanded();
        body.setVisible(expanded);
        icon.setIcon(expanded ? config.expandedIcon() : config.collapsedIcon());
        icon.setVisible(config.showExpnadCollapseIconAlways() || !expanded);
        if (config.openLabelFg() != null) {
            header.setForeground(expanded ? config.openLabelFg() : headerFg);
        }
        revalidate();
        repaint();
    }

    /** Shows the hover background, for a collapsed panel only when the config says so. */
    protected void setHeaderHover(boolean hover) {
        boolean allowed = !config.highlightCollapsedOnly() || !model.isExpanded();
        java.awt.Color color = hover && allowed ? config.msgHooverBg() : config.msgBg();
        if (color != null) {
            headerRow.setOpaque(true);
            headerRow.setBackground(color);
        }
        if (hover && !config.showExpnadCollapseIconAlways()) {
            icon.setVisible(true);
        } else if (!hover) {
            icon.setVisible(config.showExpnadCollapseIconAlways() || !model.isExpanded());
        }
        headerRow.repaint();
    }
}
