package scanner;

import jcolumn.Layout;

import jtable.layout.LayoutCallback;

/**
 * Runs after the layout of an applied template is in place: the scanner keeps the layout's name
 * and starts its scan with the new columns.
 */
class TemplateCallback implements LayoutCallback {

    private final ScannerTab2 tab;
    private final ScannerTemplate template;

    TemplateCallback(ScannerTab2 tab, ScannerTemplate template) {
        this.tab = tab;
        this.template = template;
    }

    @Override
    public void onLayout(Layout layout) {
        if (tab.isDestroyed()) {
            return;
        }
        Layout applied = layout != null ? layout : template.getLayout();
        if (applied != null) {
            tab.getScannerContent2().setLayoutName(applied.getName());
        }
        tab.onLayoutReady();
    }
}
