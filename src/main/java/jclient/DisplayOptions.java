package jclient;

/**
 * How a page is displayed: whether it is live, following its data while shown.
 */
public class DisplayOptions {

    private final BlotterComponent page;

    public DisplayOptions(BlotterComponent page) {
        this.page = page;
    }

    public boolean isActive() {
        return page.isActive();
    }

    /** Makes the page live, or stops it following its data. */
    public void setActive(boolean active) {
        page.setActive(active);
    }
}
