package veldaren.switchcomponent;

/**
 * The view of one item of a switch panel.
 */
public interface SwitchItemView {

    /** The item the view shows. */
    SwitchItem getItem();
}
