package solleza.settings;

import ji18n.Language;

/**
 * Rendering of a series as a line through the bar points; it needs no earlier bars.
 */
final class LineRenderType implements RendererTooltipGenerator {

  @Override
  public int prequeryLength() {
    return 0;
  }

  @Override
  public String toString() {
    return Language.get("Line");
  }
}
