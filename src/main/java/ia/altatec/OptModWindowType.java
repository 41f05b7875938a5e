package ia.altatec;

import java.awt.Window;
import java.util.List;

import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.HotkeyAction;
import pelbetec.selection.SelectionContext;

import trader.common.ContextKey;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * The option model windows a hotkey or menu can open: the implied volatility viewer alone, or
 * combined with a term structure window below it in one container.
 */
public enum OptModWindowType {
  IV_VIEWER(Tags.IV_VIEWER),
  COMBINED(AltaTecDefaults.modelViewerTag);

  private final Tag tag;

  OptModWindowType(Tag tag) {
    this.tag = tag;
  }

  public Tag tag() {
    return tag;
  }

  /** The icon of the window's menu item and title. */
  public ContextKey image() {
    return AltaTecDefaults.chartContext;
  }

  /**
   * Opens the window for the contract selected where the selection comes from; with nothing
   * selected the window opens empty. The frame is the window the request came from.
   */
  public void openWindow(Window frame, SelectionContext selection) {
    Object source = selection != null && selection.getSource() != null ? selection.getSource() : frame;
    List<Contract2> contracts = source == null ? java.util.Collections.emptyList() : HotkeyAction.getSelectedContracts(source, true);
    openWindow(contracts.isEmpty() ? Contract2.EMPTY : contracts.get(0), selection);
  }

  /** Opens the window for the contract. */
  public void openWindow(Contract2 contract, SelectionContext selection) {
    ClientContext context = ClientContext.getInstance();
    if (this == COMBINED) {
      context.b3().applySettings(OptModWindowCreator.createSettings(contract));
    } else {
      context.b3().getAltaTec().openForContract(selection == null ? SelectionContext.DEFAULT : selection, contract);
    }
  }
}
