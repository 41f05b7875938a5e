/*
 * Paints the combo box's arrow button. Before the normal paint runs, it stores on the combo UI
 * whether the button counts as clicked, then fills the whole button with the background the UI
 * picks from the enabled and clicked flags.
 */
package veldaren.plaf.modern;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import veldaren.plaf.ComponentUiFactory;

class ModernComboBoxButtonPainter extends ComponentUiFactory {

  final ModernComboBoxUI comboUi;

  ModernComboBoxButtonPainter(ModernComboBoxUI comboUi) {
    this.comboUi = comboUi;
  }

  @Override
  public void update(Graphics g, JComponent c) {
    AbstractButton button = (AbstractButton) c;
    // Treated as clicked while the popup is open and the button is not held down
    ModernComboBoxUI.setMouseClickedFor(comboUi,
        ModernComboBoxUI.getPopup(comboUi).isVisible() ? !button.getModel().isPressed() : !true);
    // The clicked flag is read back just after being stored, so the fill follows the current popup
    // state.
    Color backgroundColor = ModernComboBoxUI.getBackgroundColorFor(comboUi, c.isEnabled(), ModernComboBoxUI.isMouseClicked(comboUi));

    g.setColor(backgroundColor);
    g.fillRect(0, 0, c.getWidth(), c.getHeight());

    paint(g, c);

  }

  /**
   * Fills with the same background as update, using whatever clicked flag was last stored on the
   * combo UI.
   */
  protected void paintButtonPressed(Graphics g, AbstractButton b) {
    Color backgroundColor = ModernComboBoxUI.getBackgroundColorFor(comboUi, b.isEnabled(), ModernComboBoxUI.isMouseClicked(comboUi));

    g.setColor(backgroundColor);
    g.fillRect(0, 0, b.getWidth(), b.getHeight());
  }

}
