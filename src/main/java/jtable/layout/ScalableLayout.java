package jtable.layout;

/**
 * A table whose column widths are fitted to the space of its window once, the first time it is
 * shown; after that the user's widths are kept.
 */
public interface ScalableLayout
{
  /** Fits the columns into the content width unless that was done before, then marks the layout scaled. */
  void layoutToFitIfNotScaled(int contentWidth);

  /** Records that the columns were fitted, so they are not fitted again. */
  void markScaled();
}
