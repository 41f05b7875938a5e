package feature.description;

import java.awt.Window;

import javax.swing.SwingUtilities;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.PopupWindow;

/**
 * Shows contract descriptions in popup windows: the main window follows the row the user points
 * at, and a contract window, once opened, stays with one contract. The windows are changed on the
 * event thread only.
 */
public class DescriptionPopups {

  private final Window owner;
  private final PopupWindow mainWindow;
  private PopupWindow contractWindow;
  private int contractWindowConid;

  public DescriptionPopups(Window owner) {
    this.owner = owner;
    this.mainWindow = new PopupWindow(owner);
  }

  /** Shows the contract's description in the main window. */
  public void show(Contract2 contract) {
    SwingUtilities.invokeLater(() -> {
      mainWindow.load(new Description(contract));
      mainWindow.setVisible(true);
    });
  }

  /** Opens, or reuses, the contract window for the contract; it stays with that contract. */
  public void openContractWindow(Contract2 contract) {
    SwingUtilities.invokeLater(() -> {
      if (contractWindow == null) {
        contractWindow = new PopupWindow(owner);
      }
      contractWindowConid = contract.getConid();
      contractWindow.load(new Description(contract));
      contractWindow.setVisible(true);
    });
  }

  /** Hides the main window unless it is pinned. */
  public void hide() {
    SwingUtilities.invokeLater(new HideWindowTask(this));
  }

  /** Hides the main window if it shows the row's contract and is not pinned. */
  public void hideFor(OrderRow row) {
    SwingUtilities.invokeLater(new ConditionalHideTask(this, row));
  }

  /** Redraws the window that shows the conid. */
  public void refresh(int conid) {
    SwingUtilities.invokeLater(new RefreshWindowTask(this, conid));
  }

  /** Closes both windows. */
  public void dispose() {
    SwingUtilities.invokeLater(() -> {
      mainWindow.dispose();
      if (contractWindow != null) {
        contractWindow.dispose();
        contractWindow = null;
        contractWindowConid = 0;
      }
    });
  }

  static PopupWindow getMainWindow(DescriptionPopups panel) {
    return panel.mainWindow;
  }

  /** The contract window; null until one is opened. */
  static PopupWindow getContractWindow(DescriptionPopups panel) {
    return panel.contractWindow;
  }

  static int getContractWindowConid(DescriptionPopups panel) {
    return panel.contractWindowConid;
  }

  /**
   * Loads a fresh description of the contract into each window that shows it; with force the
   * visible main window takes it even when it shows another contract. onDone, if any, runs after.
   */
  static void reload(DescriptionPopups panel, Contract2 contract, boolean force, Runnable onDone) {
    int conid = contract.getConid();
    PopupWindow contractWindow = panel.contractWindow;
    if (contractWindow != null && contractWindow.showsConid(conid)) {
      contractWindow.load(new Description(contract));
    }
    if (panel.mainWindow.showsConid(conid) || (force && panel.mainWindow.isVisible())) {
      panel.mainWindow.load(new Description(contract));
    }
    if (onDone != null) {
      onDone.run();
    }
  }
}
