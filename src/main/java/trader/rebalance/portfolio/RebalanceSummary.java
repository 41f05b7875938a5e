/*
 * Wraps the per-account entries for one contract and renders them as a small HTML table of account
 * label and current percentage, sorted by PositionComparator and cut to the first ten rows.
 */
package trader.rebalance.portfolio;

import java.util.Collections;
import java.util.List;

import ji18n.Language;

import trader.common.tag.Tags;

/**
 * Provides short descriptions of the per-account holdings of a contract.
 */
final class RebalanceSummary {
    
    private final List<RebalanceEntry> positions;
    
    RebalanceSummary(List<RebalanceEntry> positions) {
        // The list is stored as given, not copied, so the in-place sort in sortPositions reorders
        // the caller's list too.
        this.positions = positions;
    }
    
    @Override
    public String toString() {
        return positions.toString();
    }
    
    private void sortPositions() {
        Collections.sort(positions, new PositionComparator(this));
    }
    
    /**
     * @return HTML representation of up to ten sorted positions, or null if
     *         there are none
     */
    String getSummaryHtml() {
        if (positions.isEmpty()) {
            return null;
        }
        sortPositions();
        return buildHtmlTable();
    }
    
    private String buildHtmlTable() {
        StringBuilder html = new StringBuilder();
        html.append("<html><table>");
        html.append("\n");
        html.append(String.format("<tr align=\"right\"><th>%s</th><th>%s</th></tr>", Tags.ACCOUNT.getText(), Language
                .translate("Current_%")));
        html.append("\n");
        // Only the first ten entries after sorting are shown; values print with two decimals, so
        // 0.1 appears as 0.10.
        for (int i = 0; i < 10 && i < positions.size(); i++) {
            RebalanceEntry entry = positions.get(i);
            html.append(String.format("<tr align=\"right\"><td>%s</td><td>%.2f</td></tr>", RebalanceEntry.getLabel(entry),
                    RebalanceEntry.getValue(entry)));
            html.append("\n");
        }
        html.append("</table></html>");
        return html.toString();
    }
    
}
