/*
 * Gives confirmation dialogs the standard confirm icon and detail text. confirm(message) opens a
 * ConfirmMessageDialog over the client's main window and returns whether the user confirmed.
 */
package trader.order.confirm;

import java.awt.Window;

import javax.swing.Icon;

import jclient.ClientContext;

import trader.common.Icons;
import trader.common.tag.Tags;

abstract class StandardConfirmDialog extends BaseConfirmDialog {

  public StandardConfirmDialog(Window owner) {
    super(owner);
  }

  /**
   * Called from BaseConfirmDialog's field initializers, so it uses only static lookups.
   */
  @Override
  protected Icon icon() {
    return Icons.CONFIRM.getIcon();
  }

  @Override
  protected String detailText() {
    return Tags.CONFIRM_DETAIL.text();
  }

  private static boolean runDialog(String message) {
    return new ConfirmMessageDialog(application().getMainWindow(), message).submit();
  }

  static ClientContext application() {
    return ClientContext.getInstance();
  }

  static boolean confirm(String message) {
    return runDialog(message);
  }
}
