/*
 * Replaces the Metal slider look with a rounded track, a colored fill bar and two round gradient
 * caps drawn where the normal thumb would be. The inherited thumbRect marks the slider value, and
 * thumbFillBounds, kept the same size, marks value plus extent; calculateThumbLocation moves it,
 * snapping the extent to ticks first when snapping is on. paint fits the thumb to the component
 * height, lets the base class draw the track through paintTrack (paintThumb draws nothing), and
 * then paints the caps in an order chosen by the filled flag. Colors come from a FillableSlider
 * when the slider is one, with fixed fallbacks. Static package helpers at the end expose private
 * and inherited state to other classes in the package.
 */
package veldaren;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicSliderUI;
import javax.swing.plaf.metal.MetalSliderUI;

import veldaren.plaf.dark.DarkPalette;
import trader.common.ComponentUtils;

public class FilledSliderUI extends MetalSliderUI {

    /**
     * Fill color used when the slider is not a FillableSlider or its fill color is null; grayColor
     * plays the same role for the track.
     */
    static final Color accentColor = new Color(62, 114, 194);
    static final Color grayColor = Color.GRAY;
    /**
     * Starts at 25x15 and is replaced by resizeThumbForHeight, which keeps that 25:15 ratio, so
     * getThumbSize and the base layout follow the component height.
     */
    private Dimension thumbSize = new Dimension(25, 15);
    /**
     * Created in installUI before super.installUI, because the base install can lay out the slider
     * and so reach calculateThumbSize and calculateThumbLocation, which both write into it.
     */
    private Rectangle thumbFillBounds;
    /**
     * Picks the cap paint order and whether scrolling moves the FillableSlider drag offset or the
     * value; changed only through setFilled.
     */
    private boolean filled;
    /**
     * Both caps get width and height equal to the component height in resizeThumbForHeight; their
     * x and y are refreshed just before each paint.
     */
    private final Rectangle rightCap = new Rectangle();
    private final Rectangle leftCap = new Rectangle();
    private transient boolean dragging;
    private transient boolean hovering;
    /**
     * RadialGradientPaint needs one color per fraction, so shadowFractions pairs with the two
     * shadowColors and highlightFractions with the four colors from getCapColors.
     */
    private static final float[] shadowFractions = {0.0F, 1.0F};
    private static final float[] highlightFractions = {0.0F, 0.7F, 0.9F, 1.0F};
    private static final Color[] shadowColors = new Color[]{Color.BLACK, new Color(0, 0, 0, 64)};
    private static final Color[] defaultCapColors;

    static {
        // The top color fills the center out to 70% of the radius, then blends to the bottom
        // color, which holds from 90% to the edge.
        defaultCapColors = new Color[]{DarkPalette.topCapColor, DarkPalette.topCapColor, DarkPalette.bottomCapColor, DarkPalette.bottomCapColor};
    }

    /**
     * Returns the live field, so the base thumb layout picks up a resize on its next
     * calculateGeometry.
     */
    @Override
    protected Dimension getThumbSize() {
        return this.thumbSize;
    }

    @Override
    protected Color getHighlightColor() {
        return this.highlightColor;
    }

    @Override
    protected Color getShadowColor() {
        return this.darkShadowColor;
    }

    boolean isFilled() {
        return this.filled;
    }

    @Override
    public void installUI(JComponent c) {
        this.thumbFillBounds = new Rectangle();
        // Set before super.installUI so the Metal UI sees the filled-slider property while it
        // installs.
        c.putClientProperty("JSlider.isFilled", Boolean.valueOf(true));
        c.setMaximumSize(new Dimension(2147483647, 2147483647));
        // Minimum height is one pixel taller than the thumb, 16 for the initial 15-pixel thumb.
        c.setMinimumSize(new Dimension(2147483647, this.thumbSize.height + 1));
        super.installUI(c);
    }

    @Override
    protected BasicSliderUI.TrackListener createTrackListener(JSlider slider) {
        // The listeners are built from this UI rather than the slider, which lets them reach its
        // package-level helpers.
        return new FilledTrackListener(this);
    }

    @Override
    protected ChangeListener createChangeListener(JSlider slider) {
        return new FilledChangeListener(this);
    }

    @Override
    protected void calculateThumbSize() {
        super.calculateThumbSize();
        // Keeping the fill bounds the same size as thumbRect lets the fill bar and right cap line
        // up with the thumb geometry.
        this.thumbFillBounds.setSize(this.thumbRect.width, this.thumbRect.height);
    }

