package scanner;

import jclient.ClientContext;

import jcolumn.Layout;

/**
 * Upgrades the user's old scanner layout: its columns and colours go into a blank layout of the
 * current scanner, saved as the scanner's layout. Without an old layout the default one is used.
 */
class LayoutCallback implements jtable.layout.LayoutCallback {

    private final ScannerSubscriptions owner;
    private final Layout defaultLayout;
    private final Layout blankLayout;
    private final Layout oldLayout;

    LayoutCallback(ScannerSubscriptions owner, Layout defaultLayout, Layout blankLayout, Layout oldLayout) {
        this.owner = owner;
        this.defaultLayout = defaultLayout;
        this.blankLayout = blankLayout;
        this.oldLayout = oldLayout;
    }

    @Override
    public void onLayout(Layout upgraded) {
        Layout source = upgraded != null ? upgraded : (oldLayout != null ? oldLayout : defaultLayout);
        blankLayout.copyFrom(source);
        String name = defaultLayout != null ? defaultLayout.getName() : blankLayout.getName();
        ClientContext.getInstance().getLayoutService().getLayoutManager(name).save(blankLayout);
        owner.refreshParameterState();
    }
}
