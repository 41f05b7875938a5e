/*
 * Panel UI delegate whose createUI hands out one shared JtsPanelUI, built on first use, rather
 * than an instance of this class; update runs checkOpaque before the standard BasicPanelUI
 * painting.
 */
package feature.ui;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.basic.BasicPanelUI;

import veldaren.plaf.JtsPanelUI;

import jutils.StringUtils;

import mivalia.DontObfuscate;

class DismisableToolTip$TooltipUI extends BasicPanelUI implements DontObfuscate {

  /**
   * Held statically, so all components that get their UI from createUI share a single object.
   */
  private static PanelUI sharedUi;

  DismisableToolTip$TooltipUI() {
  }

  public static ComponentUI createUI(JComponent component) {
    StringUtils[] snapshot = CalendarListener.snapshot();
    PanelUI ui = sharedUi;
    if (snapshot != null) {
      if (ui == null) {
        sharedUi = new JtsPanelUI();
      }

      ui = sharedUi;
    }

    return ui;
  }

  @Override
  public void update(Graphics graphics, JComponent component) {
    checkOpaque(component);
    super.update(graphics, component);
  }

  public static void checkOpaque(JComponent component) {
    if (!component.isOpaque()) {
      return;
    }
  }

  DismisableToolTip$TooltipUI(ToolTipAccessMarker marker) {
    this();
  }
}
