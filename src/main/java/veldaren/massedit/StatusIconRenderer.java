/*
 * Combo list renderer that puts a lock, pending or modified icon for one configured order beside
 * the text in the combo's display area. configure must run first to set the order and whether
 * icons show. getListCellRendererComponent picks the icon through statusIcon and returns a new
 * label holding it, or falls back to the default rendering when there is no icon.
 */
package veldaren.massedit;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;

import jclient.Order;

import trader.common.Icons;

/** List renderer that shows a status icon of the configured order
 * in the combo display area.
 */
@SuppressWarnings("serial")
class StatusIconRenderer extends DefaultListCellRenderer {
  private Order account;
  private boolean showIcon;

  private StatusIconRenderer() {
    super();
  }

  /** Call before any getListCellRendererComponent()
  */
  public void configure(final Order account, boolean showIcon) {
    this.account = account;
    this.showIcon = showIcon;
  }

  @Override
  public Component getListCellRendererComponent(JList<?> list,
      Object value, int index, boolean isSelected, boolean cellHasFocus) {
    String[] flags = PresetsDialog.getArguments();
    Icon icon = null;
    Object vProvisoire = value;
    if (vProvisoire != null) {
      if (flags != null) {
        // Index -1 is the combo's own display area rather than a popup row, so only string values
        // shown there get an icon.
        if (index < 0 && vProvisoire instanceof String) {
          icon = statusIcon(account);
        }
      }
      else if (index != 0) {
        icon = statusIcon(account);
      }
    }
    // A selected value that is not a string is rendered as empty text; because icons are only
    // given to string values or when flags are null, the String cast below always holds.
    if (flags == null || vProvisoire == list.getSelectedValue()) {
      if (!(vProvisoire instanceof String)) {
        vProvisoire = "";
      }
    }
    return icon != null ? new JLabel((String) vProvisoire, icon, SwingConstants.LEADING) : 
      super.getListCellRendererComponent(list, vProvisoire, index, isSelected, cellHasFocus);
  }

  /**
   * While launch arguments are set, the order of precedence is: nothing when showIcon is false,
   * then locked, pending and modified, pending, modified, else unlocked; e.g. an unlocked order
   * that is pending but unmodified gets PENDING.
   */
  private Icon statusIcon(Order account) {
    String[] zz_flags = PresetsDialog.getArguments();
    Icon result = null;
    boolean locked = showIcon;
    if (zz_flags != null) {
      if (!locked) {
        return result;
      }
      locked = account.isLocked();
    }
    result = locked ? Icons.LOCKED.getIcon() : Icons.UNLOCKED.getIcon();
    if (zz_flags != null) {
      if (locked) {
        return result;
      }
      if (account.isPending() && account.isModified()) {
        return Icons.PENDING_MODIFIED.getIcon();
      }
      if (account.isPending()) {
        return Icons.PENDING.getIcon();
      }
      // The locked variable is reused here to hold the modified state for the final check.
      locked = account.isModified();
    }
    if (locked) {
      result = Icons.MODIFIED.getIcon();
    }
    return result;
  }

}
