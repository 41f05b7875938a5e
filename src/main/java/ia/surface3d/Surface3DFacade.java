package ia.surface3d;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import jclient.ApplicationMode;
import jclient.Contract2;

import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;
import pelbetec.selection.HotkeySelection;

import veldaren.wintab.WintabModel;
import veldaren.wintab.ContractModel;
import veldaren.wintab.WintabEventListener;
import veldaren.wintab.WintabFacade;

import trader.common.hotkey.HotkeyHandler2;
import trader.configuration.data.TraderConfig;

/**
 * The facade of one 3D volatility surface window: its content, the source of its current
 * contract, and the window, made on first use.
 */
public class Surface3DFacade implements WintabFacade {

  private final Option3DSurfaceContent content;
  private final SurfaceEcWindowContent ecWindow;
  private final EcModel model;
  private final HotkeySelection selection = new DefaultHotkeySelection(HotkeyHandler2.DEFAULT, Context.UNKNOWN);
  private Surface3DWindow window;

  /** A facade for the content; null starts with an empty one. */
  public Surface3DFacade(Option3DSurfaceContent content) {
    this.content = content != null ? content : new Option3DSurfaceContent();
    this.ecWindow = new SurfaceEcWindowContent(this);
    this.model = new EcModel(ecWindow);
  }

  /**
   * The window's model: the source of its current contract. The window's contract combo listens
   * to it for contract changes and reads the contract shown from it.
   */
  @Override
  public WintabModel getActionHandler() {
    return model;
  }

  public Option3DSurfaceContent getContent() {
    return content;
  }

  /** The source and receiver of the window's current contract. */
  public SurfaceEcWindowContent getEcWindow() {
    return ecWindow;
  }

  /** The window of the facade, made on first use. */
  public synchronized Surface3DWindow getWindow() {
    if (window == null) {
      window = new Surface3DWindow(this, content);
    }
    return window;
  }

  @Override
  public Option3DSurfaceContent getOrMakeContent() {
    return content;
  }

  /** The surface window keeps no configuration of its own. */
  @Override
  public TraderConfig getTraderConfig() {
    return null;
  }

  @Override
  public ApplicationMode getApplicationMode() {
    return ApplicationMode.FINANCIAL_DATA;
  }

  @Override
  public HotkeySelection getSelectionProvider() {
    return selection;
  }

  @Override
  public HotkeyHandler2 getHotkeyHandler() {
    return HotkeyHandler2.DEFAULT;
  }

  /** The drag and drop handler of the window's view, if it has one. */
  @Override
  public TransferHandler getTransferHandler() {
    Component c = window == null ? null : window.getView();
    return c instanceof JComponent ? ((JComponent) c).getTransferHandler() : null;
  }

  /** The current contract source of a surface window as a window model. */
  static final class EcModel implements WintabModel, ContractModel {
    private final SurfaceEcWindowContent ecWindow;

    EcModel(SurfaceEcWindowContent ecWindow) {
      this.ecWindow = ecWindow;
    }

    @Override
    public void addListener(WintabEventListener listener) {
      ecWindow.addListener(listener);
    }

    @Override
    public void removeListener(WintabEventListener listener) {
      ecWindow.removeListener(listener);
    }

    @Override
    public Contract2 getContract() {
      return ecWindow.getEc();
    }

    @Override
    public void setContract(Contract2 contract) {
      ecWindow.setEc(contract);
    }

    @Override
    public boolean canAccept(Contract2 instrument) {
      return ecWindow.accept(instrument);
    }
  }
}