    @Override
    protected void calculateThumbLocation() {
        super.calculateThumbLocation();
        if (this.slider.getSnapToTicks()) {
            // Snap the end of the extent to the nearest tick, preferring the minor spacing
            int sliderValue = this.slider.getValue() + this.slider.getExtent();
            int snappedValue = sliderValue;
            int majorTickSpacing = this.slider.getMajorTickSpacing();
            int minorTickSpacing = this.slider.getMinorTickSpacing();
            int tickSpacing = 0;
            if (minorTickSpacing > 0) {
                tickSpacing = minorTickSpacing;
            } else if (majorTickSpacing > 0) {
                tickSpacing = majorTickSpacing;
            }
            if (tickSpacing != 0) {
                // With minimum 0, value 10, extent 23 and minor spacing 5: the end is 33, the
                // remainder is 3, round(6.6) is 7 ticks, so the end snaps to 35 and the extent
                // becomes 25. A spacing of zero skips snapping.
                int extraExtent = (sliderValue - this.slider.getMinimum()) % tickSpacing;
                if (extraExtent != 0) {
                    int roundedTicks = Math.round((float) (sliderValue - this.slider.getMinimum()) / tickSpacing);
                    snappedValue = this.slider.getMinimum() + roundedTicks * tickSpacing;
                }
                if (snappedValue != sliderValue) {
                    // Only the extent changes, so thumbRect, which tracks the value, stays put and
                    // just the fill end moves.
                    this.slider.setExtent(snappedValue - this.slider.getValue());
                }
            }
        }

        // Orientation 0 is horizontal; the fill bounds are centered on the pixel for value plus
        // extent and pinned to the track's top or left edge.
        if (this.slider.getOrientation() == 0) {
            int xPosition = this.xPositionForValue(this.slider.getValue() + this.slider.getExtent());
            this.thumbFillBounds.x = xPosition - this.thumbFillBounds.width / 2;
            this.thumbFillBounds.y = this.trackRect.y;
        } else {
            int yPosition = this.yPositionForValue(this.slider.getValue() + this.slider.getExtent());
            this.thumbFillBounds.x = this.trackRect.x;
            this.thumbFillBounds.y = yPosition - this.thumbFillBounds.height / 2;
        }

    }

    @Override
    public void paint(Graphics g, JComponent c) {
        Graphics2D g2 = (Graphics2D) g;
        RenderingHints saveHints = g2.getRenderingHints();
        g2.setRenderingHints(ComponentUtils.getRenderingHints());
        Dimension thumb = this.getThumbSize();
        // When the component height differs from the thumb height, the thumb is rescaled and the
        // geometry recomputed; afterwards the heights match, so this runs only after a size
        // change.
        if (thumb.height != c.getSize().height) {
            this.resizeThumbForHeight(c);
            this.calculateGeometry();
        }

        // The base paint draws the track and fill through paintTrack, so the caps drawn after it
        // sit on top.
        super.paint(g, c);
        Rectangle clip = g.getClipBounds();
        // When filled, the right cap is painted last and covers the left one; otherwise the left
        // cap is on top. Each cap is skipped when it lies outside the clip, and both exits restore
        // the saved hints.
        if (this.filled) {
            boolean paintLeft = clip.intersects(this.thumbRect);
            if (paintLeft) {
                this.paintLeftCap(g);
            }

            paintLeft = clip.intersects(this.thumbFillBounds);
            if (!paintLeft) {
                g2.setRenderingHints(saveHints);
                return;
            }

            this.paintRightCap(g);
        } else {
            boolean paintRight = clip.intersects(this.thumbFillBounds);
            if (paintRight) {
                this.paintRightCap(g);
            }

            paintRight = clip.intersects(this.thumbRect);
            if (paintRight) {
                this.paintLeftCap(g);
            }
        }

        g2.setRenderingHints(saveHints);
    }

    private Color getFillColor() {
        Color color = null;
        if (this.slider instanceof FillableSlider) {
            color = ((FillableSlider) this.slider).getFillColor();
        }

        if (color == null) {
            color = accentColor;
        }

        return color;
    }

    private Color getTrackColor() {
        Color color = null;
        if (this.slider instanceof FillableSlider) {
            color = ((FillableSlider) this.slider).getTrackColor();
        }

        if (color == null) {
            color = grayColor;
        }

        return color;
    }

