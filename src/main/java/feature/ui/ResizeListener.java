/*
 * On every resize, schedules the message panel's init to run later instead of running it inside
 * the resize event.
 */
package feature.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import jutils.StringUtils;

class ResizeListener extends ComponentAdapter {
  final HtmlMessagePanel $outer;

  ResizeListener(HtmlMessagePanel foo) {
    this.$outer = foo;
  }

  @Override
  public void componentResized(ComponentEvent e) {
    StringUtils.invokeLater(() -> $outer.init());
  }
}
