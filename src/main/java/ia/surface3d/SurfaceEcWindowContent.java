/*
 * Holds the contract shown by one surface window and relays window events to its listeners. The
 * contract sits in a FinancialValue inside an AtomicReference and starts as Contract2.EMPTY. setEc
 * filters proposed contracts through Constraints, skips the current one and schedules a
 * ContractChangeTask on the event dispatch thread to apply the change. broadcast drops payload
 * events whose group id does not match this window's group, which is found through the facade, the
 * window and the container.
 */
package ia.surface3d;

import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.log.LogWriter;

import feature.event.PayloadEvent;

import ia.altatec.model.Constraints;

import java.awt.Component;
import java.util.concurrent.atomic.AtomicReference;

import jclient.Contract2;

import belvalio.WindowGroup;

import veldaren.wintab.AbstractPayloadEventBroadcaster;
import veldaren.wintab.EcReceiver;
import veldaren.wintab.EcSource;
import veldaren.wintab.WintabEvent;

import jutils.StringUtils;

import trader.tab.ActivatableContainer;

public class SurfaceEcWindowContent extends AbstractPayloadEventBroadcaster
    implements EcSource, EcReceiver {

  /** Holder of the current contract */
  private final AtomicReference<FinancialValue>     ecHolder;
  private final Surface3DFacade contentModel;

  @Override
  public Component getEventSource() {
    return getContentModel().getWindow().getView();
  }

  public Option3DSurfaceContent getSurfaceContent() {
    return getContentModel().getContent();
  }

  public Surface3DFacade getContentModel() {
    return contentModel;
  }

  public SurfaceEcWindowContent(final Surface3DFacade model) {
    // The holder starts with an empty contract rather than null, so getEc has a value before any
    // contract is set.
    ecHolder = new AtomicReference<FinancialValue>(new FinancialValue(this, Contract2.EMPTY));
    this.contentModel = model;
  }

  @Override
  public void destroy() {
    // getAndSet(null) detaches the holder, so later getEc calls with a key set return
    // Contract2.EMPTY.
    Destroyables.silentDestroy(ecHolder.getAndSet(null));
    super.destroy();
  }

  @Override
  public Contract2 getEc() {
    final FinancialValue holder = ecHolder.get();
    if (Surface3DWindow.getLookupKey() != null) {
      if (holder == null) {
        return Contract2.EMPTY;
      }
    }
    return holder.getContract();
  }

  /**
   * Returns the current contract holder.
   */
  public FinancialValue getEcValue() {
    return ecHolder.get();
  }

  @Override
  public boolean accept(final Contract2 ec) {
    return Constraints.accept(ec);
  }

  @Override
  public void setEc(final Contract2 ec) {
    // With a key set, a rejected contract stops here and is logged only when it is not unset. An
    // accepted one is then checked against the current contract, so the same instance is ignored.
    boolean accepted = accept(ec);
    if (Surface3DWindow.getLookupKey() != null) {
      if (!accepted) {
        if (!Contract2.isUnset(ec)) {
          LogWriter.Info(this, "reject EC", ec);
        }
        return;
      }
      accepted = isCurrentEc(ec);
    }

    if (accepted) {
      LogWriter.Debug(this, "ignore same EC", ec);
      return;
    }

    LogWriter.Debug(this, "new EC", ec);
    // The change itself is applied later on the EDT through ContractChangeTask.
    StringUtils.runOnEdt(new ContractChangeTask(this, ec));
  }

  /** A contract picked in the window's quote zone becomes the window's contract. */
  @Override
  public void changeContract(final Contract2 contract) {
    setEc(contract);
  }

  @Override
  public boolean isCurrentEc(final Contract2 ec) {
    // Compares by reference, so an equal but distinct contract object counts as a change.
    return ec == getEc();
  }

  /**
   * Works out whether a payload event comes from this window's group; payload events from other
   * groups are not passed on, and every other event is.
   */
  @Override
  protected void broadcast(final WintabEvent event) {
    // With a key set, a payload event passes only when this window has a group, that group equals
    // the one named by the event's id, and it is not GROUP_NONE. For example, an event for another
    // group, or any payload event while this window is in GROUP_NONE, is dropped. Non-payload
    // events pass in both branches.
    boolean extInfoEventFromSameGroup = false;
    if (Surface3DWindow.getLookupKey() != null) {
      if (event instanceof PayloadEvent) {
        WindowGroup g0 = getWindowGroup();
        WindowGroup g1 = WindowGroup
            .fromId((((PayloadEvent) event).getGroupId()));
        extInfoEventFromSameGroup = g0 != null && g0.equals(g1) && g0 != WindowGroup.GROUP_NONE;
        if (!extInfoEventFromSameGroup) {
          return;
        }
      }
    }

    super.broadcast(event);
  }

  public WindowGroup getWindowGroup() {
    // Walks from the facade to the window, then the container, then the group; with a key set, a
    // missing link at any step yields null instead of an exception.
    ActivatableContainer container;
    WindowGroup group;
    Surface3DWindow window;

    if (Surface3DWindow.getLookupKey() != null) {
      if (getContentModel() == null) {
        window = null;
      } else {
        window = getContentModel().getWindow();
      }
    } else {
      window = getContentModel().getWindow();
    }

    if (Surface3DWindow.getLookupKey() != null) {
      if (window == null) {
        container = null;
      } else {
        container = window.getActivatableContainer();
      }
    } else {
      container = window.getActivatableContainer();
    }

    if (Surface3DWindow.getLookupKey() != null) {
      if (container == null) {
        group = null;
      } else {
        group = container.getWindowGroup();
      }
    } else {
      group = container.getWindowGroup();
    }

    return group;
  }

  /**
   * Gives other classes in this package direct access to the holder reference.
   */
  static AtomicReference<FinancialValue> ecRefOf(SurfaceEcWindowContent owner) {
    return owner.ecHolder;
  }

}
