/*
 * Tabbed pane whose tab and content backgrounds all use the sidecar background color, read from
 * UIManager once at construction. Its tab text always uses the palette's tab color, whatever the
 * index.
 */
package feature.sidecar;

import java.awt.Color;

import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import veldaren.GraphicTabPaneUI;

import jutils.ColorPalette;

class SidecarTabbedPane extends JTabbedPane {
  SidecarTabbedPane() {
    final Color color = UIManager.getColor("ModernSidecar.background");
    this.setBackground(color);
    setUI(new GraphicTabPaneUI(GraphicTabPaneUI.DEFAULT_STYLE) {

      @Override
      protected Color getTabBackground(int paramTabIndex) {
        return color;
      }

      @Override
      protected Color getTabForeground(int paramTabIndex) {
        return ColorPalette.TAB_TEXT_COLOR;
      }

      @Override
      protected Color getContentBackground() {
        return color;
      }
    });
  }

}
