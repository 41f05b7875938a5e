package veldaren.massedit;

/**
 * What a mass edit of orders changes; PRICES changes only their prices.
 */
public enum MassEditMode {
  PRICES
}
