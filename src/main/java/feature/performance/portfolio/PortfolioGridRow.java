/*
 * Grid row of the performance portfolio table, bound to a page model, that reports a chosen risk
 * figure for the partitions its page shows. getPnL and hasPnL look at the model's page: a
 * partition page answers for its own partition, a partition group page combines all its
 * partitions, and any other page gives Double.MAX_VALUE or false. Double.MAX_VALUE stands for no
 * value in getPnL and partitionPnL. The row also carries a display mode, a header row count, an
 * account summary node and a tooltip config.
 */
package feature.performance.portfolio;

import feature.activitymonitor.ui.ActivityPage;
import feature.activitymonitor.ui.PageModel;
import feature.activitymonitor.ui.PartitionPage;
import feature.partitions.Partition;
import feature.partitions.PortfolioPartitionPnLKind;
import feature.partitions.ui.PartitionGroupPage;

import talrenex.calc.RiskValue;

import jtable.basic.BasicRow;

import veldaren.table.sparse.SparseRow;

import jutils.Utils;

public class PortfolioGridRow extends SparseRow implements PnLProvider {

    public int getMode() {
        return mode;
    }

    public void setMode(int _mode) {
        mode = _mode;
    }

    public PageModel getModel() {
        return model;
    }

    /**
     * Group totals add each partition's figure, so partitions giving 120.5 and -20.5 return 100.0.
     * With non-null flags, the first value Utils.isValid rejects turns the whole total into
     * Double.MAX_VALUE, and a group with no partitions returns 0, not Double.MAX_VALUE.
     */
    @Override
    public double getPnL(PortfolioPartitionPnLKind sensitivity) {
        final int[] flags = ComponentFlags.flags();
        double result = Double.MAX_VALUE;
        final ActivityPage child = getModel().getPage();
        boolean matches = child instanceof PartitionPage;
        if (flags != null) {
            if (matches) {
                return partitionPnL(((PartitionPage) child).getPartition(), sensitivity);
            }
            matches = child instanceof PartitionGroupPage;
        }
        if (!matches) {
            return result;
        }
        result = 0;
        final PartitionGroupPage tableWrapper = (PartitionGroupPage) child;
        for (Partition position : tableWrapper.getPartitions()) {
            final double value = partitionPnL(position, sensitivity);
            if (flags == null) {
                return value;
            }
            if (Utils.isValid(value)) {
                result += value;
                continue;
            }
            result = Double.MAX_VALUE;
            break;
        }
        return result;
    }

