package jclient;

/**
 * What the settings of a page allow the keys acting on it: the account its orders are for,
 * whether it takes orders, whether it lists pending orders, whether its last column takes the
 * width left over. Without a page the session's account is used and orders are allowed.
 */
public class PageSettings {

    private final BlotterComponent page;

    /** The settings of the page; null for none. */
    public PageSettings( BlotterComponent page) {
        this.page = page;
    }

    public BlotterComponent getPage() {
        return page;
    }

    /** The account the page trades for; the session's selected account without a page. */
    public jalrotor.def.AccountSpec getAccountSpec() {
        if ( page != null) {
            return page.getAccountSpec();
        }
        ClientContext context = ClientContext.getInstance();
        return context == null ? null : context.getSelectedAccount();
    }

    /** Whether orders may be made on the page. */
    public boolean allowsOrders() {
        return page == null || page.allowsOrders();
    }

    /** Whether the page is a page of pending orders. */
    public boolean onPendingPage() {
        return page != null && page.onPendingPage();
    }

    /** Whether the page's last column takes the width the others leave. */
    public boolean shouldShowTrailingColumn() {
        return page != null && page.shouldShowTrailingColumn();
    }
}
