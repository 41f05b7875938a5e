package belvalio.chart;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * The dash patterns chart lines (drawings, indicator lines) can be drawn with, in the order the
 * chart menus offer them.
 */
public enum LinePattern
{
  SOLID(null),
  DASHED(new float[] { 6f, 4f }),
  DOTTED(new float[] { 1f, 3f }),
  DASH_DOT(new float[] { 6f, 3f, 1f, 3f });

  private final float[] dash;

  LinePattern(float[] dash)
  {
    this.dash = dash;
  }

  /** The dash lengths, alternately drawn and skipped; null for a solid line. */
  public float[] getDash()
  {
    return dash == null ? null : dash.clone();
  }

  /** A stroke of the given width drawing this pattern, the dashes scaled with the width. */
  public Stroke createStroke(float width)
  {
    float w = Math.max(1f, width);
    if (dash == null)
    {
      return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
    }
    float[] scaled = new float[dash.length];
    for (int i = 0; i < dash.length; i++)
    {
      scaled[i] = dash[i] * w;
    }
    return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10f, scaled, 0f);
  }
}
