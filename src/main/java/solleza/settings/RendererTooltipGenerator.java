package solleza.settings;

/**
 * Kind of bar rendering, telling how many bars before the visible range it needs for its values.
 */
public interface RendererTooltipGenerator {

  /** Number of earlier bars queried so the first visible bar can be drawn. */
  int prequeryLength();
}
