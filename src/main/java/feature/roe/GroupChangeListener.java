/*
 * Refreshes the order panel's groups on every group change, ignoring the event and the member
 * collection passed in.
 */
package feature.roe;

import java.util.Collection;

import feature.group.GroupEvent;
import feature.group.GroupListener;
import feature.group.GroupMember;

class GroupChangeListener implements GroupListener {
   final OrderPanel panel;

   GroupChangeListener(OrderPanel orderPanel) {
      this.panel = orderPanel;
   }

   public void groupsChanged(GroupEvent event, Collection<GroupMember> members) {
      OrderPanel.refreshGroups(this.panel);
   }
}
