/*
 * Undoes a combo box customisation: restore puts back the saved UI and model, then, for an enabled
 * box with flags null, detaches the shared listener from the text field's document, key and focus
 * events.
 */
package feature.clearing;

import javax.swing.ComboBoxModel;
import javax.swing.plaf.ComboBoxUI;

import jutils.StringUtils;

class ComboBoxUiRestorer implements AccountList {
  final ComboBoxUI ui;
  final ComboBoxModel model;
  final ClearingComboBox owner;
  ComboBoxUiRestorer(ClearingComboBox owner, ComboBoxUI ui, ComboBoxModel model)
  {
    this.owner = owner; this.ui = ui; this.model = model;
  }
  @Override
  public void restore()
  {
    final StringUtils[] flags = ClearingStatus.getFlags();
    owner.setUI(ui);
    owner.setModel(model);
    if(flags==null)
    {
      if(!owner.isEnabledFlag())
      {
        return;
      }
    }
    if(flags==null)
    {
      if(ClearingComboBox.peekListener(owner)!=null)
      {
        owner.getTextField().getDocument().removeDocumentListener(ClearingComboBox.peekListener(owner));
        owner.getTextField().removeKeyListener(ClearingComboBox.peekListener(owner));
        owner.getTextField().removeFocusListener(ClearingComboBox.peekListener(owner));
        // Clearing the stored listener makes a second restore skip the removal.
        ClearingComboBox.setListener(owner, null);
      }
    }
  }
}
