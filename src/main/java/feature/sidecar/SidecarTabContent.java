/*
 * List panel for one page; after a selection it reports the tab's selected item, with itself as
 * the source, when the window asks for notifications.
 */
package feature.sidecar;

class SidecarTabContent extends SidecarListPanel {
	final SidecarPagesPanel owner;

  SidecarTabContent(SidecarPagesPanel owner, ListBaseSidecarWindow window, ListTab model) {
    super(window, model);
    this.owner = owner;
  }

  @Override
  protected void onAfterSelect() {
    super.onAfterSelect();
    if (getWindow().shouldNotifySelection()) {
      ListItem selected = getTab().getSelectedItem();
      getTab().notifySelection(selected, this);
    }
  }

}
