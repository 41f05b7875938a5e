/*
 * Abstract base for the benchmarker's numeric section columns. getValue turns a row into a number
 * with getNumericValue and then into text with formatValue. The shared comparator and the tooltip
 * also read getNumericValue. getNumericValue sends each row kind to a hook the subclass supplies:
 * partition weight, performance value, position-entry value or contribution value.
 * Double.MAX_VALUE is returned wherever no value can be computed. The static settings array is
 * read on every call, and the branches below follow its null case.
 */
package feature.benchmarker.columns;

import feature.benchmarker.contribution.BenchmarkContribution;
import feature.benchmarker.math.EdtTask;
import feature.benchmarker.partition.PartitionKind;
import feature.benchmarker.performance.PerformanceRow;
import feature.benchmarker.performance.PerformanceTableBase;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Comparator;

import jclient.ClientContext;
import jclient.LabelledRow;
import jclient.OrderRow;
import jclient.PositionEntry;
import jclient.TableRow;

import jcolumn.Layout;
import jcolumn.SectionPositionColumn;
import jcolumn.ColumnType;
import jcolumn.sort.SortContext;

import jfix.FixCharUtil;

import jtable.basic.CellContext;
import jtable.row.BaseRowTable;

import jutils.PercentFormat;
import jutils.StringUtils;

import portfolio.asset.AssetPositionRow;

import trader.common.tag.Tags;

public abstract class BenchmarkerSectionBaseColumn extends SectionPositionColumn {
    /**
     * One comparator per column instance, returned for every sort context, ordering rows by
     * getNumericValue.
     */
    private final transient Comparator<OrderRow> comparator;
    // Reset to null when the class loads; the null checks on it select the regular path.
    private static StringUtils[] settings;

    public BenchmarkerSectionBaseColumn(int tag, int width) {
        super(tag, width, ColumnType.SECTION);
        comparator = new ColumnValueComparator(this);
    }

    @Override
    public void init(ClientContext c, Layout layout, int port) {
        super.init(c, layout, port);
        setTitle(getTitleKey());
        setDescription(getDescriptionKey());
        // Right alignment, matching the numeric text.
        setAlignment(4);
    }

    @Override
    public Object getValue(OrderRow row) {
        return formatValue(row, getNumericValue(row, false));
    }

    @Override
    public void drawCell(PositionEntry orderRow, boolean b, Component component) {
    }

    @Override protected String formatValue(final TableRow tableRow, final double value) {
        final OrderRow row = tableRow instanceof OrderRow ? (OrderRow) tableRow : null;
        final StringUtils[] list_ = BenchmarkerSectionBaseColumn.getSettings();
        OrderRow current = row;
        boolean formattedKind;
        kind: {
            if (list_ == null) {
                if (current == null) {
                    formattedKind = false;
                    break kind;
                }
                current = row;
            }
            // Only rows whose row type equals the formatted-row kind code print their actual
            // number. Other rows get placeholder text.
            formattedKind = current.getRowType() == FixCharUtil.FORMATTED_ROW_KIND.code();
        }
        double number = value;
        // With null settings, a value StringUtils.isMissing rejects skips to plain number
        // formatting. For a present value on a formatted row, the number is printed. A
        // non-formatted row that is not an AssetPositionRow gets empty text. A non-formatted
        // AssetPositionRow gets the lowercase naTag text when the value is absent or non-zero, and
        // empty text when it is exactly 0.0.
        if (list_ == null) {
            format: {
                if (!StringUtils.isMissing(number)) {
                    boolean flag = StringUtils.isPresent(value);
                    if (list_ == null) {
                        if (flag) {
                            flag = formattedKind;
                            if (list_ == null) {
                                if (flag) {
                                    break format;
                                }
                                flag = (row instanceof AssetPositionRow);
                            }
                        } else {
                            flag = (row instanceof AssetPositionRow);
                        }
                    }
                    if (list_ == null) {
                        if (!flag) {
                            return StringUtils.EMPTY_TEXT;
                        }
                        flag = StringUtils.isPresent(value);
                    }
                    if (list_ == null) {
                        if (!flag) {
                            return Tags.naTag.getText().toLowerCase();
                        }
                        flag = (value != 0.0);
                    }
                    if (flag) {
                        return Tags.naTag.getText().toLowerCase();
                    }
                    return StringUtils.EMPTY_TEXT;
                }
            }
            number = value;
        }
        return StringUtils.formatNumber(number);
    }

