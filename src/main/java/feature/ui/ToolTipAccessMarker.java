package feature.ui;

/**
 * Parameter type that marks a constructor as the package-level entry to a private one.
 */
final class ToolTipAccessMarker {
  private ToolTipAccessMarker() {
  }
}