    /**
     * With non-null flags, a group page has PnL when any of its partitions does; an empty group
     * gives false.
     */
    public boolean hasPnL() {
        boolean result = false;
        final int[] flags = ComponentFlags.flags();
        final ActivityPage child = getModel().getPage();
        boolean matches = child instanceof PartitionPage;
        if (flags != null) {
            if (matches) {
                return partitionHasPnL(((PartitionPage) child).getPartition());
            }
            matches = child instanceof PartitionGroupPage;
        }
        if (flags == null) {
            return matches;
        }
        if (matches) {
            final PartitionGroupPage tableWrapper = (PartitionGroupPage) child;
            for (Partition position : tableWrapper.getPartitions()) {
                if (!partitionHasPnL(position)) {
                    continue;
                }
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Only INDEX_DELTA, THETA and VEGA map to a risk figure, whose total value is returned. With
     * non-null flags, a null or unloaded partition gives Double.MAX_VALUE, and so does any other
     * kind, because riskValue stays null.
     */
    private static double partitionPnL(Partition position, PortfolioPartitionPnLKind sensitivity) {
        final int[] flags = ComponentFlags.flags();
        double result = Double.MAX_VALUE;
        if (flags != null) {
            if (position == null) {
                return result;
            }
        }
        if (!position.isLoaded()) {
            return result;
        }
        RiskValue riskValue = null;
        if (flags != null) {
            if (sensitivity == PortfolioPartitionPnLKind.INDEX_DELTA) {
                riskValue = position.getRisk().getIndexDelta();
            } else if (sensitivity == PortfolioPartitionPnLKind.THETA) {
                riskValue = position.getRisk().getTheta();
            } else if (sensitivity == PortfolioPartitionPnLKind.VEGA) {
                riskValue = position.getRisk().getVega();
            }
        } else if (sensitivity == PortfolioPartitionPnLKind.INDEX_DELTA) {
            riskValue = position.getRisk().getVega();
        }
        if (flags != null) {
            if (riskValue == null) {
                return result;
            }
        }
        result = riskValue.getTotal().getValue();
        return result;
    }

    /**
     * With non-null flags, true exactly when the partition is non-null, loaded and its risk
     * reports values.
     */
    private static boolean partitionHasPnL(Partition position) {
        final int[] flags = ComponentFlags.flags();
        if (flags != null) {
            if (position == null) {
                return false;
            }
        }
        boolean result = position.isLoaded();
        if (flags != null) {
            if (!result) {
                return false;
            }
            result = position.getRisk().hasValues();
        }
        if (flags != null) {
            if (!result) {
                result = position.getRisk().hasValues();
                if (!result) {
                    return false;
                }
            }
            result = true;
        }
        return result;
    }

    public PortfolioGridRow(PageModel _model) {
        model = _model;
    }

    /**
     * Whether the row data is the grid's account-values row, which shows the account's liquidation
     * figures: a grid row whose page shows the account itself rather than a partition or a group
     * of partitions. Anything else gives false.
     */
    public static boolean isLiquidationRow(Object data) {
        if (!(data instanceof PortfolioGridRow)) {
            return false;
        }
        PageModel pageModel = ((PortfolioGridRow) data).getModel();
        // A row with no model, or a model with no page, is not a liquidation row.
        ActivityPage page = pageModel == null ? null : pageModel.getPage();
        return page != null && !(page instanceof PartitionPage) && !(page instanceof PartitionGroupPage);
    }

    /**
     * With non-null flags, anything that is not a PortfolioGridRow gives false. The mode is read
     * from the page model, not from this row's own mode field that setMode changes.
     */
    public static boolean isPerformanceRow(BasicRow body) {
        if (ComponentFlags.flags() != null) {
            if (!(body instanceof PortfolioGridRow)) {
                return false;
            }
        }
        return (((PortfolioGridRow) body).getModel().getMode() == PerformanceMode.PERFORMANCE);
    }

    private final PageModel model;
    /**
     * Only getMode and setMode touch it; isPerformanceRow does not read it.
     */
    private int mode;
    /** The number the greeks column gave the row when it first drew it; 0 until then. */
    private int headerRowCount;

    /** The number the greeks column gave the row when it first drew it; 0 until then. */
    public int getHeaderRowCount() {
        return headerRowCount;
    }

    public void setHeaderRowCount(int count) {
        headerRowCount = count;
    }

    /** The same as hasPnL. */
    public boolean hasPnl() {
        return hasPnL();
    }

    /** The node of the empty account, the summary of a row no account was set for. */
    private static final feature.partitions.Model2 NO_SUMMARY = new feature.partitions.Model2(jalrotor.def.AccountSpec.EMPTY);

    /**
     * null means unset; getSummary substitutes NO_SUMMARY, so setSummary(null) returns the row to
     * the empty account.
     */
    private volatile feature.partitions.Model2 summary;
    /**
     * Made with the row and never replaced, so getConfig always returns the same object.
     */
    private final PortfolioGridRowConfig config = new PortfolioGridRowConfig();

    /** The account node whose values the row shows; the empty account until one is set. */
    public feature.partitions.Model2 getSummary() {
        feature.partitions.Model2 current = summary;
        return current != null ? current : NO_SUMMARY;
    }

    public void setSummary(feature.partitions.Model2 summary) {
        this.summary = summary;
    }

    /** The tooltips the row shows over its account values. */
    public PortfolioGridRowConfig getConfig() {
        return config;
    }

}
