package veldaren;

/**
 * Where an expandable panel shows its expand and collapse icon.
 */
public interface ISpringExpandablePanelConfig {

    /** The side of the header the expand and collapse icon is on. */
    enum ExpandCollapseAppearance {
        LEFT,
        RIGHT
    }

    ExpandCollapseAppearance expnadCollapseIconAppearance();
}