    @Override
    public void paintTrack(Graphics g) {
        // The track's top edge is passed on so the horizontal fill bar starts at the same height
        // as the track.
        int trackTop = this.fillTrackBase(g);
        this.paintFillLines(g, trackTop);
    }

    /**
     * Works in track coordinates: the edges come from orientation, and for vertical sliders from
     * component orientation, with the thumb overhang kept clear. The arc equals the track span
     * between top and bottom, so a horizontal track gets round ends. The translation is undone
     * before returning the top edge.
     */
    public int fillTrackBase(Graphics g) {
        g.translate(this.trackRect.x, this.trackRect.y);
        int trackRight = 0;
        int trackLeft = 0;
        int trackTop = 0;
        int trackBottom = 0;
        boolean leftToRight = this.slider.getComponentOrientation().isLeftToRight();
        if (this.slider.getOrientation() == 0) {
            trackBottom = this.trackRect.height - 1 - this.getThumbOverhang();
            trackTop = trackBottom - (this.getTrackWidth() - 1);
            trackRight = this.trackRect.width - 1;
            trackLeft = 0;
        } else if (leftToRight) {
            trackLeft = this.trackRect.width - this.getThumbOverhang() - this.getTrackWidth();
            trackRight = this.trackRect.width - this.getThumbOverhang() - 1;
            trackTop = 0;
            trackBottom = this.trackRect.height - 1;
        } else {
            trackLeft = this.getThumbOverhang();
            trackRight = this.getThumbOverhang() + this.getTrackWidth() - 1;
            trackTop = 0;
            trackBottom = this.trackRect.height - 1;
        }

        g.setColor(this.getTrackColor());
        int arcSize = trackBottom - trackTop;
        g.fillRoundRect(trackLeft, trackTop, trackRight - trackLeft - 1, trackBottom - trackTop - 1, arcSize, arcSize);
        g.translate(-this.trackRect.x, -this.trackRect.y);
        return trackTop;
    }

    /**
     * Horizontal sliders get a solid bar from the thumb center to the fill-bounds center, running
     * down to the track's bottom edge. Vertical sliders get four one-pixel lines: with a
     * 20-pixel-wide track, xx is 8 and the lines sit at columns 8 to 11 from the track origin,
     * running between the two center y positions.
     */
    public void paintFillLines(Graphics g, int lineStart) {
        Color saveColor = g.getColor();
        g.setColor(this.getFillColor());
        if (this.slider.getOrientation() == 0) {
            // Horizontal: fill from the thumb centre to the centre of the fill bounds
            int fillStart = this.thumbRect.x + this.thumbRect.width / 2;
            g.fillRect(fillStart, lineStart, this.thumbFillBounds.x + this.thumbFillBounds.width / 2 - fillStart, this.trackRect.height - 1 - this.getThumbOverhang() - lineStart);
            g.setColor(saveColor);
            return;
        }
        int x = this.thumbRect.y + this.thumbRect.height / 2;
        int tx = this.thumbFillBounds.y + this.thumbFillBounds.height / 2;
        int xx = this.trackRect.width / 2 - 2;
        g.translate(this.trackRect.x + xx, this.trackRect.y);

        for (int i = 0; i <= 3; ++i) {
            g.drawLine(i, x - this.trackRect.y, i, tx - this.trackRect.y);
        }

        g.translate(-(this.trackRect.x + xx), -this.trackRect.y);
        g.setColor(saveColor);
    }

    /**
     * Left empty on purpose; the caps painted in paint stand in for the thumb.
     */
    @Override
    public void paintThumb(Graphics g) {
    }

    private void updateLeftCap() {
        this.leftCap.x = this.thumbRect.x;
        this.leftCap.y = this.thumbRect.y;
    }

    /**
     * Aligns the cap's right edge with the fill bounds' right edge, taking cap width to equal its
     * height: fill x 100, width 50, height 30 gives cap x 120, covering 120 to 150.
     */
    private void updateRightCap() {
        this.rightCap.x = this.thumbFillBounds.x + this.thumbFillBounds.width - this.thumbFillBounds.height;
        this.rightCap.y = this.thumbFillBounds.y;
    }

