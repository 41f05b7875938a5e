/*
 * Tracks the mouse state of a ModernComboBoxUI through static accessors on that class: a press or
 * click sets its mouse-clicked flag and a release clears it, while enter and exit events do
 * nothing.
 */
package veldaren.plaf.modern;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class ComboBoxMouseHandler implements MouseListener {
  final ModernComboBoxUI comboBoxUI;

  private ComboBoxMouseHandler(ModernComboBoxUI mcbui) {
    comboBoxUI = mcbui;
  } // End constructor.

  @Override
  public void mouseClicked(MouseEvent e) {
    ModernComboBoxUI.setMouseClickedFor(comboBoxUI, true);
    // Clicks from any source other than the arrow button only set the flag; arrow clicks also
    // revalidate and repaint the combo boxes the UI returns.
    if (e.getSource() != ModernComboBoxUI.getArrowButton(comboBoxUI)) {
      return;
    } // End if.
    ModernComboBoxUI.getComboBoxForPopup(comboBoxUI).revalidate();
    ModernComboBoxUI.getComboBoxForEditor(comboBoxUI).repaint();
  } // End mouseClicked(MouseEvent).

  @Override
  public void mousePressed(MouseEvent e) {
    ModernComboBoxUI.setMouseClickedFor(comboBoxUI,true);
  } // End mousePressed(MouseEvent).

  @Override
  public void mouseReleased(MouseEvent e) {
    ModernComboBoxUI.setMouseClickedFor(comboBoxUI,false);
  } // End mouseReleased(MouseEvent).

  @Override
  public void mouseEntered(MouseEvent e) {
  } // End mouseEntered(MouseEvent).

  @Override
  public void mouseExited(MouseEvent e) {
  } // End mouseExited(MouseEvent).
} // End class ComboBoxMouseHandler
