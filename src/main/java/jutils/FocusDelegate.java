/*
 * Switches the owning RejectReasons field's background when focus comes and goes, and may
 * upper-case its text when focus leaves.
 */
package jutils;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusDelegate implements FocusListener
{
  final RejectReasons target;

  FocusDelegate(RejectReasons owner)
  {
    target=owner;
  }

  @Override
  public void focusGained(FocusEvent event)
  { if(!target.isEnabled() || !target.isEditable() || RejectReasons.getFocusBackground(target)==null) return;
    // Only reached when the field is enabled and editable and has a focus background; otherwise
    // the background stays as it is.
    target.setBackground(RejectReasons.getFocusBackground(target));
  }

  @Override
  public void focusLost(FocusEvent e)
  { if(target.getText()!=null && RejectReasons.isForceUpperCase(target)) target.setText(target.getText().toUpperCase());
    // The upper-casing above runs even for a disabled or read-only field; only restoring the
    // normal background needs an enabled, editable field with a focus background.
    if(!target.isEnabled() || !target.isEditable() || RejectReasons.getFocusBackground(target)==null) return;
    target.setBackground(RejectReasons.getNormalBackground(target));
  }
}
