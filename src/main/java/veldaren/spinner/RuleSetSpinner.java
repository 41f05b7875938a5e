package veldaren.spinner;

/**
 * The spinner whose order and cash step decide how a rounding spinner model steps: an order
 * spinner under the name the spinner models use.
 */
public interface RuleSetSpinner extends OrderSpinner {
}
