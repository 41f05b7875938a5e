package veldaren.wintab;

/**
 * A component that shows the tablet of a window tab, e.g. the tab of a contract window; drops
 * on it go to that tablet.
 */
public interface TabletComponent {

    /** The holder of the tablet the component shows. */
    TabletHolder getWintab();

    /** Gives the tablet a window tab shows now. */
    interface TabletHolder {
        TabletRegistry getTablet();
    }
}
