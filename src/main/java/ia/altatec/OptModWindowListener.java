/*
 * TabHost for windows opened by openIVVonSameConfig. It brings each container it receives to the
 * front, gives it the stored bounds, and has the selected AltaTec tab copy the stored content's
 * settings. It accepts every container, and a() returns the client's main frame.
 */
package ia.altatec;

import feature.desktop.DockableWindow;

import ia.altatec.view.AltaTecWindow;

import java.awt.Rectangle;

import javax.swing.JFrame;

import jclient.ClientContext;

import trader.tab.ActivatableContainer;
import trader.tab.TabHost;

final class OptModWindowListener implements TabHost {

  final Rectangle bounds;
  final AltaTecContent content;

  OptModWindowListener(Rectangle bounds, AltaTecContent content) {
    this.bounds = bounds;
    this.content = content;
  }

  @Override
  public void addContainer(ActivatableContainer dockableWindow, boolean isSwingThread) {
    // A null container is ignored.
    if (dockableWindow != null) {
      dockableWindow.toFront();
      // The bounds are set before the settings copy, so the tab is sized before the content
      // settings change.
      dockableWindow.setBounds(bounds);
      // The cast assumes the container's cI() is an AltaTec, or it throws ClassCastException.
      if (dockableWindow instanceof ActivatableContainer) {
        ((AltaTecWindow) dockableWindow.getSelectedTab())
            .getContent().copySettings(content);
      }
    }
  }

  public boolean b() {
    return false;
  }

  @Override
  public boolean accepts(ActivatableContainer dockableWindow) {
    return true;
  }

  public JFrame a() {
    return ClientContext.de().getMainFrame();
  }

}
