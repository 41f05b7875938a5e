package feature.volatilitylab.ui.timeperiod;

import java.awt.event.ActionEvent;

import jtoolbar.ToolbarItemComponent;

import trader.action.WindowAction;
import trader.common.Icons;

/**
 * The Add button of a customize menu section: asks for a custom time period for the menu's combo
 * box.
 */
class AddButtonAction extends WindowAction {
   final TimePeriodPanel owner;
   private final Icons icon;

   AddButtonAction(TimePeriodPanel owner, String name, Icons icon) {
      super(name);
      this.owner = owner;
      this.icon = icon;
   }

   @Override
   public void perform(ActionEvent event) {
      CustomTimePeriodDialog.open(this.owner.getWindow(), this.owner.getOwnerPanel().getModel()).setVisible(true);
   }

   /** A toolbar button for the action; disabled until the section is edited unless enabled is set. */
   ToolbarItemComponent createButton(boolean enabled) {
      ToolbarItemComponent button = new ToolbarItemComponent(this, this.icon, getName());
      button.setEnabled(enabled);
      return button;
   }
}
