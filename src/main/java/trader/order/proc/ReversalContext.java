package trader.order.proc;

import java.awt.Component;
import java.awt.Window;

import belvalio.OrderSettings;

import jclient.Order;

/**
 * What a side reversal of an order is made with: the order to reverse, the window and component
 * its confirmation is shown over, the close-position settings, the transmit mode and the asker of
 * the questions raised while the reversed order is checked.
 */
public class ReversalContext {
  private final Order order;
  private final Window owner;
  private final Component component;
  private final OrderSettings settings;
  private final boolean transmitMode;
  private final holidaysKey options;

  /** The transmit mode is true when the reversed order is the primary order of its transmission. */
  public ReversalContext(Order order, Window owner, Component component, OrderSettings settings, boolean transmitMode, holidaysKey options) {
    this.order = order;
    this.owner = owner;
    this.component = component;
    this.settings = settings;
    this.transmitMode = transmitMode;
    this.options = options == null ? holidaysKey.DEFAULT : options;
  }

  public Order getOrder() {
    return order;
  }

  public Window getOwner() {
    return owner;
  }

  /** The component the confirmation is shown over; the owner window when none was given. */
  public Component getComponent() {
    return component != null ? component : owner;
  }

  public OrderSettings getSettings() {
    return settings;
  }

  public boolean getTransmitMode() {
    return transmitMode;
  }

  /** The asker of the questions; the default dialog unless another was given. */
  public holidaysKey getOptions() {
    return options;
  }
}