    /**
     * Row kinds are tested in a fixed order: AssetPositionRow, PerformanceRow, PositionEntry,
     * BenchmarkContribution. A row matching several kinds takes the first branch. An unmatched row
     * is logged and yields Double.MAX_VALUE. Callers shown here pass defaultNumber as false. With
     * it true, a non-contribution column returns Double.MAX_VALUE before any row test.
     */
    protected double getNumericValue(final OrderRow value, final boolean defaultNumber) {
        double n = Double.MAX_VALUE;
        final StringUtils[] list_ = BenchmarkerSectionBaseColumn.getSettings();
        boolean b = this.isContributionColumn();
        if (list_ == null) {
            if (!b) {
                b = defaultNumber;
                if (list_ == null) {
                    if (b) {
                        return n;
                    }
                    b = (value instanceof AssetPositionRow);
                }
            } else {
                b = (value instanceof AssetPositionRow);
            }
        }
        if (list_ == null) {
            if (b) {
                final AssetPositionRow assetPositionRow = (AssetPositionRow)value;
                final BaseRowTable table = assetPositionRow.getTable();
                BaseRowTable current = table;
                done: {
                    // An asset row whose table is not a PerformanceTableBase falls out of this
                    // block to the error log and still returns Double.MAX_VALUE.
                    invalid: {
                        if (list_ == null) {
                            if (!(current instanceof PerformanceTableBase)) {
                                break invalid;
                            }
                            current = table;
                        }
                        final EdtTask settings = ((PerformanceTableBase)current).getSettings();
                        EdtTask calculator = settings;
                        double result;
                        computed: {
                            if (list_ == null) {
                                // With an EMPTY calculator or a partition kind of NONE, no
                                // partition value exists and the result is Double.MAX_VALUE. Only
                                // otherwise is the subclass hook asked for the weight.
                                if (calculator == EdtTask.EMPTY) {
                                    result = Double.MAX_VALUE;
                                    break computed;
                                }
                                calculator = settings;
                            }
                            if (calculator.getPartition() != PartitionKind.NONE) {
                                result = this.getPartitionValue(settings, assetPositionRow);
                            } else {
                                result = Double.MAX_VALUE;
                            }
                        }
                        n = result;
                        if (list_ == null) {
                            break done;
                        }
                    }
                    StringUtils.logError("Invalid model of the position row for contribution: " + table);
                }
                if (list_ == null) {
                    return n;
                }
            }
            b = (value instanceof PerformanceRow);
        }
        if (list_ == null) {
            if (b) {
                n = getPerformanceValue((PerformanceRow)value);
                if (list_ == null) {
                    return n;
                }
            }
            b = (value instanceof PositionEntry);
        }
        if (list_ == null) {
            if (b) {
                n = ((PositionEntry)value).valueFor(this, false);
                if (list_ == null) {
                    return n;
                }
            }
            b = (value instanceof BenchmarkContribution);
        }
        if (b) {
            n = getContributionValue((BenchmarkContribution)value);
            if (list_ == null) {
                return n;
            }
        }
        StringUtils.logError("Invalid row for contribution: " + value);
        return n;
    }

    @Override
    public Comparator<OrderRow> comparatorFor(SortContext context) {
        return comparator;
    }

    @Override public double getTotal(final LabelledRow labelledRow) {
        return 0.0;
    }

    /** The value of a labelled row; section columns give none, the same 0.0 as getTotal. */
    @Override protected double priceOf(final LabelledRow labelledRow) {
        return getTotal(labelledRow);
    }

    protected boolean isGroupable() {
        return false;
    }

    @Override
    public String getToolTipText(CellContext context, Object value, MouseEvent event) {
        StringUtils[] x = getSettings();
        OrderRow row = (OrderRow)value;
        BenchmarkerSectionBaseColumn column = this;
        OrderRow current = row;
        if (x == null) {
            if (StringUtils.isNull(column.getValue(current))) {
                return null;
            }
            column = this;
            current = row;
        }
        double d = column.getNumericValue(current, false);
        boolean present = StringUtils.isPresent(d);
        String text;
        if (x == null) {
            if (present) {
                // Present values are shown as percentages with five decimals. Absent values show
                // the lowercase naTag text on asset rows and empty text elsewhere.
                text = percentFormat.format(d);
            } else {
                present = (row instanceof AssetPositionRow);
                text = present ? Tags.naTag.getText().toLowerCase() : StringUtils.EMPTY_TEXT;
            }
        } else {
            text = present ? Tags.naTag.getText().toLowerCase() : StringUtils.EMPTY_TEXT;
        }
        String formatted = negativeZeroText;
        if (x == null) {
            // Text equal to negativeZeroText is replaced with zeroText, so a negative value that
            // rounds to zero at five decimals shows without a minus sign.
            formatted = StringUtils.sameText(formatted, text) ? zeroText : text;
        }
        return formatted;
    }

    /**
     * True makes getNumericValue look up asset and other rows even when defaultNumber is true.
     */
    public abstract boolean isContributionColumn();

    public abstract String getTitleKey();

    public abstract String getDescriptionKey();

    public abstract double getPartitionValue(final EdtTask p0, final AssetPositionRow p1);

    public abstract double getContributionValue(final BenchmarkContribution p0);

    /**
     * Default for columns with no performance value: the same Double.MAX_VALUE used elsewhere for
     * no value.
     */
    public double getPerformanceValue(final PerformanceRow performanceRow) {
        return Double.MAX_VALUE;
    }

    public static void setSettings(StringUtils[] list_) {
        settings = list_;
    }

    public static StringUtils[] getSettings() {
        return settings;
    }

    static {
        BenchmarkerSectionBaseColumn.setSettings(null);
    }

    /**
     * A shared static NumberFormat, so concurrent use from several threads is not covered here.
     */
    public static final NumberFormat percentFormat = new PercentFormat("#,##0.00000%");
    public static final String negativeZeroText = "-0.00000%";
    public static final String zeroText = "0.00000%";
}
