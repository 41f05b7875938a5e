package ia.surface3d;

import java.io.IOException;
import java.io.ObjectInputStream;

import jclient.ClientContext;
import jclient.Contract2;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

/**
 * What a 3D volatility surface window shows: its contract. The content counts as initialized once
 * the window has shown it.
 */
public class Option3DSurfaceContent extends AbstractContent implements trader.common.ContractHolder {
  private static final long serialVersionUID = 1L;

  private transient Contract2 contract = Contract2.EMPTY;
  private int conid;
  private boolean initialized;

  @Override
  public Contract2 getContract() {
    return contract;
  }

  /** Same as getContract. */
  @Override
  public Contract2 getSession() {
    return contract;
  }

  public void setContract(Contract2 contract) {
    this.contract = contract == null ? Contract2.EMPTY : contract;
    this.conid = Contract2.isEmpty(this.contract) ? 0 : this.contract.getConid();
    setModified(true);
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    contract = Contract2.EMPTY;
  }

  /** The id of the contract, kept when the content is stored. */
  public int getConid() {
    return conid;
  }

  public boolean isInitialized() {
    return initialized;
  }

  public void setInitialized(boolean initialized) {
    this.initialized = initialized;
  }

  /** Copied with the window the surface launcher makes again. */
  @Override
  public ContentCopySettings getCopySettings() {
    return ContentCopySettings.from(ClientContext.getInstance().b3().getSurface3d());
  }
}
