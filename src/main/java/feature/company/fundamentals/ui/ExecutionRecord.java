package feature.company.fundamentals.ui;

import java.awt.Font;

import feature.font.FontType;

/** Fonts of the fundamentals tables and the chart labels that line up with them. */
public final class ExecutionRecord {

  private ExecutionRecord() {
  }

  /** The font of table cells, which the chart tick labels share: the fundamentals font one step smaller. */
  public static Font tableFont() {
    return FontType.FUNDAMENTALS.smallerFont();
  }
}
