package trader.tab;

/**
 * Brings a tab to the front: its window comes up and the tab is the one shown in it.
 */
public class TabActivator {

    /** Shows the tab in its window; nothing when the tab is in no window. */
    public void activate(PanelTab tab) {
        ActivatableContainer frame = tab.getFrame();
        if (frame == null) {
            return;
        }
        frame.selectPage(tab);
        frame.toFront();
    }
}
