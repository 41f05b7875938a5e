package veldaren.switchcomponent;

/**
 * Shows a switch that can be replaced by a rebuilt one without rebuilding the view around it.
 */
public interface SwitchContainer {

    /** Shows the items and selection of the switch in place of those shown before. */
    void setSwitchPanel(SwitchPanel panel);
}
