package jcolumn;

/**
 * Marks a market-data column whose values a chart may show; such columns carry the chart's
 * warning labels when their data is delayed or missing.
 */
public interface ChartWarningLabels {

    /** Tick types the column needs beyond its own market data; none by default. */
    default torlerel.Sentinel[] getRequiredTicks() {
        return new torlerel.Sentinel[0];
    }

    /** Whether the user may see the column's data; columns under a subscription check it. */
    default boolean hasPermission() {
        return true;
    }

    /** Whether the warning label offers the permission hint: it does while permission is missing. */
    default boolean showsPermissionHint() {
        return !hasPermission();
    }

    /** The message the permission hint opens. */
    default feature.messages.Message2 getPermissionMessage() {
        return feature.messages.Messages.PERMISSION_DIALOG;
    }

    /** The page where the missing permission can be requested; empty when the column names none. */
    default String getPermissionUrl() {
        return "";
    }

    /** The warning text of the row's cell; the same as getWarningToolTip. */
    default String getWarningText(jtable.basic.CellContext context, Object row) {
        return getWarningToolTip(context, row);
    }

    /** The text the column shows for the row's cell when its data needs a warning; the same as getWarningText. */
    default String textFor(jtable.basic.CellContext context, Object row) {
        return getWarningText(context, row);
    }

    /**
     * The tooltip that warns about the row's data: the permission hint while permission is
     * missing, else a note that the data is delayed; null when there is nothing to warn about.
     */
    default String getWarningToolTip(jtable.basic.CellContext context, Object row) {
        if (showsPermissionHint()) {
            return trader.common.tag.Tags.PERMISSION_MESSAGE.getText();
        }
        if (row instanceof jclient.TableRow) {
            jclient.Contract2 contract = ((jclient.TableRow) row).getContract();
            jclient.InstrumentState state = jclient.Contract2.isNull(contract) ? null : contract.getMarketData();
            if (state != null && state.isDelayed()) {
                return trader.common.tag.Tags.DELAYED_TOOLTIP.getText();
            }
        }
        return null;
    }
}
