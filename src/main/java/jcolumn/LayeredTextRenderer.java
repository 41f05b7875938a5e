/*
 * Renders a table cell as three panels inside one main panel: a left panel laid out as a
 * horizontal box, a left-aligned centre panel and a right-aligned right panel, placed west, centre
 * and east. Callers clear the panels, add labels whose alignment picks the panel, then set
 * colours, bounds and layout. setTickDotState stores the dot's colour, location and provider, and
 * renderTickDot then puts the shared dot label at the front of the left panel or removes it. Many
 * methods branch on Column's release and debug flags.
 */
package jcolumn;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import feature.search.recorder.RecordableComponent;
import veldaren.layout.LineLayout;
import veldaren.layout.LineScaleAwareLayout;
import veldaren.layout.LineScaleAwareLayout.Alignment;
import veldaren.layout.LineScaleAwareLayout;
import veldaren.layout.LineScaleAwareLayout.Type;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import qmor.tickdot.TickDotLocation;
import qmor.tickdot.TickDotProvider;
import trader.common.SwingUtil;

@SuppressWarnings("UnusedDeclaration")
public class LayeredTextRenderer implements CellRenderer, RecordableComponent {

    /**
     * The logger
     */
    private final static Logger LOGGER = LogManager.getLogger(LayeredTextRenderer.class);
    public static final int PANEL_GAP = 5;
    public static final int ROW_GAP = 5;
    public static final int ICON_GAP = 10;
    /**
     * mainPanel is what panel() hands out; the three sub-panels hold every label added.
     */
    private final JPanel mainPanel;
    private final JPanel rightPanel;
    private final JPanel leftPanel;
    private final JPanel centerPanel;
    private final JComponent parentComponent;
    /**
     * One label reused for every tick dot; its UI draws the dot from the location and colour held
     * below.
     */
    private final JLabel tickDotLabel;

    /**
     * NONE until setTickDotState is called; renderTickDot and hasTickDotState read it.
     */
    private TickDotLocation tickDotLocation = TickDotLocation.NONE;
    private Color tickDotColor;
    private TickDotProvider tickDotRenderer;

    public LayeredTextRenderer(JComponent parent) {
        this(parent, null);
    }

