/*
 * Links a trader book window to a group frame. It registers with the GroupManager singleton on
 * construction and unregisters in destroy, which also drops the frame. A group change moves the
 * book to the event's contract unless it already shows the same one. accept rejects undefined
 * contracts and EXCLUDED types, and getWindowGroup reports GROUP_NONE once the frame is gone.
 */
package lannovio;

import java.awt.Window;

import feature.group.GroupEvent;
import feature.group.GroupFrame;
import feature.group.GroupManager;

import jclient.Contract2;

import jfix.ColumnFilter;

import belvalio.WindowGroup;

class GroupWindowListener implements BookGroupLink
{
  GroupWindowListener(TraderBookWindow aBookWindow, GroupFrame groupWindow)
  {
    this.bookWindow = aBookWindow;
    this.group = groupWindow;
    GroupManager.getInstance().addListener(this);
  }

  @Override
  public void onGroupChanged(GroupEvent gid)
  {
    Contract2 contract = gid.getContract();
    if (Contract2.isSame(contract, bookWindow.getContract())) {
      return;
    }
    else {
      // The window is switched with reuse set to NOT_ALLOWED.
      bookWindow.setContract(contract, false, RestrictedWindowController.Reuse.NOT_ALLOWED);
    }
  }

  @Override
  public boolean accept(Contract2 aContract)
  {
    if (Contract2.isUndefined(aContract)) {
      return false;
    }
    return aContract.getType() != ColumnFilter.EXCLUDED;
  }

  @Override
  public Window destinationWindow()
  {
    return group;
  }

  @Override
  public WindowGroup getWindowGroup()
  {
    if (group == null) {
      return WindowGroup.GROUP_NONE;
    }
    else {
      return group.getWindowGroup();
    }
  }

  @Override
  public void destroy()
  {
    GroupManager.getInstance().removeListener(this);
    group = null;
  }

  final TraderBookWindow bookWindow;

  private GroupFrame group;
}
