package jutils.health;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * A window as listed in a memory report: kind, title, size and whether it is shown.
 */
public class WindowReportEntry {
  private final Window window;

  public WindowReportEntry(Window window) {
    this.window = window;
  }

  @Override
  public String toString() {
    String title = window instanceof Frame ? ((Frame) window).getTitle() : window instanceof Dialog ? ((Dialog) window).getTitle() : "";
    return window.getClass().getSimpleName() + " \"" + (title == null ? "" : title) + "\" " + window.getWidth() + "x" + window.getHeight()
        + (window.isShowing() ? " shown" : " hidden") + (window.isDisplayable() ? "" : " disposed");
  }
}
