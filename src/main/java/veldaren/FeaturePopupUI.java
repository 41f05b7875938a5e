package veldaren;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicPopupMenuUI;

/**
 * The look of a feature combo's popup: a thin frame in the combo's foreground colour around the
 * list, whatever look and feel is installed.
 */
class FeaturePopupUI extends BasicPopupMenuUI
{
  final FeatureComboPopup popup;

  FeaturePopupUI(FeatureComboPopup popup)
  {
    this.popup = popup;
  }

  @Override
  public void installUI(JComponent c)
  {
    super.installUI(c);
    FeatureBaseCombo<?> combo = FeatureComboPopup.comboOf(popup);
    Color frame = combo != null && combo.getForeground() != null ? combo.getForeground() : Color.GRAY;
    c.setBorder(BorderFactory.createLineBorder(frame));
    if (combo != null)
    {
      c.setBackground(combo.getBackground());
    }
  }
}
