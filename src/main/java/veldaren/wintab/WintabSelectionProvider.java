package veldaren.wintab;

import belvalio.WindowGroup;

import feature.group.GroupEvent;
import feature.group.GroupListener;
import feature.group.GroupManager;

import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionGroup;

/**
 * The selection of a window tab for its hotkeys: the last contract chosen in the window's group,
 * heard from the group manager while registered with it.
 */
public class WintabSelectionProvider implements HotkeySelection, GroupListener, WintabEventListener {

   private final PercentLookupImpl facade;
   private volatile GroupEvent last;

   public WintabSelectionProvider(PercentLookupImpl facade) {
      this.facade = facade;
   }

   @Override
   public Context getContext() {
      return facade.getContext();
   }

   /** The group the window is in; every group when the window belongs to none. */
   @Override
   public WindowGroup getWindowGroup() {
      return facade instanceof GroupListener ? ((GroupListener) facade).getWindowGroup() : ANY_GROUP;
   }

   /** Keeps the change when it is for the window's group. */
   @Override
   public void onGroupChanged(GroupEvent event) {
      WindowGroup group = getWindowGroup();
      if (event != null && (group == ANY_GROUP || group.equals(event.getGroup()))) {
         last = event;
      }
   }

   @Override
   public SelectionGroup toSelection() {
      GroupEvent event = last;
      if (event == null) {
         return SelectionGroup.NONE;
      }
      HotkeySelection2[] selections = { event };
      return new SelectionGroup(selections, getContext(), selections);
   }

   @Override
   public HotkeySelection2[] getBindings() {
      GroupEvent event = last;
      return event == null ? new HotkeySelection2[0] : new HotkeySelection2[] { event };
   }

   /** A new contract in the window replaces the group's earlier choice as the selection. */
   @Override
   public void onEvent(WintabEvent event) {
      if (event != null && event.isECChangeEvent()) {
         last = null;
      }
   }

   /** Starts hearing the manager's group changes. */
   public void setGroup(GroupManager manager) {
      register(manager);
   }

   /** Stops hearing the manager's group changes and forgets the last one. */
   public void clearGroup(GroupManager manager) {
      unregister(manager);
      last = null;
   }

   public void register(GroupManager manager) {
      manager.register(this);
   }

   public void unregister(GroupManager manager) {
      manager.unregister(this);
   }
}
