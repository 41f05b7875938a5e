/*
 * Customizes the sidecar header for a themed window. Closing can be vetoed, the close button uses
 * themed normal and rollover icons with a localized tooltip, and the border takes the window's
 * padding on the left and bottom.
 */
package feature.sidecar;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import veldaren.plaf.buttons.SizedIconButton;
import veldaren.sidecar.SidecarBehavior;

import trader.common.ContextKey;
import trader.common.tag.Tags;

class SidecarCloseHeader extends SidecarBehavior {
	final ThemedSidecarWindow owner;

  SidecarCloseHeader(ThemedSidecarWindow owner) {
    this.owner = owner;
  }

  @Override
  protected void onCloseRequested(JComponent component) {
    // The close goes ahead only if the window's closing callback returns true; a false result
    // leaves the window open.
    if (ThemedSidecarWindow.callOnClosingWindow(owner)) {
      super.onCloseRequested(component);
    }

  }

  @Override
  protected JButton createCloseButton() {
    SizedIconButton closeButton = new SizedIconButton(
        (ContextKey) UIManager.get("BASE.image.close"),
        (ContextKey) UIManager.get("BASE.image.close.rollover"));
    closeButton.setToolTipText(Tags.CLOSE.getText());
    return closeButton;
  }

  @Override
  protected Border createBorder() {
    return new EmptyBorder(0, ThemedSidecarWindow.getPaddingX(), ThemedSidecarWindow.getPaddingY(), 0);
  }

}
