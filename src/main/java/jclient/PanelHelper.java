package jclient;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.concurrent.CompletableFuture;

import feature.margin.MarginRequirement;
import feature.margin.MarginSubscriber;

/**
 * Helps order panels show the margin requirements of a contract: they are requested once per
 * contract from the margin subscription and written as a short text for a tooltip.
 */
public class PanelHelper {
    private static final String KEY_PREFIX = "panel_margin_";

    private MarginSubscriber subscriber;
    private int subscribedConid;

    public PanelHelper() {
    }

    /**
     * The margin requirements of the contract as text, e.g. "Initial: 1,250.00 long / 1,300.00
     * short USD". The request of the last contract is reused while the contract stays the same.
     */
    public synchronized CompletableFuture<String> getMarginRequirements( Contract2 contract) {
        if ( contract == null || Contract2.isEmpty( contract)) {
            return CompletableFuture.completedFuture( null);
        }
        int conid = contract.getConid();
        if ( subscriber == null || subscribedConid != conid) {
            subscriber = new MarginSubscriber( KEY_PREFIX + conid, contract);
            subscribedConid = conid;
        }
        return subscriber.request().thenApply( PanelHelper::format);
    }

    /** The text of the requirements; null for none. */
    static String format( MarginRequirement margin) {
        if ( margin == null) {
            return null;
        }
        NumberFormat nf = new DecimalFormat( "#,##0.00");
        String unit = margin.getTradingCurrency() != null ? " " + margin.getTradingCurrency() : "";
        StringBuilder sb = new StringBuilder( "<html>");
        sb.append( "Initial: ").append( nf.format( margin.getLongInitial())).append( " long / ")
          .append( nf.format( margin.getShortInitial())).append( " short").append( unit).append( "<br>");
        sb.append( "Maintenance: ").append( nf.format( margin.getLongMaintenance())).append( " long / ")
          .append( nf.format( margin.getShortMaintenance())).append( " short").append( unit);
        if ( margin.getMarginUnit() != null && !margin.getMarginUnit().isEmpty()) {
            sb.append( "<br>").append( "Unit: ").append( margin.getMarginUnit());
        }
        return sb.append( "</html>").toString();
    }
}
