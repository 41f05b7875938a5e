package feature.fx.cell;

import ji18n.Language;

import jclient.Contract2;
import jclient.Order;

/**
 * Tooltips of the FX columns (currency, side) for orders that are not currency orders: those
 * columns only apply to CASH orders, so the tooltip says why the cell shows nothing editable.
 */
public final class FxTooltips {

    private FxTooltips() {
    }

    /**
     * The tooltip of an FX column for the order, naming its contract and sec type; null for a
     * null order.
     */
    public static String forOrder(Order order) {
        if (order == null) {
            return null;
        }
        Contract2 contract = order.getContract();
        String description = contract == null ? null : contract.getDescription();
        String secType = contract == null || contract.getSecType() == null ? null : contract.getSecType().toString();
        StringBuilder text = new StringBuilder("<html>");
        if (description != null && !description.isEmpty()) {
            text.append(escape(description));
            if (secType != null && !secType.isEmpty()) {
                text.append(" (").append(escape(secType)).append(')');
            }
            text.append("<br>");
        }
        text.append(escape(Language.translate("Currency and side can only be changed for FX (CASH) orders.")));
        text.append("</html>");
        return text.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
