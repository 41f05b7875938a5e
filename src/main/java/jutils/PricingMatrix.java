package jutils;

/**
 * The prices computed for an underlyer's positions, handed to the risk views when they change.
 */
public interface PricingMatrix {
}
