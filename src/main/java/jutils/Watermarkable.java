package jutils;

/**
 * A text component that shows a hint (watermark) while it has no text.
 */
public interface Watermarkable {
  void watermark(String text);

  /** Shows the hint with the alignment (a SwingConstants value). */
  void watermark(String text, int alignment);
}
