package feature.configure.data_holders.layout;

/**
 * The apply action of the page layout list: shows the pages settings page, where the layouts are
 * applied to pages. Nothing happens while no layout is selected.
 */
class LayoutPageAction implements Runnable {
    final PageLayoutPanel owner;

    LayoutPageAction(final PageLayoutPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.getSelectedLayout() != null) {
            owner.openOwnerPage();
        }
    }
}
