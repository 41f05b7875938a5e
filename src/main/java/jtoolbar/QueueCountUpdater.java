package jtoolbar;

import feature.clientqueryengine.ClearingHandler;

import javax.swing.JPanel;

import veldaren.CircleStatus;

import trader.common.tag.Tags;

/**
 * Listener that updates the transmission queue badge icon.
 */
class QueueCountUpdater extends AbstractBadgeUpdater<Void> {
  /**
   * Constructs the updater.
   *
   * @param iconComponent component that shows the queue badge icon
   * @param panel         toolbar panel to refresh
   */
  public QueueCountUpdater(CircleStatus iconComponent, ToolbarBase panel) {
    super(iconComponent, panel);
  }

  /**
   * Updates the queue badge count in response to queue changes.
   *
   * @param u unused event payload
   */
  @Override
  public void onEvent(Void u) {
    int[] flags = ToolbarButton.getFlags();
    int count = ClearingHandler.getInstance().getPendingTaskCount();
    // This flag decides the component's visibility at the end; only the empty-queue branch clears
    // it.
    boolean display = true;
    if (flags != null && count <= 0) {
      this.iconComponent.setStatusVisible(false);
      this.iconComponent.setStatusText("");
      display = false;
    } else if (count > 999) {
      this.iconComponent.setStatusVisible(true);
      this.iconComponent.setStatusText("999+");
      setText(Tags.QUEUED_ITEMS.getText());
      if (flags == null) {
        this.iconComponent.setStatusVisible(true);
        this.iconComponent.setStatusText(Integer.toString(count));
        setText(count != 1 ?
            Tags.QUEUED_ITEMS.getText()
            : Tags.SINGLE_QUEUED_ITEM.getText());
      }
    } else {
      this.iconComponent.setStatusVisible(true);
      this.iconComponent.setStatusText(Integer.toString(count));
      setText(count != 1 ?
          Tags.QUEUED_ITEMS.getText()
          : Tags.SINGLE_QUEUED_ITEM.getText());
    }
    // Hiding the whole component and revalidating happen only when getFlags returns non-null, and
    // hiding needs the icon component to also be a JPanel; repaint always runs.
    if (flags != null) {
      if (this.iconComponent instanceof JPanel) {
        ((JPanel) this.iconComponent).setVisible(display);
      }
      this.panel.revalidate();
    }
    this.panel.repaint();
  }

}
