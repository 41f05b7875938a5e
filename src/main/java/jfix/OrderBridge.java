package jfix;

/**
 * The contract side of an order: its key and expiry.
 */
public interface OrderBridge {

  /** The key that identifies the contract in orders. */
  String getOrderKey();

  /** The expiry as yyyyMMdd, empty when the contract does not expire. */
  String getExpiry();
}
