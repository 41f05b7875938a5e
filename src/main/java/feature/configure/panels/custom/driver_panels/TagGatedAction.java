/*
 * When executed, this tag-bound action refreshes the main frame's order panel, but only if the
 * owning combo order's order value equals the WU tag's value.
 */
package feature.configure.panels.custom.driver_panels;

import java.awt.event.ActionEvent;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

class TagGatedAction extends ActionBase {
   final ComboOrder owner;

   TagGatedAction(ComboOrder owner, Tag tag) {
      super(tag);
      this.owner = owner;
   }

   @Override
   public void execute(ActionEvent event) {
      if (StringUtils.areEqual(this.owner.order, Tags.WU.getValue())) {
         this.getClient().getMainFrame().getOrderPanel().refresh();
      }

   }
}
