package ia.surface3d;

import com.ib.jolt.util.Destroyables;

import java.util.concurrent.atomic.AtomicReference;

import jclient.Contract2;

import veldaren.wintab.WintabEvent;

/**
 * Makes a new contract the current one of a surface window, on the event thread: the old holder
 * is destroyed, the content remembers the contract and the window's listeners hear of the change.
 * Nothing happens once the window content is destroyed.
 */
class ContractChangeTask implements Runnable {

  private final SurfaceEcWindowContent owner;
  private final Contract2 ec;

  ContractChangeTask(SurfaceEcWindowContent owner, Contract2 ec) {
    this.owner = owner;
    this.ec = ec;
  }

  @Override
  public void run() {
    AtomicReference<FinancialValue> ref = SurfaceEcWindowContent.ecRefOf(owner);
    FinancialValue current = ref.get();
    if (current == null || !ref.compareAndSet(current, new FinancialValue(owner, ec))) {
      return;
    }
    Destroyables.silentDestroy(current);
    Option3DSurfaceContent content = owner.getSurfaceContent();
    if (content != null) {
      content.setContract(ec);
    }
    owner.fireEvent(WintabEvent.EC_CHANGED);
  }
}
