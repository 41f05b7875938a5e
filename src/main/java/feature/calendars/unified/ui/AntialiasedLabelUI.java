/*
 * Replaces a label's text painting with a coloured sample box drawn by BoxPainter, switching
 * antialiasing on for the drawing and restoring the previous hint afterwards. It reads colour,
 * scale and highlight from the SampleTextLabel it was built for, and asks that label for the box
 * offsets, so label subclasses decide where the box goes. When getItems() is null, an unselected
 * UI draws one plain box and a selected UI draws one larger sized box instead, highlighted as the
 * label says.
 */
package feature.calendars.unified.ui;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

import jutils.StringUtils;

import qmor.BoxPainter;

class AntialiasedLabelUI extends BasicLabelUI {
  boolean selected;
  final SampleTextLabel label;

  public AntialiasedLabelUI(SampleTextLabel label, boolean selected) {
    this.label = label;
    this.selected = selected;
  }

  @Override
  protected void paintEnabledText(JLabel component, Graphics graphics, String text, int textX, int textY) {
    StringUtils[] flags = SampleTextLabel.getItems();
    // With no colour nothing is drawn, and the rendering hint is untouched because this return
    // comes before it is changed.
    if (SampleTextLabel.getTextColorOf(this.label) == null) {
      return;
    }

    Graphics2D graphics2d = (Graphics2D) graphics;
    // The previous hint is kept so each later exit can put it back; other painting on the same
    // Graphics would otherwise inherit antialiasing.
    Object previousHint = graphics2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    // Box size is the label's smaller side divided by its scale: a 30-high, 80-wide label at the
    // default scale 2.5 gives 12.
    int size = (int) ((double) this.label.getDiameter() / SampleTextLabel.getScale(this.label));
    int oddSize = size % 2;
    if (flags == null) {
      // keep the size odd
      if (oddSize == 0) {
        // An even size drops by one, so 12 becomes 11, and this odd size is then also the height
        // passed for the vertical offset.
        --size;
      }

      oddSize = size;
    }

    int adjustedSize = oddSize;
    FontMetrics metrics = graphics.getFontMetrics(component.getFont());
    int largeSize = this.selected ? 1 : 0;
    if (flags == null) {
      if (largeSize == 0) {
        BoxPainter.paintSample(graphics, SampleTextLabel.getTextColorOf(this.label), this.label.getXOffset(size), this.label.getYOffset(textY, metrics, adjustedSize), size);
        graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, previousHint);
        return;
      }

      // The selected box is the halved size times three with integer division: an 11 box gives 5 *
      // 3 = 15, not 16.5.
      largeSize = size / 2 * 3;
    }

    int largeDimension = largeSize;
    // Offsets are asked for with the large dimension, so the larger box is placed by the same
    // label rules as the small one.
    BoxPainter.paintSizedSample(graphics, SampleTextLabel.getTextColorOf(this.label), this.label.getXOffset(largeDimension), this.label.getYOffset(textY, metrics, largeDimension), largeDimension, largeDimension, SampleTextLabel.isHighlighted(this.label));
    if (flags != null) {
      BoxPainter.paintSample(graphics, SampleTextLabel.getTextColorOf(this.label), this.label.getXOffset(size), this.label.getYOffset(textY, metrics, adjustedSize), size);
    }

    graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, previousHint);
  }
}
