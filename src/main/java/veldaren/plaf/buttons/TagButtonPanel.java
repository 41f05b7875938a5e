/*
 * Lays out an EdtTask inner button and a text button for a tag in a horizontal row, and paints a
 * rounded, gradient-filled outline behind them. The inner button's model (rollover, armed,
 * pressed) and the panel's hovered flag select the gradient colours in paintBorder. Pressing sets
 * that model and saves the tag foreground, release restores the foreground and clears armed and
 * pressed, and exit clears rollover. Static package-level hooks expose these handlers, the action
 * and the mouse listener, which is shared by the panel and the tag button. setTagFont keeps the
 * inner button square and as tall as the tag button.
 */
package veldaren.plaf.buttons;

import feature.font.FontType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import veldaren.HoverAware;
import veldaren.layout.holidaysKey;
import veldaren.plaf.ButtonColors;
import veldaren.plaf.JtsRoundedButtonUI;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import trader.common.ComponentUtils;

import twslaunch.veldaren.plaf.ButtonPaintUtil;

public class TagButtonPanel extends JPanel {

    public TagButtonPanel(trader.common.tag.Tag tag, FontType fontType) {
        // Passes a null action; one can be supplied later through setAction.
        this(null, tag, fontType);
    }

    public void setAction(AbstractAction action) {
        this.action = action;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    protected boolean isCompact() {
        return false;
    }

    public TagButtonPanel(trader.action.WindowAction action, trader.common.tag.Tag tag, FontType fontType) {
        super();
        this.action = action;
        this.fontType = fontType;
        setOpaque(false);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        addMouseListener(mouseListener);
        tagButton = new trader.common.tag.TagButton(tag);
        if (ModernLookAndFeel.isActive()) {
            // The rounded UI is installed only under the modern look and feel; otherwise the tag
            // button keeps its default UI.
            tagButton.setUI(new JtsRoundedButtonUI());
        }
        tagButton.setBorder(BorderFactory.createEmptyBorder(1, 0, 3, 8));
        tagButton.setBackground(Color.BLACK);
        // Without content-area fill the tag button does not paint over the gradient the panel
        // draws behind it.
        tagButton.setContentAreaFilled(false);
        tagButton.setFocusable(false);
        tagButton.addMouseListener(mouseListener);
        tagButton.setHorizontalAlignment(SwingConstants.RIGHT);
        tagButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        tagButton.setAlignmentY(0.5f);
        // Runs after tagButton exists, because setTagFont reads its preferred height to size
        // innerButton.
        applyTagFont();
        // innerButton is added first, so it sits left of the tag text along the X axis.
        add(innerButton);
        add(tagButton);
    }

    /**
     * Rebuild the layout and re-add the components.
     */
    public void rebuildLayout() {
        // Remove all components
        removeAll();
        // Create a new layout
        setLayout(new TagButtonLayout(this, BoxLayout.X_AXIS));
        // Re-apply layout options
        tagButton.setHorizontalAlignment(SwingConstants.RIGHT);
        tagButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        // Re-add components to the panel
        add(innerButton, holidaysKey.CONSTRAINT);
        add(tagButton);
    }

    public void setTag(trader.common.tag.Tag tag) {
        // Reapplying the font recomputes the fixed preferred width for the new name and resizes
        // the inner button to match.
        tagButton.setText(tag.getName());
        applyTagFont();
    }

    @Override
    public void setToolTipText(String text) {
        super.setToolTipText(text);
        tagButton.setToolTipText(text);
        innerButton.setToolTipText(text);
    }

    /**
     * Apply font to the tag button.
     */
    public void applyTagFont() {
        setTagFont(ComponentUtils.deriveFont(
                fontType.font(),
                -2));
    }

    /**
     * The tag button font to be applied
     * @param font tag font
     */
    public void setTagFont(Font font) {
        tagButton.setFont(font);
        innerButton.setFont(font);
        // Clearing the fixed size first makes the next call measure the natural size for the new
        // font rather than the size pinned last time.
        tagButton.setPreferredSize(null);
        int size = tagButton.getPreferredSize().height;
        // Forces an odd size: a natural height of 20 becomes 21, while 21 stays 21.
        if (size % 2 == 0) {
            ++size;
        }
        // Pinning preferred, minimum and maximum stops the box layout from stretching innerButton,
        // so it stays size by size.
        innerButton.setPreferredSize(new Dimension(size, size));
        innerButton.setMinimumSize(new Dimension(size, size));
        innerButton.setMaximumSize(new Dimension(size, size));
        // Keeps the natural width but pins the height to the same odd size, so both children share
        // one height.
        tagButton.setPreferredSize(new Dimension(tagButton.getPreferredSize().width, size));
    }

    private void showPressedState() {
        // The foreground is saved before the press so handleRelease can restore it.
        saveForeground();
        simulatePress();
    }

    private void simulatePress() {
        Dimension size = getSize();
        innerButton.getModel().setArmed(true);
        innerButton.getModel().setPressed(true);
        innerButton.getModel().setRollover(true);
        // paintImmediately paints at once instead of queueing a repaint, so the pressed look shows
        // during the press; the area covers the panel's full size.
        innerButton.paintImmediately(new Rectangle(0, 0, size.width, size.height));
    }

    private void saveForeground() {
        savedForeground = tagButton.getForeground();
        tagButton.repaint();
    }

    private void handleRelease(MouseEvent evt) {
        restoreForeground();
        clearPressedState(evt);
        repaint();
    }

    private void clearPressedState(MouseEvent evt) {
        // Rollover stays set after release; only onMouseExit clears it, so the inside keeps its
        // rollover colours while the pointer remains.
        innerButton.getModel().setPressed(false);
        innerButton.getModel().setArmed(false);
    }

    private void restoreForeground() {
        tagButton.setForeground(savedForeground);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling resets the tag button to white on black, replacing any other colours; disabling
        // changes only the text colour.
        innerButton.setEnabled(enabled);
        if (enabled) {
            tagButton.setBackground(Color.black);
            tagButton.setForeground(Color.white);
        }
        else {
            tagButton.setForeground(ButtonColors.disabledForeground());
        }
        super.setEnabled(enabled);
    }

    private void onMouseEnter() {
        // Read by paintBorder to choose the gradient's top colour.
        hovered = true;
        repaint();
    }

    private void onMouseExit() {
        hovered = false;
        // Clears the rollover that simulatePress set, so the bottom gradient colour goes back to
        // BOTTOM_COLOR.
        innerButton.getModel().setRollover(false);
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Runs after super.paintComponent, so the outline and fill land over the panel background,
        // and Swing paints the children after this method.
        paintBorder((Graphics2D) g);
    }



    /**
     * Paint panel border.
     * @param g graphics 2d
     */
    private void paintBorder(Graphics2D g) {
        Insets insets = getInsets();

        int x = insets.left - 3;
        // y copies x, so it depends on the left inset, not the top: a left inset of 5 gives 2 for
        // both.
        int y = x;
        // Inner width plus 4: a 100-wide panel with left and right insets of 5 gives 94.
        int width = getWidth() - insets.right - insets.left + 4;
        // Despite its name, this is the top y of the outlines: the top inset plus 1.
        int height = insets.top + 1;
        int bottom = getHeight() - 1;
        Rectangle oldClip = g.getClipBounds();
        // Intersecting with the existing clip keeps the outlines inside the current paint region
        // and within the x, y, width, bottom rectangle.
        g.setClip(oldClip.intersection(new Rectangle(x, y, width, bottom)));
        if (showBorder) {
            g.setColor(Color.LIGHT_GRAY);
            // The light outline sits one pixel left and above the dark one drawn next (x + 6
            // against x + 7, height against height + 1).
            ButtonPaintUtil.paintRoundRect(g, x + 6, height, width - 6, bottom - 2, bottom - 2);
        }
        g.setColor(Color.DARK_GRAY.darker());
        ButtonPaintUtil.paintRoundRect(g, x + 7, height + 1, width - 8, bottom - 4, bottom - 4);

        // The clip is restored before the fill, so the gradient's own clip starts from the
        // caller's clip.
        g.setClip(oldClip);
        // Only while hovered does the top colour come from getFillColor; otherwise it is a fixed
        // brighter dark gray.
        Color insideTop = hovered ? getFillColor(innerButton) : Color.DARK_GRAY.brighter();
        // BOTTOM_PRESSED_COLOR requires rollover, armed and pressed together; every other
        // combination gives BOTTOM_COLOR.
        Color insideBottom = innerButton.getModel().isRollover()
                // Rollover
                ? (innerButton.getModel().isArmed()
                        // Armed + pressed
                ? (innerButton.getModel().isPressed()
                        ? ButtonPaintUtil.BOTTOM_PRESSED_COLOR
                        // Armed + not pressed
                        : ButtonPaintUtil.BOTTOM_COLOR)
                : ButtonPaintUtil.BOTTOM_COLOR)
                // Not rollover
                : ButtonPaintUtil.BOTTOM_COLOR;

        Shape shape = g.getClip();
        // The gradient runs down from the outline top to five eighths of bottom - 2; with bottom
        // 25 it ends at y 14.
        g.setPaint(new GradientPaint(x + 7, height + 1, insideTop, x + 7, (bottom - 2) * 5 / 8, insideBottom));
        // clipRect intersects with the current clip, so the fill covers only the upper five
        // eighths: a 24-high panel fills rows 0 to 14.
        g.clipRect(0, 0, width, getHeight() * 5 / 8);
        ButtonPaintUtil.paintRoundRect(g, x + 7, height + 1, width - 8, bottom - 4, bottom - 4);

        g.setClip(shape);
    }

    /**
     * Determine color for painting inner button
     * @param button inner button
     * @return color to use for painting
     */
    private Color getFillColor(AbstractButton button) {
        boolean isHoverAware = button instanceof HoverAware;
        // Stays true only if the button is HoverAware and its hover is active; the && means the
        // cast runs only after the instanceof test passes.
        isHoverAware &= isHoverAware && ((HoverAware)button).isHoverActive();
        if (isHoverAware) {
            Color buttonColor = button.getBackground();
            // A hover-aware button supplies its own background, darkened when not under rollover.
            return button.getModel().isRollover()  ? buttonColor :
                buttonColor.darker();
        }
        // The only caller passes innerButton, so this reads the same model; TOP_PRESSED_COLOR
        // requires rollover, armed and pressed.
        return innerButton.getModel().isRollover()
                // Rollover
                ? (innerButton.getModel().isArmed()
                        // Armed + pressed
                        ? (innerButton.getModel().isPressed()
                           ? ButtonPaintUtil.TOP_PRESSED_COLOR
                           // Armed + not pressed
                           : ButtonPaintUtil.TOP_COLOR)
                        : ButtonPaintUtil.TOP_COLOR)
                // Not rollover
                : ButtonPaintUtil.TOP_COLOR;
    }

    /** Whether the panel is pinned open: its inner button is selected. */
    protected boolean isPinned() {
        return innerButton.isSelected();
    }

    /**
     * Static package-level accessors give other classes in this package access to private members
     * and handlers.
     */
    static EdtTask getInnerButton(TagButtonPanel panel) {
        return panel.innerButton;
    }

    static void triggerPressedState(TagButtonPanel panel) {
        panel.showPressedState();
    }

    static void triggerRelease(TagButtonPanel panel, MouseEvent event) {
        panel.handleRelease(event);
    }

    static void notifyMouseEnter(TagButtonPanel panel) {
        panel.onMouseEnter();
    }

    static void notifyMouseExit(TagButtonPanel panel) {
        panel.onMouseExit();
    }

    static MouseListener getMouseListener(TagButtonPanel panel) {
        return panel.mouseListener;
    }

    static AbstractAction getAction(TagButtonPanel panel) {
        return panel.action;
    }

    private static final double VERTICAL_ALIGNMENT = 0.5;

    private Color savedForeground;

    private boolean hovered;

    /**
     * Defaults to true, so the light outer outline is painted unless turned off.
     */
    private boolean showBorder = true;

    /**
     * Created as a field initialiser, which runs before the constructor body, so innerButton
     * exists when applyTagFont sizes it.
     */
    private final EdtTask innerButton = new EdtTask(this);

    private final JButton tagButton;

    private AbstractAction action;

    private final FontType fontType;

    /**
     * One listener instance, registered on both the panel and tagButton.
     */
    private final MouseListener mouseListener = new SwitchButtonMouseListener(this);
}