    /**
     * For a 30-pixel component with the 25x15 thumb, the ratio is about 1.667 and the new thumb is
     * 50x30; both caps become 30x30 squares.
     */
    private void resizeThumbForHeight(JComponent c) {
        int newHeight = c.getSize().height;
        float ratio = (float) this.thumbSize.width / (float) this.thumbSize.height;
        int newWidth = (int) ((float) newHeight * ratio);
        this.thumbSize = new Dimension(newWidth, newHeight);
        this.rightCap.width = newHeight;
        this.rightCap.height = newHeight;
        this.leftCap.width = newHeight;
        this.leftCap.height = newHeight;
    }

    private boolean hasCustomFill() {
        boolean hasCustomFill = false;
        if (this.slider instanceof FillableSlider) {
            hasCustomFill = ((FillableSlider) this.slider).hasCustomFill();
        }

        return hasCustomFill;
    }

    private void paintLeftCap(Graphics g) {
        this.updateLeftCap();
        // A custom fill hides the left cap; the right cap is always painted.
        if (!this.hasCustomFill()) {
            this.paintCap(g, this.leftCap);
        }

    }

    private void paintRightCap(Graphics g) {
        this.updateRightCap();
        this.paintCap(g, this.rightCap);
    }

    /**
     * Drawing happens on a copy of the graphics, so the antialiasing hint and the gradient paint
     * do not leak to later drawing; the copy is disposed afterwards.
     */
    private void paintCap(Graphics g, Rectangle bounds) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        this.paintCapGradient(g2, bounds);
        g2.dispose();
    }

    private Color[] getCapColors() {
        Color[] capColors = null;
        if (this.slider instanceof FillableSlider) {
            Color color = ((FillableSlider) this.slider).getCapColor();
            if (color != null) {
                // One cap color is repeated four times to match the four highlight fractions.
                capColors = new Color[]{color, color, color, color};
            }
        }

        if (capColors == null) {
            capColors = defaultCapColors;
        }

        return capColors;
    }

    /**
     * shadowPadding is a tenth of the width, truncated before conversion: for a 30x30 cap it is 3.
     * The shadow oval sits at x+3 and the highlight oval at x, both 27x27 with radius 15, so a
     * dark edge shows on the right.
     */
    private void paintCapGradient(Graphics2D g2, Rectangle bounds) {
        float shadowPadding = (float) (bounds.width / 10);
        g2.setPaint(new RadialGradientPaint((float) (bounds.x + bounds.width / 2) + shadowPadding, (float) (bounds.y + bounds.height / 2), (float) (bounds.height / 2), shadowFractions, shadowColors));
        g2.fillOval((int) ((float) bounds.x + shadowPadding), bounds.y, (int) ((float) bounds.width - shadowPadding), (int) ((float) bounds.height - shadowPadding));
        g2.setPaint(new RadialGradientPaint((float) bounds.x + ((float) bounds.width - shadowPadding) / 2.0F, (float) bounds.y + ((float) bounds.height - shadowPadding) / 2.0F, (float) (bounds.height / 2), highlightFractions, this.getCapColors()));
        g2.fillOval(bounds.x, bounds.y, (int) ((float) bounds.width - shadowPadding), (int) ((float) bounds.height - shadowPadding));
    }

    /**
     * The repaint covers the union of the old and new fill bounds, so both the spot the fill left
     * and the one it moved to are redrawn.
     */
    private void setFillLocation(int x, int y) {
        Rectangle dirtyRegion = new Rectangle();
        dirtyRegion.setBounds(this.thumbFillBounds);
        this.thumbFillBounds.setLocation(x, y);
        SwingUtilities.computeUnion(this.thumbFillBounds.x, this.thumbFillBounds.y, this.thumbFillBounds.width, this.thumbFillBounds.height, dirtyRegion);
        this.slider.repaint(dirtyRegion.x, dirtyRegion.y, dirtyRegion.width, dirtyRegion.height);
    }

    @Override
    public void scrollByBlock(int direction) {
        synchronized (this.slider) {
            // A block is a tenth of the range, but at least 1 when the range is positive: range 7
            // gives 0, raised to 1, while range 100 gives 10.
            int blockIncrement = (this.slider.getMaximum() - this.slider.getMinimum()) / 10;
            if (blockIncrement <= 0 && this.slider.getMaximum() > this.slider.getMinimum()) {
                blockIncrement = 1;
            }

            int delta = blockIncrement * (direction > 0 ? 1 : -1);
            // In filled mode the step goes to the FillableSlider drag offset instead of the value.
            if (this.filled) {
                int dragOffset = ((FillableSlider) this.slider).getDragOffset();
                ((FillableSlider) this.slider).setDragOffset(dragOffset + delta);
            } else {
                this.slider.setValue(this.slider.getValue() + delta);
            }

        }
    }

    @Override
    public void scrollByUnit(int direction) {
        synchronized (this.slider) {
            // A unit step is always one, signed by direction.
            int delta = 1 * (direction > 0 ? 1 : -1);
            if (this.filled) {
                int dragOffset = ((FillableSlider) this.slider).getDragOffset();
                ((FillableSlider) this.slider).setDragOffset(dragOffset + delta);
            } else {
                this.slider.setValue(this.slider.getValue() + delta);
            }

        }
    }

    /**
     * From here on, static helpers give package code access to private fields and inherited
     * protected members; each JSlider getter returns the same installed slider, and the Rectangle
     * getters return the live thumb, track, cap or fill rectangles.
     */
    static boolean isDragging(FilledSliderUI ui) {
        return ui.dragging;
    }

    static boolean isHovering(FilledSliderUI ui) {
        return ui.hovering;
    }

    static JSlider getSlider(FilledSliderUI ui) {
        return ui.slider;
    }

    static JSlider getSliderOwner(FilledSliderUI ui) {
        return ui.slider;
    }

    static JSlider getHostSlider(FilledSliderUI ui) {
        return ui.slider;
    }

    static JSlider getOwnerSlider(FilledSliderUI ui) {
        return ui.slider;
    }

    static void refreshLeftCap(FilledSliderUI ui) {
        ui.updateLeftCap();
    }

    static void refreshRightCap(FilledSliderUI ui) {
        ui.updateRightCap();
    }

    /**
     * The cap rectangles are returned as is, so changes made by callers affect the next paint.
     */
    static Rectangle getRightCapBounds(FilledSliderUI ui) {
        return ui.rightCap;
    }

    static Rectangle getLeftCapBounds(FilledSliderUI ui) {
        return ui.leftCap;
    }

    static boolean isFilledState(FilledSliderUI ui) {
        return ui.filled;
    }

    static JSlider getBoundSlider(FilledSliderUI ui) {
        return ui.slider;
    }

    static JSlider getAttachedSlider(FilledSliderUI ui) {
        return ui.slider;
    }

    static Rectangle getThumbFillBounds(FilledSliderUI ui) {
        return ui.thumbFillBounds;
    }

    static Rectangle getThumbRect(FilledSliderUI ui) {
        return ui.thumbRect;
    }

    static Rectangle getThumbBounds(FilledSliderUI ui) {
        return ui.thumbRect;
    }

    static JSlider getSourceSlider(FilledSliderUI ui) {
        return ui.slider;
    }

    static Rectangle getThumbArea(FilledSliderUI ui) {
        return ui.thumbRect;
    }

    static Rectangle getThumbShape(FilledSliderUI ui) {
        return ui.thumbRect;
    }

    /**
     * Each setter returns the value it has just assigned.
     */
    static boolean setFilled(FilledSliderUI ui, boolean filled) {
        return ui.filled = filled;
    }

    static boolean setDragging(FilledSliderUI ui, boolean dragging) {
        return ui.dragging = dragging;
    }

    static JSlider getTargetSlider(FilledSliderUI ui) {
        return ui.slider;
    }

    static boolean setHovering(FilledSliderUI ui, boolean hovering) {
        return ui.hovering = hovering;
    }

    static JSlider getParentSlider(FilledSliderUI ui) {
        return ui.slider;
    }

    static JSlider getViewSlider(FilledSliderUI ui) {
        return ui.slider;
    }

    static JSlider getWrappedSlider(FilledSliderUI ui) {
        return ui.slider;
    }

    static JSlider getCurrentSlider(FilledSliderUI ui) {
        return ui.slider;
    }

    static JSlider getActiveSlider(FilledSliderUI ui) {
        return ui.slider;
    }

    static Rectangle getThumbBox(FilledSliderUI ui) {
        return ui.thumbRect;
    }

    static Rectangle getTrackRect(FilledSliderUI ui) {
        return ui.trackRect;
    }

    static Rectangle getTrackBounds(FilledSliderUI ui) {
        return ui.trackRect;
    }

    static Rectangle getTrackArea(FilledSliderUI ui) {
        return ui.trackRect;
    }

    static JSlider getLinkedSlider(FilledSliderUI ui) {
        return ui.slider;
    }

    static JSlider getMonitoredSlider(FilledSliderUI ui) {
        return ui.slider;
    }

    /**
     * Value-to-pixel conversion uses the inherited mapping, which accounts for the track bounds
     * and inversion.
     */
    static int computeYForValue(FilledSliderUI ui, int value) {
        return ui.yPositionForValue(value);
    }

    /**
     * Reports the inherited inversion test.
     */
    static boolean isInvertedView(FilledSliderUI ui) {
        return ui.drawInverted();
    }

    static Rectangle getThumbFrame(FilledSliderUI ui) {
        return ui.thumbRect;
    }

    static JSlider getObservedSlider(FilledSliderUI ui) {
        return ui.slider;
    }

    static Rectangle getThumbZone(FilledSliderUI ui) {
        return ui.thumbRect;
    }

    static Rectangle getTrackShape(FilledSliderUI ui) {
        return ui.trackRect;
    }

    static Rectangle getTrackBox(FilledSliderUI ui) {
        return ui.trackRect;
    }

    static Rectangle getTrackFrame(FilledSliderUI ui) {
        return ui.trackRect;
    }

    static JSlider getControlledSlider(FilledSliderUI ui) {
        return ui.slider;
    }

    static JSlider getDisplaySlider(FilledSliderUI ui) {
        return ui.slider;
    }

    static int computeXForValue(FilledSliderUI ui, int value) {
        return ui.xPositionForValue(value);
    }

    static boolean isInvertedTrack(FilledSliderUI ui) {
        return ui.drawInverted();
    }

    static Rectangle getThumbRegion(FilledSliderUI ui) {
        return ui.thumbRect;
    }

    static JSlider getModelSlider(FilledSliderUI ui) {
        return ui.slider;
    }

    static JSlider getBackingSlider(FilledSliderUI ui) {
        return ui.slider;
    }

    static Rectangle getThumbOutline(FilledSliderUI ui) {
        return ui.thumbRect;
    }

    static Rectangle getTrackZone(FilledSliderUI ui) {
        return ui.trackRect;
    }

    static Rectangle getTrackRegion(FilledSliderUI ui) {
        return ui.trackRect;
    }

    static Rectangle getTrackOutline(FilledSliderUI ui) {
        return ui.trackRect;
    }

    static JSlider getUnitSlider(FilledSliderUI ui) {
        return ui.slider;
    }

    static int mapValueToY(FilledSliderUI ui, int value) {
        return ui.yPositionForValue(value);
    }

    static boolean isInvertedThumb(FilledSliderUI ui) {
        return ui.drawInverted();
    }

    static Rectangle getThumbPlace(FilledSliderUI ui) {
        return ui.thumbRect;
    }

    /**
     * Forwards to the instance setFillLocation, which moves the fill bounds and repaints both the
     * old and new areas.
     */
    static void setFillLocation(FilledSliderUI ui, int x, int y) {
        ui.setFillLocation(x, y);
    }

    static JSlider getSliderRef(FilledSliderUI ui) {
        return ui.slider;
    }

    static JSlider getSliderHandleRef(FilledSliderUI ui) {
        return ui.slider;
    }

    static Rectangle getThumbPos(FilledSliderUI ui) {
        return ui.thumbRect;
    }

    static Rectangle getTrackPlace(FilledSliderUI ui) {
        return ui.trackRect;
    }

    static Rectangle getTrackPos(FilledSliderUI ui) {
        return ui.trackRect;
    }

    static Rectangle getTrackCell(FilledSliderUI ui) {
        return ui.trackRect;
    }

    static JSlider getSliderHandle(FilledSliderUI ui) {
        return ui.slider;
    }

    static int mapValueToX(FilledSliderUI ui, int value) {
        return ui.xPositionForValue(value);
    }

    static boolean isInvertedFill(FilledSliderUI ui) {
        return ui.drawInverted();
    }

    static Rectangle getThumbHitRect(FilledSliderUI ui) {
        return ui.thumbRect;
    }

    /**
     * Returns the installed slider object itself.
     */
    static JSlider getSliderProxy(FilledSliderUI ui) {
        return ui.slider;
    }

    static JSlider getSliderCopy(FilledSliderUI ui) {
        return ui.slider;
    }
}
