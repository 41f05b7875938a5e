package veldaren;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import jutils.GuiUtils;

/**
 * A segmented bar panel.
 * <p>
 * Subscribe using {@link #addListener(SegmentListener) addListener()}.
 * Listeners are notified with new instances of a {@link BarSegment BarSegment}
 * and of segments that are removed.
 * </p>
 * <p>
 * A bar segment is a segment of the "bar" representation, whose height depends
 * on its value.
 * </p>
 */
public class SegmentedBarPanel extends JPanel {

  /**
   * A 1-pixel line dashed 1 on, 1 off. BarSegment reads its width to leave room for the reference
   * line.
   */
  private static final BasicStroke dashedStroke = new BasicStroke(1,
      BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, new float[] { 1, 1 }, 1);

  private static final Border paddingBorder = BorderFactory.createEmptyBorder(2, 4, 2, 4);
  private static final Border emptyBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);

  private final Consumer<String> onSelect;
  private final Consumer<String> onActivate;
  private final ColorPalette palette;

  private final SegmentModel model;
  private final List<SegmentListener> listeners = new ArrayList<>();

  private Dimension segmentSize;
  private JPanel leftPanel = new JPanel();
  private JPanel rightPanel = new JPanel();

  /**
   * Returns the model.
   *
   * @return the segment model
   */
  public SegmentModel getModel() {
    return model;
  }

  /**
   * Creates a new {@code SegmentedBarPanel} instance.
   *
   * @param onSelect a callback receiving a segment name
   * @param onActivate a second callback receiving a segment name
   * @param palette a {@link ColorPalette}
   */
  public SegmentedBarPanel(Consumer<String> onSelect, Consumer<String> onActivate, ColorPalette palette) {
    this.model = new SegmentModel();
    this.model.setOwner(this);
    this.onSelect = onSelect;
    this.onActivate = onActivate;
    this.palette = palette;

    leftPanel.setOpaque(false);
    rightPanel.setOpaque(false);
    setBorder(paddingBorder);
    // No listeners exist yet during construction, so this first rebuild notifies nobody.
    rebuild();
  }

  /**
   * Adds a segment listener.
   *
   * @param listener the {@link SegmentListener}
   */
  public void addListener(SegmentListener listener) {
    listeners.add(listener);
  }

  /**
   * Removes a segment listener.
   *
   * @param listener the {@link SegmentListener}
   */
  public void removeListener(SegmentListener listener) {
    listeners.remove(listener);
  }

  /**
   * Rebuilds the panel.
   */
  private void rebuild() {
    int button = RuntimeFlags.getFontScale();

    boolean notifiedAll = true;
    // Every listener is told about each existing BarSegment being removed before the components
    // are cleared and new segments are added.
    for (SegmentListener listener : listeners) {
      Arrays.stream(getComponents())
          .filter(SegmentedBarPanel::isBarSegment)
          .forEach(component -> notifyComponent(listener, component));

      if (button != 0) {
        notifiedAll = false;
        break;
      }
    }

    if (notifiedAll) {
      // All children are removed and the horizontal BoxLayout is set again on every rebuild.
      removeAll();
      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    }

    List<String> segmentNames = model.getSegmentNames();
    for (String segmentName : segmentNames) {
      if (button != 0) {
        return;
      }

      // Glue goes between segments, never before the first. Names are compared by reference, so a
      // later entry that is the same String object as the first gets no glue.
      if (segmentName != segmentNames.get(0)) {
        add(Box.createHorizontalGlue());
      }

      Color fillColor;
      // The last segment always gets the highlight colour whatever its sign; the others are
      // coloured by the sign of their value.
      if (segmentName == segmentNames.get(segmentNames.size() - 1)) {
        fillColor = palette.getHighlightColor();
      } else if (model.getValue(segmentName) < 0) {
        fillColor = palette.getNegativeColor();
      } else {
        fillColor = palette.getPositiveColor();
      }

      BarSegment segment = new BarSegment(
          this, segmentName, fillColor, palette.getHighlightColor(),
          model.isCentered(), model.getValue(segmentName));

      // Listeners hear about the new segment before it is added to this panel.
      listeners.forEach(listener -> notifyListener(segment, segmentName, listener));

      add(segment);
    }

    setOpaque(false);

    // The stored segment size is reapplied later on the event thread, once the new segments exist.
    GuiUtils.invokeLater(this::applySegmentSize);
  }

  /**
   * Draws the reference line, possibly around the centre (0-line) of the
   * segments.
   *
   * @param g the {@link Graphics}
   */
  @Override
  protected void paintComponent(Graphics g) {
    int button = RuntimeFlags.getFontScale();
    super.paintComponent(g);

    boolean isHigh = model.isLineVisible();
    if (button == 0) {
      if (!isHigh || !(g instanceof Graphics2D)) {
        return;
      }

      isHigh = model.isCentered();
    }

    // A centred line sits at half the height minus the top inset; otherwise it sits at the top
    // inset. For example, height 40 with the 2-pixel top padding gives y = 18.
    int y = isHigh
        ? (getHeight() / 2) - getInsets().top
        : getInsets().top;

    Graphics2D g2 = (Graphics2D) g;
    Stroke oldStroke = g2.getStroke();

    g2.setStroke(dashedStroke);
    g2.setColor(palette.getLineColor());
    g2.drawLine(0, y, getWidth(), y);
    // The stroke is restored so that later painting with the same Graphics is not dashed.
    g2.setStroke(oldStroke);
  }

  /**
   * Sets the preferred and minimum size of the segment components.
   *
   * @param segmentSize a {@link Dimension}
   */
  public void setSegmentSize(Dimension segmentSize) {
    Consumer<SizedSegment> fn = segment -> applySize(segmentSize, segment);

    // Every SizedSegment child is resized, not only BarSegment instances.
    Arrays.stream(getComponents()).filter(SegmentedBarPanel::isSegment)
        .map(SegmentedBarPanel::asSegment)
        .forEach(fn);

    invalidate();
    updateUI();

    // The size is kept so that applySegmentSize can reapply it to segments created by a later
    // rebuild.
    this.segmentSize = segmentSize;
  }

  private static void applySize(Dimension segmentSize, SizedSegment segment) {
    segment.setSegmentSize(segmentSize);
  }

  private static SizedSegment asSegment(Component component) {
    return (SizedSegment) component;
  }

  private static boolean isSegment(Component component) {
    return component instanceof SizedSegment;
  }

  /**
   * Applies the segment size to the subcomponents (segments).
   */
  private void applySegmentSize() {
    int button = RuntimeFlags.getFontScale();

    if (button != 0 || segmentSize != null) {
      setSegmentSize(segmentSize);
    }
  }

  private static void notifyListener(BarSegment segment, String segmentName, SegmentListener listener) {
    listener.segmentAdded(segment, segmentName);
  }

  private static void notifyComponent(SegmentListener listener, Component component) {
    // This is only reached through the isBarSegment filter, so the cast holds.
    listener.segmentRemoved((JComponent) component);
  }

  private static boolean isBarSegment(Component component) {
    return component instanceof BarSegment;
  }

  static Border getEmptyBorder() {
    return emptyBorder;
  }

  static Consumer getOnSelectOf(SegmentedBarPanel panel) {
    return panel.onSelect;
  }

  static Consumer getOnActivateOf(SegmentedBarPanel panel) {
    return panel.onActivate;
  }

  static SegmentModel getModelOf(SegmentedBarPanel panel) {
    return panel.model;
  }

  static BasicStroke getDashedStroke() {
    return dashedStroke;
  }

  static void rebuildOf(SegmentedBarPanel panel) {
    panel.rebuild();
  }

}
