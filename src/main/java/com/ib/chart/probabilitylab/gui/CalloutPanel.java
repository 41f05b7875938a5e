/*
 * Floating dark balloon callout with a title, a separator and a close button, shown on the root
 * pane's layered pane beside a chart item entity. showAt sizes the panel, allocates an ARGB buffer
 * of that size, places the panel to the left of the entity's area and vertically centred on it,
 * adds it above the anchor's layer and starts the fade animation from alpha 0. While alpha is
 * below 1, paint renders into the buffer and draws it with that alpha; at 1 it paints directly.
 * Closing reverses the animation, and when the backward run ends OverlayFadeAnimation calls
 * dismiss, which removes the panel; destroy removes it at once.
 */
package com.ib.chart.probabilitylab.gui;

import com.ib.chart.charting.rendering.animation.OpacityAnimation;

import feature.font.FontType;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.jfree.chart.entity.XYItemEntity;

import trader.common.ComponentUtils;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;
import twslaunch.veldaren.LayerUtils;
import twslaunch.trader.common.Disposable;

public class CalloutPanel extends JPanel implements Disposable {
  /**
   * Passed to OverlayFadeAnimation as the animation delay.
   */
  private static final int CLOSE_MARGIN = 50;
  /**
   * Corner and pointer size in the balloon path: each rounded corner starts 10 pixels in, and the
   * pointer's base spans 2 × 10 = 20 pixels.
   */
  private static final int CLOSE_SIZE = 10;
  private static final Color TRANSPARENT = new Color(0, 0, 0, 0);
  /**
   * The balloon body stops 20 pixels short of the right edge, where the pointer sits, which is why
   * the right inset is the largest.
   */
  private static final Insets PADDING = new Insets(6, 6, 6, 26);
  private static final BasicStroke THICK_STROKE = new BasicStroke(3.0f);
  private static final BasicStroke THIN_STROKE = new BasicStroke(2.0f);

  private XYItemEntity entity;
  private final JComponent anchor;
  /**
   * Built with a ScaleCallback, a length of 10 and CLOSE_MARGIN as the delay; started in showAt
   * and reversed by doFade.
   */
  private final OpacityAnimation animation = new OverlayFadeAnimation(this, new ScaleCallback(this),
      10, CLOSE_MARGIN);
  /**
   * 1 means paint directly; showAt sets it to 0 before starting the animation.
   */
  private float alpha = 1.0f;
  /**
   * Reallocated in showAt at the panel's current size and used only while alpha is below 1.
   */
  private BufferedImage buffer;
  /**
   * Set by dismiss and cleared by showAt; while it is set, fade requests are ignored.
   */
  private boolean dismissed;

  public CalloutPanel(JComponent anchor) {
    this.anchor = anchor;

    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    // top
    TagLabel countLabel = Tags.CALLOUT_TITLE.createLabel();
    countLabel.setFont(FontType.PROBABILITY_LAB.adjustFont(2));
    countLabel.setForeground(Color.WHITE);
    countLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    ComponentUtils.applyStyle(countLabel);
    JPanel top = ComponentUtils.createBox(BoxLayout.X_AXIS, new Component[]{Box.createHorizontalGlue(),
        countLabel, Box.createHorizontalGlue()});
    top.setOpaque(false);
    add(top);

    add(ComponentUtils.createSeparator());

    // button panel
    JPanel buttonPanel = ComponentUtils.createBox(BoxLayout.X_AXIS, new Component[]{
        Box.createHorizontalGlue(),
        new ClosePanelAction(this, Tags.CLOSE).createButton(),
        Box.createHorizontalGlue()});
    buttonPanel.setOpaque(false);
    setOpaque(false);
    add(buttonPanel);

    // decorate
    setBorder(new SliderBorder(this));
    ComponentUtils.applyStyle(this);
  }

  /**
   * Reached through setAlphaOf; repaint makes the new opacity visible.
   */
  private void setAlpha(Float alpha) {
    this.alpha = alpha;
    repaint();
  }

