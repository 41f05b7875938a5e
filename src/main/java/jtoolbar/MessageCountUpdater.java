package jtoolbar;

import feature.fyi.MessageStore;

import veldaren.CircleStatus;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Listener that updates the messages badge icon.
 */
class MessageCountUpdater extends AbstractBadgeUpdater<Void> {
  /**
   * Constructs the updater.
   *
   * @param iconComponent component that shows the messages badge icon
   * @param panel         toolbar panel to refresh
   */
  MessageCountUpdater(CircleStatus iconComponent, ToolbarBase panel) {
    super(iconComponent, panel);
  }

  /**
   * Updates the messages badge count in response to a store change.
   *
   * @param u unused event payload
   */
  @Override
  public void onEvent(Void u) {
    // The count is read from the store on every event because the Void payload carries nothing.
    int messages = MessageStore.getInstance().getCount();
    int[] flags = ToolbarButton.getFlags();
    if (flags != null) {
      // A zero or negative count hides the badge, clears its text, refreshes the panel and returns
      // early, but only when getFlags returns non-null.
      if (messages <= 0) {
        this.iconComponent.setStatusVisible(false);
        this.iconComponent.setStatusText("");
        if (flags != null) {
          this.panel.revalidate();
          this.panel.repaint();
          return;
        }
      }
    }
    // Counts above 999 are capped in the badge, while the label carries the full formatted count;
    // 1234 shows "999+" with 1234 in the label.
    if (messages > 999) {
      this.iconComponent.setStatusVisible(true);
      this.iconComponent.setStatusText("999+");
      setText(Tags.NEW_ITEMS_COUNT.format(new String[]{StringUtils.formatNumber(messages)}));
      // With null flags the capped badge and label are overwritten with the exact count.
      if (flags == null) {
        this.iconComponent.setStatusVisible(true);
        this.iconComponent.setStatusText(Integer.toString(messages));
        setText(messages != 1 ?
            Tags.NEW_ITEMS_COUNT.format(new String[]{Integer.toString(messages)})
            : Tags.SINGLE_NEW_ITEM.getText());
      }
    } else {
      this.iconComponent.setStatusVisible(true);
      this.iconComponent.setStatusText(Integer.toString(messages));
      setText(messages != 1 ?
          Tags.NEW_ITEMS_COUNT.format(new String[]{Integer.toString(messages)})
          : Tags.SINGLE_NEW_ITEM.getText());
    }
    // Revalidate runs before repaint so the layout picks up the new badge text width first.
    this.panel.revalidate();
    this.panel.repaint();
  }
}
