/*
 * Keeps the model's hidden flag in step with the owner's check box: each action sets hidden to the
 * opposite of the box's selected state.
 */
package feature.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxListener implements ActionListener {
  final ESGTooltipModel owner;

  CheckBoxListener(ESGTooltipModel model) {
    this.owner = model;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    ESGTooltipModel.modelOf(owner).setHidden(!ESGTooltipModel.checkBoxOf(owner).isSelected());
  }
}
