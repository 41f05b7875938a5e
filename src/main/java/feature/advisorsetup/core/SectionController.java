package feature.advisorsetup.core;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JPanel;

import trader.tab.Tab;

import veldaren.wintab.WintabColorSchemaStyle;

/**
 * The panel of an advisor setup section, drawn in the section's colour scheme.
 */
public class SectionController extends JPanel {

    /** Background used while the section shows delayed data. */
    private static final Color PINK = new Color(255, 220, 220);

    /** Lines of text the section's info text is sized for. */
    private static final int TEXT_LINES = 3;

    private final AdvisorSection tabView;

    private final WintabColorSchemaStyle colorSchema;

    protected SectionController(AdvisorSection tabView, WintabColorSchemaStyle colorSchema) {
        this.tabView = tabView;
        this.colorSchema = colorSchema;
        setBackground(colorSchema.background());
        setForeground(colorSchema.foreground());
    }

    /** The section this panel shows. */
    public AdvisorSection getTabView() {
        return tabView;
    }

    /** The tab page the panel is shown in. */
    public Tab getTab() {
        return tabView;
    }

    /** Releases the panel's children. */
    public void destroy() {
        removeAll();
    }

    protected void applyFont(Font font) {
        setFont(font);
        revalidate();
    }

    /** Tints the panel while the section shows delayed data. */
    protected void applyPinkMode(boolean isEnabled) {
        setBackground(isEnabled ? PINK : colorSchema.background());
        repaint();
    }

    /** Shows whether the section is loading its data: a wait cursor while it loads. */
    public void setRefreshing(boolean loading) {
        setCursor(loading ? java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR) : null);
    }

    /** Gives the panel's buttons one size, that of the largest. */
    protected void sizeButtons() {
        Dimension size = new Dimension();
        for (java.awt.Component c : getComponents()) {
            if (c instanceof javax.swing.JButton) {
                Dimension d = c.getPreferredSize();
                size.setSize(Math.max(size.width, d.width), Math.max(size.height, d.height));
            }
        }
        for (java.awt.Component c : getComponents()) {
            if (c instanceof javax.swing.JButton) {
                c.setMinimumSize(size);
                c.setPreferredSize(size);
            }
        }
    }

    /** Lays the panel's content out. */
    public void initLayout() {
        refreshContent();
    }

    /** Lays the panel out again after its content changed. */
    protected void refreshContent() {
        revalidate();
        repaint();
    }

    /** Size of the section's info text: the panel's width, three lines of its font tall. */
    protected Dimension getTextDimension() {
        FontMetrics metrics = getFontMetrics(getFont());
        int width = getWidth() > 0 ? getWidth() : getPreferredSize().width;
        return new Dimension(width, TEXT_LINES * metrics.getHeight());
    }
}
