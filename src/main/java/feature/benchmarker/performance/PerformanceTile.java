/*
 * A tile that wraps a performance table in a BenchmarkerPerformanceTable view, initialised from
 * the page's performance settings. Its inner TiledPerformanceTable writes later sort-key,
 * frame-rate and streaming changes back to the page settings, and the sort key also to the user's
 * layout settings. Benchmarker payload events are queued as PayloadEventTask updates. Activation,
 * pink mode and destruction are forwarded to the tables.
 */
package feature.benchmarker.performance;

import feature.activitymonitor.ui.TableDecorations;
import feature.benchmarker.BenchmarkerPayloadEvent;
import feature.desktop.tiles.TileBase;
import feature.desktop.tiles.TileContent;
import feature.event.ComponentProvider;
import feature.event.PayloadEventListener;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.plaf.TableUI;

import jcolumn.sort.SortKey;

import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;
import pelbetec.selection.HotkeySelection;

import veldaren.table.HotkeyTableUI;

import trader.common.hotkey.HotkeyHandler2;
import trader.tab.Tab;

public class PerformanceTile extends TileContent implements PayloadEventListener {

    /**
     * table holds the rows and sort state; benchmarkTable is the Swing view built over it.
     */
    private final PerformanceTableBase table;
    private final BenchmarkerPerformanceTable benchmarkTable;
    private DefaultHotkeySelection selectionProvider;
    /**
     * Not added by buildLayout; it can only be reached through getModePanel.
     */
    private PerformanceModePanel modePanel;

    public PerformancePage getPage() {
        // The cast holds because the constructor accepts only a PerformancePage.
        return (PerformancePage) super.getTileBase();
    }

    @Override
    public HotkeyHandler2 getHotkeyHandler() {
        return getPage().getHotkeyHandler();
    }

    @Override
    public HotkeySelection getSelectionProvider() {
        return selectionProvider;
    }

    public PerformanceModePanel getModePanel() {
        return modePanel;
    }

    public PerformanceTile(PerformancePage page) {
        super(page);
        table = new TiledPerformanceTable();
        // The page settings resolve the key from the user's saved benchmarker key. Because table
        // is a TiledPerformanceTable, this call and the next two also write the same values back
        // to the settings.
        table.setSortKey(getPage().getPerformanceSettings().getSortKey(
                getTileEnvironment().getUserSettings().getLayoutSettings().getBenchmarkerSettings().getSortKey()));
        table.setFrameRate(getPage().getPerformanceSettings().getFrameRate());
        table.setStreaming(getPage().getPerformanceSettings().isStreaming());
        benchmarkTable = new BenchmarkerPerformanceTable(table, getPage().getDataModel());
        TableUI ui = benchmarkTable.getUI();
        // Hotkeys are enabled only when the view's UI is a HotkeyTableUI.
        if (ui instanceof HotkeyTableUI) {
            ((HotkeyTableUI) ui).setHotkeyEnabled(true);
        }
        selectionProvider = new DefaultHotkeySelection(
                getPage().getHotkeyHandler(), Context.BENCHMARKER_CONTRIBUTION, benchmarkTable);
        // The panel gets the data table, so a combo choice calls table.setMode and rebuilds the
        // rows.
        modePanel = new PerformanceModePanel(table);
        buildLayout();
    }

    @Override
    public void handlePayloadEvent(ComponentProvider provider) {
        // Other providers are ignored. Matching events are deferred through scheduleUpdate rather
        // than handled on the calling thread.
        if (provider instanceof BenchmarkerPayloadEvent) {
            scheduleUpdate(new PayloadEventTask(this, provider));
        }
    }

    private void buildLayout() {
        setOpaque(true);
        setBackground(Color.BLACK);
        setLayout(new BorderLayout());
        TableDecorations.install(benchmarkTable);
        add(TableDecorations.wrap(benchmarkTable), BorderLayout.CENTER);
    }

    @Override
    protected void onActivated(boolean active) {
        super.onActivated(active);
        table.setTileActive(active);
    }

    @Override
    protected void applyPink(boolean pink) {
        benchmarkTable.goPink(pink);
    }

    @Override
    public void destroy() {
        super.destroy();
        table.destroy();
        benchmarkTable.destroy();
    }

    @Override
    public TileBase getTileBase() {
        return getPage();
    }

    @Override
    public Tab getTab() {
        return getPage();
    }

    /**
     * Доступ к таблице для вспомогательных классов пакета.
     */
    static PerformanceTableBase getTable(PerformanceTile tile) {
        return tile.table;
    }

    /**
     * Таблица с плиткой; сохраняет свои настройки в настройках страницы.
     */
    private class TiledPerformanceTable extends PerformanceTableBase {

        @Override
        public void setSortKey(SortKey sortKey) {
            super.setSortKey(sortKey);
            PerformanceTile.this.getPage().getPerformanceSettings().setSortKey(sortKey);
            getEnvironment().getUserSettings().getLayoutSettings().getBenchmarkerSettings().setSortKey(sortKey);
        }

        @Override
        public void setFrameRate(int frameRate) {
            // The base constructor's super.setFrameRate(99) bypasses this override, so that
            // initial rate is not written to the page settings.
            super.setFrameRate(frameRate);
            PerformanceTile.this.getPage().getPerformanceSettings().setFrameRate(frameRate);
        }

        @Override
        public void setStreaming(boolean streaming) {
            super.setStreaming(streaming);
            PerformanceTile.this.getPage().getPerformanceSettings().setStreaming(streaming);
        }
    }
}
