/*
 * Forwards a button's action to an ActionBase target.
 */
package feature.date;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import trader.action.ActionBase;

class DelegatingButtonListener implements ActionListener
{
  final JButton button;
  final ActionBase target;
  final DatePickerDialog chooser;

  DelegatingButtonListener(DatePickerDialog chooser, JButton button, ActionBase target)
  {
    this.chooser = chooser;
    this.button = button;
    this.target = target;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // With DateField2.getGuard() non-null, the event is passed on only while the button has
    // keyboard focus.
    if(DateField2.getGuard() == null || button.hasFocus())
    {
      target.actionPerformed(e);
    }
  }
}
