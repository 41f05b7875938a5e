package veldaren.switchcomponent;

/**
 * Follows the changes of a switch that shows it in its options; it is registered with the
 * switch's model when the switch is built.
 */
public interface SwitchListener extends Converter {
}
