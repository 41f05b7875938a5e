package feature.description;

/**
 * How a contract description marks an expired contract: not at all, or with the expired label
 * when the client or the server found the contract expired.
 */
public enum DateValue$ExpirationDisplayMode
{
  /** No expired label. */
  NONE,
  /** Expired as the client judges it from the expiry date. */
  SHOW_EXPIRED_TWS,
  /** Expired as the server reported it. */
  SHOW_EXPIRED_BACKEND
}
