/*
 * Passes each action event unchanged to the owning RejectReasons field's onAction, so that field
 * handles its own actions.
 */
package jutils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate implements ActionListener
{ 
  final RejectReasons target;

  ActionDelegate(RejectReasons owner)
  {
    target = owner;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  { target.onAction(event);
  }
}
