package ia.surface3d;

import com.ib.jolt.util.Destroyable;

import jclient.Contract2;

/**
 * Holds the contract a surface window currently shows. Once destroyed, the holder no longer
 * belongs to the window and reports an empty contract.
 */
class FinancialValue implements Destroyable {

  private final SurfaceEcWindowContent owner;
  private final Contract2 contract;
  private volatile boolean destroyed;

  FinancialValue(SurfaceEcWindowContent owner, Contract2 contract) {
    this.owner = owner;
    this.contract = contract == null ? Contract2.EMPTY : contract;
  }

  public Contract2 getContract() {
    return destroyed ? Contract2.EMPTY : contract;
  }

  SurfaceEcWindowContent getOwner() {
    return owner;
  }

  @Override
  public void destroy() {
    destroyed = true;
  }

  public boolean isDestroyed() {
    return destroyed;
  }
}