  @Override
  public void paint(Graphics g) {
    // Fully opaque panels skip the offscreen buffer.
    if (alpha == 1.0f) {
      paintContent(g);
      return;
    }

    // paint alpha blended panel
    final Graphics2D g2d2 = buffer.createGraphics();

    // background
    g2d2.setColor(TRANSPARENT);
    // Src writes the transparent colour as-is, clearing the buffer; SrcOver with an alpha-0 colour
    // would leave the previous frame behind.
    g2d2.setComposite(AlphaComposite.Src);
    g2d2.fill(new Rectangle(0, 0, buffer.getWidth(), getHeight()));
    // Back to normal blending so the content draws over the cleared buffer.
    g2d2.setComposite(AlphaComposite.SrcOver);

    paintContent(g2d2);
    g2d2.dispose();

    // copy image directly
    Graphics2D g2d = (Graphics2D) g;
    // Applying alpha once to the whole image keeps overlapping children from compounding their
    // translucency.
    AlphaComposite alphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.alpha);
    Composite originalComposite = g2d.getComposite();
    g2d.setComposite(alphaComp);
    g2d.drawImage(buffer, 0, 0, this);
    // The Graphics is shared with later painting, so the composite is restored.
    g2d.setComposite(originalComposite);
  }

  private void paintContent(Graphics g) {
    // draw the callout image
    Graphics2D g2d = (Graphics2D) g;
    // Old hints are kept so they can be restored after the quality hints used for the curves.
    RenderingHints oldRenderingHints = g2d.getRenderingHints();
    g2d.setRenderingHints(ComponentUtils.qualityRenderingHints());

    Rectangle bounds = getBounds();
    // Only the bounds' width and height are used, so the path is drawn in the panel's own
    // coordinates.
    final GeneralPath path = createCalloutPath(0, 0, bounds.width, bounds.height);
    g2d.setColor(Color.DARK_GRAY);
    g2d.fill(path);

    // Children are painted after the balloon fill so they appear on top of it.
    super.paint(g2d);
    g2d.setRenderingHints(oldRenderingHints);
  }

  /*
   * This method is called when callout panel is not visible any more, no resources should be kept
   * after it's execution!
   */
  protected void dismiss() {
    // The root pane is null when the anchor is not in a window; the panel is still marked
    // dismissed.
    JRootPane rootPane = SwingUtilities.getRootPane(anchor);

    if (rootPane != null) {
      JLayeredPane layeredPane = rootPane.getLayeredPane();
      layeredPane.remove(this);
    }

    dismissed = true;
  }

  protected void fade(boolean in) {
    if (dismissed) {
      return;
    }

    doFade(in);
  }

  public void showAt(XYItemEntity entity) {
    // A null entity leaves the panel unchanged.
    if (entity == null) {
      return;
    }

    // The size must be set first because the buffer is created from getWidth and getHeight.
    setSize(getPreferredSize());
    dismissed = false;
    buffer = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
    this.entity = entity;

    JRootPane rootPane = SwingUtilities.getRootPane(anchor);
    // Without a root pane there is nowhere to show the panel, so it is torn down instead.
    if (rootPane == null) {
      destroy();
      return;
    }

    JLayeredPane layeredPane = rootPane.getLayeredPane();

    // remove first in case the panel is still shown
    layeredPane.remove(this);

    // position it on the layered pane
    Rectangle area = this.entity.getArea().getBounds();
    // The point is in anchor coordinates. Example: an area at (300, 200) with a 150×80 panel gives
    // (150, 160). An area at x = 100 would give −50, which is clamped to 0.
    Point location = new Point((int) Math.max(0, area.getX() - this.getWidth()),
        (int) area.getY() - this.getHeight() / 2);
    setLocation(SwingUtilities.convertPoint(anchor, location, rootPane.getLayeredPane()));

    // Ten layers above the anchor so the callout floats over the chart.
    int zOrder = LayerUtils.getLayer(anchor);
    // Starts invisible so the first frame does not flash before the animation raises the opacity.
    this.alpha = 0f;
    layeredPane.add(this, new Integer(zOrder + 10));
    animation.start();
    rootPane.repaint();
  }

  private void doFade(boolean in) {
    animation.reverse();
    // Fading in records the callout as dismissed on ProbabilityChart; fading out leaves that flag
    // as it was.
    ProbabilityChart.setCalloutDismissed(in ? true : ProbabilityChart.isCalloutDismissed());
  }

  @Override
  public void destroy() {
    // Removes the panel immediately instead of waiting for a backward fade.
    animation.stop();
    dismiss();
  }

  // -------------------------------------------------------------------------------------
  // helper methods for creating panel
  // -------------------------------------------------------------------------------------

  /*
   * Creates balloon callout path
   */
  private static GeneralPath createCalloutPath(int x, int y, int width, int height) {
    // Rounded rectangle from x to width−20 with a triangular pointer on its right edge. For a
    // 200×80 panel the pointer runs from (180, 30) to its tip at (190, 40) and back to (180, 50),
    // and the bottom edge sits at y = 78.
    final GeneralPath path = new GeneralPath();
    path.moveTo(x + CalloutPanel.CLOSE_SIZE, y);
    path.lineTo(x + width - 30, y);
    path.quadTo(x + width - 20, y, x + width - 20, y + CalloutPanel.CLOSE_SIZE);

    path.lineTo(x + width - 20, y + height / 2 - CalloutPanel.CLOSE_SIZE);
    path.lineTo(x + width - CalloutPanel.CLOSE_SIZE, y + height / 2);
    path.lineTo(x + width - 20, y + height / 2 + CalloutPanel.CLOSE_SIZE);

    path.lineTo(x + width - 20, y + height - 12);
    path.quadTo(x + width - 20, y + height - 2, x + width - 30, y + height - 2);

    path.lineTo(x + CalloutPanel.CLOSE_SIZE, y + height - 2);
    path.quadTo(x, y + height - 2, x, y + height - 12);

    path.lineTo(x, y + 12);
    path.quadTo(x, y, x + CalloutPanel.CLOSE_SIZE, y);
    path.closePath();

    return path;
  }

  /**
   * Package-level accessors exposing private state and the path builder to other classes.
   */
  static void setAlphaOf(CalloutPanel calloutPanel, Float alphaValue) {
    calloutPanel.setAlpha(alphaValue);
  }

  static void fadeOf(CalloutPanel calloutPanel, boolean in) {
    calloutPanel.doFade(in);
  }

  static Insets getPadding() {
    return PADDING;
  }

  static BasicStroke getThickStroke() {
    return THICK_STROKE;
  }

  static GeneralPath createPath(int x, int y, int width, int height) {
    return createCalloutPath(x, y, width, height);
  }

  static BasicStroke getThinStroke() {
    return THIN_STROKE;
  }
}
