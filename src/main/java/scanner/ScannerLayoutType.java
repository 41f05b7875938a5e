package scanner;

import jclient.ClientContext;

import jcolumn.Layout;

/**
 * The kinds of results table a scanner shows: the default scan results, or market statistics.
 * Each kind keeps its own default column layout.
 */
public enum ScannerLayoutType {
    DEFAULT("ScannerLayout"),
    MKT_STATS("ScannerMarketStatsLayout");

    private final String layoutName;

    ScannerLayoutType(String layoutName) {
        this.layoutName = layoutName;
    }

    public String getLayoutName() {
        return layoutName;
    }

    /**
     * The default layout of this kind, made the first time it is asked for: a layout that was
     * neither saved nor loaded takes the columns of the scanner's layout definition.
     */
    public Layout getOrCreateLayout() {
        jtable.layout.LayoutManager manager = ClientContext.getInstance().getLayoutService().getLayoutManager(layoutName);
        Layout layout = manager.getLayout();
        if (layout.getColumns().isEmpty() && !layout.getState().isLoaded()) {
            manager.save(jcolumn.LayoutKeys.SCANNER.buildLayout());
        }
        return layout;
    }
}
