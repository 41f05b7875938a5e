package jtable.basic;

/**
 * An item of a toggle list: an entry the user switches on or off by its check box.
 */
public interface TransparentPanelFactory {

    /** True while the item is switched on, so it is shown. */
    boolean shown();
}
