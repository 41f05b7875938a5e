package ia.surface3d;

import ia.altatec.OptIvSurfaceAction;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

import jclient.Contract2;

import jfix.ExchangeInfo;

import trader.action.WindowAction;
import trader.common.tag.Tags;

/**
 * Toolbar action that opens the IV surface for the window's current contract in the window's own
 * container.
 */
class SurfaceAction extends WindowAction {
  private JButton button = null;
  final Surface3DWindow window;

  public SurfaceAction(Surface3DWindow window) {
    super(Tags.VOLATILITY_SURFACE.getText());
    this.window = window;
  }

  /**
   * Invoked when an action occurs.
   */
  @Override
  public void onAction(ActionEvent e) {
    Contract2 ec = Surface3DWindow.getEcWindowOf(window).getEc();

    if (Surface3DWindow.getLookupKey() != null) {
      // When the contract is empty, nothing is opened.
      if (Contract2.isEmpty((ExchangeInfo) ec)) {
        return;
      }
    }

    OptIvSurfaceAction.openSurface(ec, window.getActivatableContainer());
  }
  
  /**
   * Create a new button for use in toolbar. A new button is only
   * created the first time this method is called.
   */
  @Override
  public JButton getButton() {
    if (Surface3DWindow.getLookupKey() != null) {
      // The button is built on the first call and reused afterwards. Its tooltip repeats the
      // action name.
      if (button == null) {
        button = super.getButton();
        button.setToolTipText(Tags.VOLATILITY_SURFACE.getText());
        button.setEnabled(true);
      }
    }
    return button;
  }
}
