/*
 * Variant of SampleTextLabel that centres its sample box horizontally and, unless the owning
 * CalendarPanel is compact, vertically, without regard to the text baseline.
 */
package feature.calendars.unified.ui;

import java.awt.FontMetrics;

import jutils.StringUtils;

class CenteredSampleLabel extends SampleTextLabel {
  final CalendarPanel owner;

  public CenteredSampleLabel(CalendarPanel owner, boolean selected) {
    super(selected);
    this.owner = owner;
  }

  @Override
  protected int getXOffset(int size) {
    return (this.getWidth() - size) / 2;
  }

  @Override
  protected int getYOffset(int textY, FontMetrics metrics, int size) {
    StringUtils[] flags = SampleTextLabel.getItems();
    // In compact mode the box is pinned to the top; otherwise a 20-high label with an 11 box gets
    // offset (20 - 11) / 2 = 4.
    int offset = CalendarPanel.isCompact(this.owner) ? 1 : 0;
    if (flags == null) {
      if (offset != 0) {
        return 0;
      }

      offset = this.getHeight() - size;
    }

    return offset / 2;
  }
}