    /**
     * Builds the panels once; parentComponent supplies the font and colours of each label added
     * later, so addText and addPanel throw a NullPointerException if it is null.
     */
    public LayeredTextRenderer(final JComponent parentComponent, final MultiTextRenderer.IconRenderStyle style) {

        this.parentComponent = parentComponent;

        mainPanel = new ToolTipPanel(this);
        mainPanel.setLayout(new BorderLayout(0, 0));

        // createLeftPanel runs while this constructor is still executing, so an overriding
        // subclass sees its own fields unset; the X-axis box layout then replaces whatever layout
        // the returned panel had.
        leftPanel = createLeftPanel(style);
        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.X_AXIS));

        rightPanel = new JPanel();
        rightPanel.setLayout(new LineScaleAwareLayout(1, LineScaleAwareLayout.Type.REGULAR,
                LineScaleAwareLayout.Alignment.RIGHT));
        centerPanel = new JPanel();
        centerPanel.setLayout(new LineScaleAwareLayout(1, LineScaleAwareLayout.Type.REGULAR,
                LineScaleAwareLayout.Alignment.LEFT));

        mainPanel.add(leftPanel, BorderLayout.WEST);
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        mainPanel.add(rightPanel, BorderLayout.EAST);

        // The dot label is fixed at 10 by 10 pixels and given one character of text;
        // TickDotLabelUI paints it.
        tickDotLabel = new JLabel();
        tickDotLabel.setUI(new TickDotLabelUI(this));
        Dimension d = new Dimension(10, 10);
        tickDotLabel.setMinimumSize(d);
        tickDotLabel.setPreferredSize(d);
        tickDotLabel.setSize(d);
        tickDotLabel.setText(".");
    }

    /**
     * Hook for subclasses to supply a different left panel; the style is ignored here.
     */
    protected ToolTipPanel createLeftPanel(final MultiTextRenderer.IconRenderStyle style) {
        return new ToolTipPanel(this);
    }

    /**
     * Outside release builds, true exactly when the left panel holds an odd number of components,
     * so 3 gives true and 2 false; in release builds, true when any panel holds something.
     */
    @Override
    public boolean hasCustomFields() {
        if (!Column.isRelease()) {
            return (leftPanel.getComponentCount() & 1) != 0;
        }
        return ((leftPanel.getComponentCount() > 0) || (rightPanel.getComponentCount() > 0) ||
                (centerPanel.getComponentCount() > 0));
    }

    /**
     * Release builds also count a stored location other than NONE; other builds look only for a
     * visible provider.
     */
    @Override
    public boolean hasTickDotState() {
        if (!Column.isRelease()) {
            return tickDotRenderer != null && tickDotRenderer.isVisible();
        }
        return (tickDotLocation != TickDotLocation.NONE) || tickDotRenderer != null && tickDotRenderer.isVisible();
    }

    /**
     * True when the parent is a label with non-empty text and some left-panel label shows the same
     * text, such as Buy in both; debug mode only checks that the parent is a label.
     */
    public boolean hasDuplicateText() {

        final boolean debug = Column.isDebugMode();
        boolean hasDuplicate = false;
        if(debug) {
            return parentComponent instanceof JLabel;
        }
        if(parentComponent instanceof JLabel) {
            if (StringUtils.isNotEmpty(((JLabel) parentComponent).getText())) {
                // look for a left label showing the same text
                final String text = ((JLabel) parentComponent).getText();
                for (int i = 0; i < leftPanel.getComponentCount(); i++) {
                    Component component = leftPanel.getComponent(i);
                    if (component instanceof JLabel && text.equals(((JLabel) component).getText())) {
                        hasDuplicate = true;
                        break;
                    }
                }
            }
        }
        return hasDuplicate;
    }

    /**
     * The border goes on the main panel, so it frames all three sub-panels.
     */
    @Override
    public void setBorder(Border border) {
        if(!Column.isDebugMode() && mainPanel == null) {
            return;
        }
        mainPanel.setBorder(border);
    }

    /**
     * Clears panels and adds no text; debug mode clears just the left panel. Subclasses that show
     * the text add it themselves.
     */
    @Override
    public void setText(String txt) {
        if(Column.isDebugMode()) {
            leftPanel.removeAll();
            return;
        }
        if(leftPanel != null) {
            leftPanel.removeAll();
        }
        if(rightPanel != null) {
            rightPanel.removeAll();
        }
        if(centerPanel == null) {
            return;
        }
        centerPanel.removeAll();
    }

    /**
     * Empties all three panels in every build mode.
     */
    @Override
    public void clear() {
        leftPanel.removeAll();
        rightPanel.removeAll();
        centerPanel.removeAll();
    }

    /**
     * The icon tooltip text is kept as the label's iconTooltip client property; the text sits left
     * of the icon and the font comes from the parent.
     */
    @Override
    public JLabel addText(final String text, final Icon icon, final String iconTip, LineScaleAwareLayout.Alignment iconAlignment) {
        JLabel label = new JLabel(text, icon, SwingConstants.LEFT);
        label.setFont(parentComponent.getFont());
        label.setHorizontalTextPosition(SwingConstants.LEFT);
        label.putClientProperty("iconTooltip", iconTip);
        return addLabel(label, iconAlignment);
    }

    /**
     * Like the form above, but stores a TooltipProvider under iconTooltipProvider, so a provider
     * rather than fixed text travels with the label.
     */
    @Override
    public JLabel addText(String txt, Icon ico, TooltipProvider prov, LineScaleAwareLayout.Alignment iconAlignment) {
        JLabel label = new JLabel(txt, ico, SwingConstants.LEFT);
        label.setFont(parentComponent.getFont());
        label.setHorizontalTextPosition(SwingConstants.LEFT);
        label.putClientProperty("iconTooltipProvider", prov);
        return addLabel(label, iconAlignment);
    }

    /**
     * The shorter forms default to left alignment, then no tooltip, then no icon; addText with one
     * string ends in the four-argument form with a null icon, a null tip and LEFT.
     */
    @Override
    public JLabel addText(String text, Icon icon, String iconTip) {
        return addText(text, icon, iconTip, LineScaleAwareLayout.Alignment.LEFT);
    }

    @Override
    public JLabel addText(String text, Icon icon) {
        return addText(text, icon, null);
    }

    @Override
    public JLabel addText(String text) {
        return addText(text, null);
    }

    /**
     * Labels take the parent's colours. Outside debug mode LEFT goes to the left panel, CENTER to
     * the centre panel and any other alignment, RIGHT or null included, to the right panel.
     */
    protected JLabel addLabel(JLabel label, LineScaleAwareLayout.Alignment iconAlignment) {
        label.setForeground(parentComponent.getForeground());
        label.setBackground(parentComponent.getBackground());

        final boolean debug = Column.isDebugMode();
        if(!debug) {
            if (iconAlignment == LineScaleAwareLayout.Alignment.LEFT) {
                leftPanel.add(label);
                return label;
            }

            if (iconAlignment == LineScaleAwareLayout.Alignment.CENTER) {
                centerPanel.add(label);
                return label;
            }
            // default is right.
        } else if (iconAlignment == LineScaleAwareLayout.Alignment.LEFT) {
            centerPanel.add(label);
        }

        rightPanel.add(label);
        return label;
    }

    /**
     * Panels always go to the left panel, after anything already there, with the parent's colours.
     */
    protected void addPanel(JPanel panel) {
        panel.setForeground(parentComponent.getForeground());
        panel.setBackground(parentComponent.getBackground());
        leftPanel.add(panel);
    }

    /**
     * Outside release builds only the first left-panel component is recoloured; release builds
     * recolour each sub-panel, the main panel and every child.
     */
    @Override
    public void setForeground(Color color) {
        if(!Column.isRelease()) {
            Component[] components = leftPanel.getComponents();
            if (components.length > 0) {
                components[0].setForeground(color);
            }
            return;
        }
        if(leftPanel != null) {
            leftPanel.setForeground(color);
            for (Component component : leftPanel.getComponents()) {
                component.setForeground(color);
            }
        }
        if(mainPanel != null) {
            mainPanel.setForeground(color);
        }
        if(rightPanel != null) {
            rightPanel.setForeground(color);
            for (Component component : rightPanel.getComponents()) {
                component.setForeground(color);
            }
        }
        if(centerPanel == null) {
            return;
        }
        centerPanel.setForeground(color);
        for (Component component : centerPanel.getComponents()) {
            component.setForeground(color);
        }
    }

    /**
     * Mirrors setForeground for the background colour.
     */
    @Override
    public void setBackground(Color color) {
        if(!Column.isRelease()) {
            Component[] components = leftPanel.getComponents();
            if (components.length > 0) {
                components[0].setBackground(color);
            }
            return;
        }
        if(leftPanel != null) {
            leftPanel.setBackground(color);
            for (Component component : leftPanel.getComponents()) {
                component.setBackground(color);
            }
        }
        if(mainPanel != null) {
            mainPanel.setBackground(color);
        }
        if(rightPanel != null) {
            rightPanel.setBackground(color);
            for (Component component : rightPanel.getComponents()) {
                component.setBackground(color);
            }
        }
        if(centerPanel == null) {
            return;
        }
        centerPanel.setBackground(color);
        for (Component component : centerPanel.getComponents()) {
            component.setBackground(color);
        }
    }

    /**
     * Always null; the text lives only in the added labels.
     */
    @Override
    public String getText() {
        return null;
    }

    /**
     * Debug mode counts the centre panel alone; otherwise the three counts are summed, so 2 left,
     * 1 right and 3 centre give 6.
     */
    @Override
    public int getComponentCount() {

        if(Column.isDebugMode()) {
            return leftPanel != null ? centerPanel.getComponentCount() : 0;
        }

        int count = 0;
        if(leftPanel != null) {
            count += leftPanel.getComponentCount();
        }
        if(rightPanel != null) {
            count += rightPanel.getComponentCount();
        }
        if(centerPanel != null) {
            count += centerPanel.getComponentCount();
        }
        return count;
    }

    /**
     * Outside debug mode the sub-panels are laid out before the main panel; debug mode lays out
     * only the main panel.
     */
    @Override
    public void doLayout() {
        if(!Column.isDebugMode()) {
            if(mainPanel == null) {
                return;
            }
            leftPanel.doLayout();
            rightPanel.doLayout();
            centerPanel.doLayout();
        }
        mainPanel.doLayout();
    }

    @Override
    public JPanel panel() {
        return mainPanel;
    }

    @Override
    public void setBounds(Rectangle r) {
        mainPanel.setBounds(r);
    }

    /**
     * Release builds return a new array of left, right, then centre children: with 2 left, 1 right
     * and 3 centre the length is 6, right starts at index 2 and centre at index 3. Other builds
     * return the left panel's children only.
     */
    @Override
    public Component[] getComponents() {

        if(!Column.isRelease()) {
            return leftPanel.getComponents();
        }

        Component[] leftComponents = null;
        if(leftPanel != null) {
            leftComponents = leftPanel.getComponents();
        }
        Component[] rightComponents = null;
        if(rightPanel != null) {
            rightComponents = rightPanel.getComponents();
        }
        Component[] centerComponents = null;
        if(centerPanel != null) {
            centerComponents = centerPanel.getComponents();
        }

        int length = (leftComponents == null ? 0 : leftComponents.length) +
                (rightComponents == null ? 0 : rightComponents.length) +
                (centerComponents == null ? 0 : centerComponents.length);

        Component[] components = new Component[length];
        if(leftComponents != null) {
            System.arraycopy(leftComponents, 0, components, 0, leftComponents.length);
        }
        if(rightComponents != null) {
            System.arraycopy(rightComponents, 0, components,
                    (leftComponents == null ? 0 : leftComponents.length), rightComponents.length);
        }
        if(centerComponents != null) {
            System.arraycopy(centerComponents, 0, components,
                    (leftComponents == null ? 0 : leftComponents.length) +
                    (rightComponents == null ? 0 : rightComponents.length),
                    centerComponents.length);
        }
        return components;
    }

    /**
     * Listeners go on the three sub-panels, not on the main panel.
     */
    @Override
    public void addMouseListener(MouseListener mouseListener) {
        leftPanel.addMouseListener(mouseListener);
        rightPanel.addMouseListener(mouseListener);
        centerPanel.addMouseListener(mouseListener);
    }

    /**
     * Only stores the values; nothing changes on screen until renderTickDot runs.
     */
    @Override
    public void setTickDotState(Color color, final TickDotLocation location, final TickDotProvider renderer) {
        tickDotColor = color;
        tickDotLocation = location;
        tickDotRenderer = renderer;
    }

    /**
     * ICON_LEFT, or NONE with a visible provider, puts the dot label first in the left panel;
     * re-adding it moves it rather than duplicating it, since Swing takes a component out of its
     * current parent first. NONE without a visible provider removes it, other locations only log a
     * warning, and debug mode removes it and logs.
     */
    @Override
    public void renderTickDot() {
        if(Column.isDebugMode()) {
            leftPanel.remove(tickDotLabel);
            LOGGER.warn("Unxpected state:" + tickDotLocation);
            return;
        }
        switch (tickDotLocation) {
            case ICON_LEFT: {
                leftPanel.add(tickDotLabel, 0);
                SwingUtil.configure((Component) tickDotLabel);
                break;
            }

            case NONE: {

                if(tickDotRenderer != null && tickDotRenderer.isVisible()) {
                    leftPanel.add(tickDotLabel, 0);
                    SwingUtil.configure((Component) tickDotLabel);
                    break;
                }

                leftPanel.remove(tickDotLabel);
                break;
            }

            default: {
                LOGGER.warn("Unxpected state:" + tickDotLocation);
            }
        }
    }

    /** Where the renderer's tick dot is drawn; read by its dot label's UI. */
    static TickDotLocation getTickDotLocation(LayeredTextRenderer renderer) {
        return renderer.tickDotLocation;
    }

    /** The colour of the renderer's tick dot; null when none is set. */
    static Color getTickDotColor(LayeredTextRenderer renderer) {
        return renderer.tickDotColor;
    }
}
