package jtoolbar;

import jclient.ClientContext;

import veldaren.CircleStatus;

import trader.common.tag.Tags;

/**
 * Listener that updates the notification badge icon.
 */
class NotificationCountUpdater extends AbstractBadgeUpdater<Integer> {
  /**
   * Constructs the updater.
   *
   * @param iconComponent component that shows the notification badge icon
   * @param panel         toolbar panel to refresh
   */
  NotificationCountUpdater(CircleStatus iconComponent, ToolbarBase panel) {
    super(iconComponent, panel);
  }

  /**
   * Updates the notification badge count in response to new notifications.
   *
   * @param u unused event payload
   */
  @Override
  public void onEvent(Integer u) {
    int[] flags = ToolbarButton.getFlags();
    // The tracker returns a boxed count; null becomes zero only when getFlags returns non-null,
    // otherwise intValue below throws.
    Integer notifications = ClientContext.getInstance().getNotificationTracker().getCount();
    if (flags != null) {
      if (notifications == null) {
        notifications = 0;
      }
    }
    // A positive count shows the exact number, with the singular label used only for a count of
    // one.
    if (notifications.intValue() > 0) {
      this.iconComponent.setStatusVisible(true);
      this.iconComponent.setStatusText(Integer.toString(notifications.intValue()));
      setText(notifications.intValue() != 1 ?
          Tags.NEW_ITEMS_COUNT.format(new String[]{Integer.toString(notifications.intValue())})
          : Tags.SINGLE_NEW_ITEM.getText());
      // With null flags the badge is hidden again after the label text has been set.
      if (flags == null) {
        this.iconComponent.setStatusVisible(false);
        this.iconComponent.setStatusText("");
      }
    } else {
      this.iconComponent.setStatusVisible(false);
      this.iconComponent.setStatusText("");
    }
    this.panel.revalidate();
    this.panel.repaint();
  }
}
