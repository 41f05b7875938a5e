/*
 * Refreshes the mode menu's two check boxes each time the popup opens, so their checked and
 * enabled state follows the controller's current mode rather than the state when the menu was
 * built.
 */
package ia.altatec.mode;

import com.ib.jolt.gui.PopupMenuAdapter;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.Channel.Mode;

import ia.altatec.model.ContinuousContractModel;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.event.PopupMenuEvent;

/**
 * Listens for the mode menu to appear and sets the correct status on the menu items first.
 */
final class ModeMenuVisibilityListener extends PopupMenuAdapter {
  final JCheckBoxMenuItem remoteItem;
  final ContinuousContractModel controller;
  final JCheckBoxMenuItem localItem;

  ModeMenuVisibilityListener(
      JCheckBoxMenuItem remoteItem,
      ContinuousContractModel controller, JCheckBoxMenuItem localItem) {
    super();
    this.remoteItem = remoteItem;
    this.controller = controller;
    this.localItem = localItem;
  }

  @Override
  public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
    var guard = ModeChangeEvent.getGuard();
    /* set state correctly */
    remoteItem.setSelected(controller.getChannelMode() == Channel.Mode.Backend);
    // When the mode is neither Backend nor Frontend, such as Undefined, both items are left
    // unchecked.
    localItem.setSelected(controller.getChannelMode() == Channel.Mode.Frontend);

    boolean enabled = controller.isContinuous();
    // Whenever the shared guard is non-null, enabled is the inverse of isContinuous, and both
    // items always get the same enabled state.
    if (guard != null) enabled = !enabled;
    remoteItem.setEnabled(enabled);
    localItem.setEnabled(enabled);
  }
}
