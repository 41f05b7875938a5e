/*
 * Extends the scan row to show market statistics for one EntryFilter instead of a scan contract.
 * subscribeStats registers the row with the session's statistics service. The reply arrives in
 * process, which resolves a single security definition to an instrument and hands it to
 * applyResult. applyResult then pushes the filter's column and value into the list view.
 */
package scanner;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.PortfolioTableListener;

import jsecdef.OrderBatch;
import jsecdef.SecdefResponse;

import jutils.StringUtils;

import feature.marketstatistics.StatisticsHolder;

public class ScanStatsRow extends ScanResultRow implements PortfolioTableListener, StatisticsHolder {
    private EntryFilter stats;

    @Override
    public int getRowKind() {
      return 7;
    }

    @Override
    public EntryFilter getStats() {
        return stats;
    }

    public ScanStatsRow(EntryFilter fixevent, UpdatingRow scannertab) {
        // No contract, response or instrument is passed, so the parent constructor does no scan
        // handling.
        super(null, null, scannertab);
        this.stats = fixevent;
    }

    @Override
    public void process(SecdefResponse secdefresponse) {
        int[] flags = ScannerListItem.getFlags();
        if(flags != null || getListView() != null)
            getListView().getScanTab().stopProgress();
        OrderBatch orderbatch = secdefresponse.getEntries();
        if(flags == null) {
          // With null flags, exactly one entry is accepted; zero or several entries are reported
          // as unavailable statistics.
          if(orderbatch.size() != 0 && orderbatch.size() <= 1) {
            applyResult(
                ClientContext.instance().getInstruments().getOrCreate(orderbatch.get(0)));
            fireChanged();
            return;
          }
          StringUtils.reportError("Stats is not available for " + stats.toString());
        }
    }

    public void subscribeStats() {
      getSession().getStatisticsService().subscribe(stats.getRequest(), (PortfolioTableListener) this);
    }

    /**
     * save the statistics on row.
     */
    public void applyResult(Contract2 instrument) {
        int[] flags = ScannerListItem.getFlags();
        setInstrument(instrument);
        if(flags == null && getListView() == null)
            return;
        // The instrument is always set, but values reach the table only when there is a list view
        // and the filter is enabled.
        if(flags == null && !stats.isEnabled())
            return;
        getListView().applyStatistics(instrument, stats.getColumn(), stats.getValue());
    }
    
    @Override
    public void setInstrument(Contract2 enclosingInstance) {
      super.setInstrument(enclosingInstance);
      stats.setInstrument(enclosingInstance);
    }
}
