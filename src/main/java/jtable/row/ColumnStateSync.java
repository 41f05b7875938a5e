/*
 * Keeps a table's rows in step with the columns its layout shows. For each kind of
 * column-dependent row data it derives a boolean or tri-state flag from the layout's columns, the
 * configuration and feature switches, and when that flag flips it sends the matching shared
 * RowVisitor across the host's rows. update is the central pass that recomputes the flags and
 * sends the visitors. activate, deactivate and updateLayoutActive set layoutActive before calling
 * update, because most flags are forced false while layoutActive is false. apply copies the stored
 * flags into one row without recomputing them, so it reflects the last update. Many methods branch
 * on the host's gui or headless mode, and those branches change which checks run and which results
 * count.
 */
package jtable.row;

import feature.impact.ShowImpactDashboardAction;

import java.beans.PropertyChangeListener;
import java.util.Comparator;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.RowVisitor;
import jclient.ClientContext;
import jclient.OrderRow;
import jclient.record.SnapshotPreference;
import jclient.BlotterComponent;

import jcolumn.Column;
import jcolumn.ColumnSets;
import jcolumn.Columns;
import jcolumn.Layout;
import jcolumn.SectionPositionColumn;
import jcolumn.TickerColumns;
import jcolumn.VolatilitySensitiveTickerColumn;
import jcolumn.bond.IssuerFundamentalsColumn;
import jcolumn.fundamentals.FundamentalsColumn;
import jcolumn.greeks.PortfolioTimeValueColumn;
import jcolumn.model.ModelColumn;
import jcolumn.optionstats.MAModelColumn;

import jfix.ColumnFilter;

import jutils.StringUtils;

import trader.configuration.ConfigurationListener;
import trader.option.data.OptionDataRowView;

import volatility.VolatilityColumn;

public class ColumnStateSync {
    /**
     * Key under which configListener is registered in the constructor and removed in dispose; both
     * use this one constant, so the removal finds the registration it undoes.
     */
    private static final String CONFIG_KEY = "Configuration#Display#Settings";
    // Rows of the leading types first, rows of the trailing types last.
    private static final Comparator<OrderRow> ROW_ORDER = Comparator.comparing(ColumnStateSync::toInverseBoolean).thenComparing(ColumnStateSync::toBoolean);
    /**
     * Shared by every instance. getAndIncrement gives the first manager 0, the next 1, and so on,
     * without two managers receiving the same id even when they are built on different threads.
     */
    private static final AtomicInteger INSTANCE_COUNTER = new AtomicInteger(0);
    /**
     * One visitor per action, built once when the class loads and reused by every manager. update
     * picks the ON or OFF member of each pair from the new flag value; the fundamentals group adds
     * a forced variant and the snapshot group a clear variant.
     */
    private static final RowVisitor ACTION_VOLATILITY_ON = new VolatilityOnVisitor();
    private static final RowVisitor ACTION_VOLATILITY_OFF = new VolatilityOffVisitor();
    private static final RowVisitor ACTION_MA_MODEL_ON = new MaModelOnVisitor();
    private static final RowVisitor ACTION_MA_MODEL_OFF = new MaModelOffVisitor();
    private static final RowVisitor ACTION_FUNDAMENTALS_ON = new FundamentalsOnVisitor();
    private static final RowVisitor ACTION_FUNDAMENTALS_FORCED = new FundamentalsForcedVisitor();
    private static final RowVisitor ACTION_FUNDAMENTALS_OFF = new FundamentalsOffVisitor();
    private static final RowVisitor ACTION_ISSUER_FUNDAMENTALS_ON = new IssuerFundamentalsOnVisitor();
    private static final RowVisitor ACTION_ISSUER_FUNDAMENTALS_OFF = new IssuerFundamentalsOffVisitor();
    private static final RowVisitor ACTION_SNAPSHOT_NONE = new SnapshotNoneVisitor();
    private static final RowVisitor ACTION_SNAPSHOT_ON = new SnapshotOnVisitor();
    private static final RowVisitor ACTION_SNAPSHOT_CLEAR = new SnapshotClearVisitor();
    private static final RowVisitor ACTION_MODEL_ON = new ModelOnVisitor();
    private static final RowVisitor ACTION_MODEL_OFF = new ModelOffVisitor();
    private static final RowVisitor ACTION_SECTION_ON = new SectionOnVisitor();
    private static final RowVisitor ACTION_SECTION_OFF = new SectionOffVisitor();
    private static final RowVisitor ACTION_ALERT_ON = new AlertOnVisitor();
    private static final RowVisitor ACTION_ALERT_OFF = new AlertOffVisitor();
    private static final RowVisitor ACTION_EX_ON = new ExOnVisitor();
    private static final RowVisitor ACTION_EX_OFF = new ExOffVisitor();
    private static final RowVisitor ACTION_BOND_ON = new BondOnVisitor();
    private static final RowVisitor ACTION_BOND_OFF = new BondOffVisitor();
    private static final RowVisitor ACTION_PRICE_ON = new PriceOnVisitor();
    private static final RowVisitor ACTION_PRICE_OFF = new PriceOffVisitor();
    private static final RowVisitor ACTION_DETAIL_ON = new DetailOnVisitor();
    private static final RowVisitor ACTION_DETAIL_OFF = new DetailOffVisitor();
    private static final RowVisitor ACTION_STRIKE_ON = new StrikeOnVisitor();
    private static final RowVisitor ACTION_STRIKE_OFF = new StrikeOffVisitor();
    private static final RowVisitor ACTION_SETTINGS_ON = new SettingsOnVisitor();
    private static final RowVisitor ACTION_SETTINGS_OFF = new SettingsOffVisitor();
    private static final RowVisitor ACTION_VOLUME_ON = new VolumeOnVisitor();
    private static final RowVisitor ACTION_VOLUME_OFF = new VolumeOffVisitor();
    private static final RowVisitor ACTION_GREEK_ON = new GreekOnVisitor();
    private static final RowVisitor ACTION_GREEK_OFF = new GreekOffVisitor();
    private static final RowVisitor ACTION_TIME_ON = new TimeOnVisitor();
    private static final RowVisitor ACTION_TIME_OFF = new TimeOffVisitor();
    private static final RowVisitor ACTION_CHAIN_ON = new ChainOnVisitor();
    private static final RowVisitor ACTION_CHAIN_OFF = new ChainOffVisitor();
    private static final RowVisitor ACTION_IMPACT_ON = new ImpactOnVisitor();
    private static final RowVisitor ACTION_IMPACT_OFF = new ImpactOffVisitor();
    private static final RowVisitor ACTION_EXPIRY_ON = new ExpiryOnVisitor();
    private static final RowVisitor ACTION_EXPIRY_OFF = new ExpiryOffVisitor();
    /**
     * Handed out only through defaultVisitor; neither update nor apply sends it.
     */
    private static final RowVisitor ACTION_DEFAULT = new DefaultRowVisitor();
    /**
     * Table whose layout and columns are inspected and whose rows receive the visitors; fixed at
     * construction and used by every compute method.
     */
    private final BaseRowTable layoutHost;
    /**
     * Decides whether settings changes are listened for and counted in update, and whether the
     * layout observer is attached in headless mode and detached outside gui mode.
     */
    private final ConditionalObservingMgr.Type trackingType;
    /**
     * Gate for most flags in update: while false those flags are taken as false without reading
     * the layout. Alert, ex, bond, price and volume are computed from the layout whether or not it
     * is set.
     */
    private boolean layoutActive;
    private boolean volatilitySensitive;
    private boolean maModelPresent;
    private boolean fundamentalsPresent;
    private boolean issuerFundamentalsPresent;
    private boolean modelColumnPresent;
    private boolean sectionPositionPresent;
    private boolean alertPresent;
    private boolean exPresent;
    private boolean bondPresent;
    /**
     * Three states: null when the layout is inactive or nothing decides, otherwise NONE or
     * SNAPSHOT. null makes update send the clear visitor and apply clear the row's preference,
     * which differs from sending NONE.
     */
    private SnapshotPreference snapshotPreference;
    private boolean detailPresent;
    private boolean strikePresent;
    /**
     * Last result of computeSettingsFlag; update stores it even when settings tracking is off,
     * although the settings visit is then never sent.
     */
    private boolean settingsFlag;
    /**
     * Holds the negation of the display-settings active flag as last seen. update treats the
     * current active flag being equal to this field as a settings change, and then re-negates it
     * so the same state is not counted twice.
     */
    private boolean settingsBaseline;
    private boolean priceColumnsPresent;
    private boolean volumePresent;
    private boolean greekPresent;
    private boolean timePresent;
    private boolean chainPresent;
    /**
     * Only ever set to true here. It selects the forced fundamentals visitor in update and is
     * passed into enableFundamentals by apply.
     */
    private boolean fundamentalsForced;
    private boolean impactPresent;
    private boolean expiryPresent;
    /** Whether rows follow the visible range; set by the table. */
    private boolean tracking;
    /**
     * Passed to every column in onLayoutChanged, so each column call carries an id that differs
     * between managers.
     */
    private final int instanceId = INSTANCE_COUNTER.getAndIncrement();
    /**
     * Each listener holds this manager and is created with it, so the very same object can be
     * registered in the constructor and removed in dispose.
     */
    private final PropertyChangeListener settingsListener = new SettingsChangeListener(this);
    private final Observer layoutObserver = new LayoutObserver(this);
    private final ConfigurationListener configListener = new ConfigChangeListener(this);

    /**
     * A row without an instrument is never leading. Otherwise its filter is compared with LEADING;
     * in headless mode LEADING_SECOND and then LEADING_THIRD also count, tried in that order with
     * a return on the first match. Outside headless mode only LEADING counts. The result is boxed
     * so it can serve as a comparator key.
     */
    private static Boolean isLeadingType(OrderRow row) {
        boolean headless = BaseRowTable.isHeadless();
        boolean result;
        if (row.instrument() != null) {
            ColumnFilter expected = ColumnFilter.LEADING;
            ColumnFilter actual = row.instrument().filter();
            if (headless) {
                if (expected == actual) {
                    result = true;
                    return result;
                }
                expected = ColumnFilter.LEADING_SECOND;
                actual = row.instrument().filter();
            }
            if (headless) {
                if (expected == actual) {
                    result = true;
                    return result;
                }
                expected = ColumnFilter.LEADING_THIRD;
                actual = row.instrument().filter();
            }
            if (expected != actual) {
                result = false;
            } else {
                result = true;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * A row without an instrument is never trailing. With gui off, a filter equal to TRAILING or
     * TRAILING_SECOND counts; with gui on only TRAILING counts.
     */
    private static boolean isTrailingType(OrderRow row) {
        boolean gui = BaseRowTable.isGui();
        if (row.instrument() != null) {
            ColumnFilter expected = ColumnFilter.TRAILING;
            ColumnFilter actual = row.instrument().filter();
            if (!gui) {
                if (expected == actual) {
                    return true;
                }
                expected = ColumnFilter.TRAILING_SECOND;
                actual = row.instrument().filter();
            }
            if (expected != actual) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the value stored by the last update; nothing is recomputed here.
     */
    public boolean isVolatilitySensitive() {
        return this.volatilitySensitive;
    }

    public boolean isStrikePresent() {
        return this.strikePresent;
    }

    /**
     * Stores the gate without running update. The rows see its effect only after a later update,
     * flush or activate; updateLayoutActive does both steps at once.
     */
    public void setLayoutActive(boolean layoutActive) {
        this.layoutActive = layoutActive;
    }

    /**
     * Reaches rows only through a later fundamentals visit, which update sends only when
     * fundamentalsPresent flips, or through apply. Rows that already received the normal
     * fundamentals visit are not re-sent the forced one by this call.
     */
    public void forceFundamentals() {
        this.fundamentalsForced = true;
    }

    /**
     * Every configuration, feature and event lookup in this class goes through the process-wide
     * ClientContext instance.
     */
    private static ClientContext context() {
        return ClientContext.instance();
    }

    /**
     * Chooses SIMPLE tracking when StringUtils.useSimpleObserving() is true and DEFAULT otherwise,
     * then defers to the two-argument constructor.
     */
    public ColumnStateSync(BaseRowTable layoutHost) {
        this(layoutHost, StringUtils.useSimpleObserving() ? ConditionalObservingMgr.Type.SIMPLE : ConditionalObservingMgr.Type.DEFAULT);
    }

    /**
     * With a type that tracks settings changes, registers both listeners and seeds
     * settingsBaseline with the inverse of the active flag. The first update then sends the
     * settings visit only if computeSettingsFlag returns true or the active flag moved since
     * construction. Without tracking the baseline is set to true, but update never compares it.
     */
    public ColumnStateSync(BaseRowTable layoutHost, ConditionalObservingMgr.Type type) {
        this.layoutHost = layoutHost;
        trackingType = type;
        if (trackingType.trackSettingsChange()) {
            context().displayEvents().addListener(settingsListener);
            context().addConfigurationListener(CONFIG_KEY, configListener);
            this.settingsBaseline = !context().configuration().display().settings().isActive();
        } else {
            this.settingsBaseline = true;
        }
    }

    /**
     * With gui off, an OptionDataRowView host that showsVolatility gives true at once. Otherwise
     * the columns are scanned, and the first VolatilityColumn, PortfolioTimeValueColumn, or
     * VolatilitySensitiveTickerColumn while the layout has a bid or an ask gives true. Example: a
     * single ticker column and a layout with neither bid nor ask gives false. With gui on only the
     * first column is tested, for VolatilitySensitiveTickerColumn. A null layout, null columns or
     * an empty list gives false.
     */
    private boolean computeVolatilitySensitive() {
        boolean gui = BaseRowTable.isGui();
        BaseRowTable host = layoutHost;
        if (!gui) {
            if (host instanceof OptionDataRowView) {
                host = (OptionDataRowView) layoutHost;
                if (!gui) {
                    if (((OptionDataRowView) host).showsVolatility()) {
                        return true;
                    }
                    host = layoutHost;
                }
            } else {
                host = layoutHost;
            }
        }
        // host is always the same object as layoutHost, cast or not, so the null test here and the
        // columns read below refer to one table.
        Layout layout = host.layout();
        boolean found;
        if (layout != null) {
            Columns columns = layoutHost.columns();
            if (columns != null) {
                boolean hasBid = layout.hasBid();
                boolean hasAsk = layout.hasAsk();
                int index = 0;
                while (index < columns.size()) {
                    Column column = columns.get(index);
                    found = column instanceof VolatilitySensitiveTickerColumn;
                    if (gui) {
                        return found;
                    }
                    if (!gui) {
                        if (found) {
                            // A volatility-sensitive ticker column counts only with a bid or an
                            // ask in the layout; without them the same column is still tested as a
                            // VolatilityColumn and a PortfolioTimeValueColumn.
                            boolean bid = hasBid;
                            if (gui) {
                                return bid;
                            }
                            if (bid) {
                                return true;
                            }
                            found = hasAsk;
                            if (!gui) {
                                if (found) {
                                    return true;
                                }
                                found = column instanceof VolatilityColumn;
                            }
                        } else {
                            found = column instanceof VolatilityColumn;
                        }
                    }
                    if (!gui) {
                        if (found) {
                            return true;
                        }
                        found = column instanceof PortfolioTimeValueColumn;
                    }
                    if (gui) {
                        return found;
                    }
                    if (found) {
                        return true;
                    }
                    index++;
                    if (gui) {
                        break;
                    }
                }
            }
        }
        found = false;
        return found;
    }

    /**
     * Outside headless mode, returns whether ShowImpactDashboardAction is available, without
     * looking at the layout. In headless mode it needs availability, a non-null layout and column
     * key 6371 or 6372 in it; 6371 is tried first, and a layout lacking both gives false.
     */
    private boolean computeImpactPresent() {
        boolean headless = BaseRowTable.isHeadless();
        boolean available = ShowImpactDashboardAction.isAvailable();
        if (headless) {
            check: {
                if (available) {
                    Layout layout = layoutHost.layout();
                    if (headless) {
                        if (layout == null) {
                            break check;
                        }
                        layout = layoutHost.layout();
                    }
                    Layout current = layout;
                    boolean hasColumn = current.hasColumn(6371);
                    if (headless) {
                        if (!hasColumn) {
                            hasColumn = current.hasColumn(6372);
                            if (!headless) {
                                return hasColumn;
                            }
                            if (!hasColumn) {
                                return false;
                            }
                        }
                        hasColumn = true;
                    }
                    return hasColumn;
                }
            }
            available = false;
        }
        return available;
    }

    /**
     * With gui off, gives false unless the MA model feature is enabled; then it returns true on
     * the first MAModelColumn in the host's columns, and false on a null layout, null columns or
     * no match. With gui on, the feature switch is returned as it is, without scanning.
     */
    private boolean computeMaModelPresent() {
        boolean gui = BaseRowTable.isGui();
        boolean enabled = context().features().isMaModelEnabled();
        if (!gui) {
            if (enabled) {
                boolean found;
                if (layoutHost.layout() != null) {
                    Columns columns = layoutHost.columns();
                    if (columns != null) {
                        int index = 0;
                        do {
                            if (index >= columns.size()) {
                                break;
                            }
                            Column column = columns.get(index);
                            if (!gui) {
                                found = column instanceof MAModelColumn;
                                if (gui) {
                                    return found;
                                }
                                if (found) {
                                    return true;
                                }
                                index++;
                            }
                        } while (!gui);
                    }
                }
                found = false;
                return found;
            }
            enabled = false;
        }
        return enabled;
    }

    /**
     * Same pattern as computeMaModelPresent, with the fundamentals feature switch and
     * FundamentalsColumn: with gui on the switch alone decides, with gui off it must be on and a
     * FundamentalsColumn must be present.
     */
    private boolean computeFundamentalsPresent() {
        boolean gui = BaseRowTable.isGui();
        boolean enabled = context().features().fundamentals().isEnabled();
        if (!gui) {
            if (enabled) {
                boolean found;
                if (layoutHost.layout() != null) {
                    Columns columns = layoutHost.columns();
                    if (columns != null) {
                        int index = 0;
                        do {
                            if (index >= columns.size()) {
                                break;
                            }
                            Column column = columns.get(index);
                            if (!gui) {
                                found = column instanceof FundamentalsColumn;
                                if (gui) {
                                    return found;
                                }
                                if (found) {
                                    return true;
                                }
                                index++;
                            }
                        } while (!gui);
                    }
                }
                found = false;
                return found;
            }
            enabled = false;
        }
        return enabled;
    }

    /**
     * True only when a layout exists and the host has column key 586; the headless branch returns
     * the same value either way.
     */
    private boolean computeDetailPresent() {
        Layout layout = layoutHost.layout();
        boolean headless = BaseRowTable.isHeadless();
        boolean present;
        if (layout != null) {
            present = layoutHost.hasAnyColumn(new int[]{586});
            if (!headless) {
                return present;
            }
            if (present) {
                return true;
            }
        }
        present = false;
        return present;
    }

    /**
     * With gui off, returns true on the first IssuerFundamentalsColumn. With gui on, the do-while
     * reads the first column, skips the test and exits because its condition is false, so the
     * result is false for any layout.
     */
    private boolean computeIssuerFundamentalsPresent() {
        Layout layout = layoutHost.layout();
        boolean gui = BaseRowTable.isGui();
        boolean found;
        if (layout != null) {
            Columns columns = layoutHost.columns();
            if (columns != null) {
                int index = 0;
                int size = columns.size();
                do {
                    if (index >= size) {
                        break;
                    }
                    Column column = columns.get(index);
                    if (!gui) {
                        found = column instanceof IssuerFundamentalsColumn;
                        if (gui) {
                            return found;
                        }
                        if (found) {
                            return true;
                        }
                        index++;
                    }
                } while (!gui);
            }
        }
        found = false;
        return found;
    }

    /**
     * With gui off, a layout holding key 57, 407 or 404 yields NONE; failing that, one holding
     * 478, 482 or 483 yields SNAPSHOT. Failing both, SNAPSHOT comes only when the snapshot-default
     * feature is on, the host is a BlotterComponent and its blotter settings prefer snapshots, and
     * otherwise the result is null. With gui on, only the second key set is checked and the
     * fallback does not run.
     */
    private SnapshotPreference computeSnapshotPreference() {
        boolean gui = BaseRowTable.isGui();
        SnapshotPreference preference = null;
        boolean skip = gui;
        Layout layout = layoutHost.layout();
        resolve: {
            BaseRowTable host;
            snapshotColumns: {
                if (!skip) {
                    if (layout != null) {
                        host = layoutHost;
                        if (!skip) {
                            // NONE wins over SNAPSHOT: a layout with both key 57 and key 478 gives
                            // NONE because this test runs first and leaves the resolve block.
                            if (host.hasAnyColumn(new int[]{57, 407, 404})) {
                                preference = SnapshotPreference.NONE;
                                break resolve;
                            }
                            host = layoutHost;
                        }
                    } else {
                        host = layoutHost;
                    }
                    if (skip) {
                        break snapshotColumns;
                    }
                    // When the first layout read was null, the layout is read again here before
                    // the null test below.
                    layout = host.layout();
                }
                if (layout == null) {
                    break resolve;
                }
                host = layoutHost;
            }
            if (host.hasAnyColumn(new int[]{478, 482, 483})) {
                preference = SnapshotPreference.SNAPSHOT;
            }
        }
        SnapshotPreference result = preference;
        if (!skip) {
            fallback: {
                // The fallback is consulted only when no column key decided; a NONE from the
                // columns is never turned into SNAPSHOT here.
                if (result == null) {
                    boolean snapshotDefault = context().features().isSnapshotDefault();
                    if (!skip) {
                        if (!snapshotDefault) {
                            break fallback;
                        }
                        // The cast below is reached only after this instanceof test succeeded.
                        snapshotDefault = layoutHost instanceof BlotterComponent;
                    }
                    if (!skip) {
                        if (!snapshotDefault) {
                            break fallback;
                        }
                        snapshotDefault = ((BlotterComponent) layoutHost).blotterSettings().prefersSnapshot();
                    }
                    if (snapshotDefault) {
                        preference = SnapshotPreference.SNAPSHOT;
                    }
                }
            }
            result = preference;
        }
        return result;
    }

    /**
     * In headless mode, scans for a ModelColumn and returns true on the first. Outside it, the
     * loop makes one pass without testing and returns false.
     */
    private boolean computeModelColumnPresent() {
        Layout layout = layoutHost.layout();
        boolean headless = BaseRowTable.isHeadless();
        boolean found;
        if (layout != null) {
            Columns columns = layoutHost.columns();
            if (columns != null) {
                int index = 0;
                int size = columns.size();
                do {
                    if (index >= size) {
                        break;
                    }
                    Column column = columns.get(index);
                    if (headless) {
                        found = column instanceof ModelColumn;
                        if (!headless) {
                            return found;
                        }
                        if (found) {
                            return true;
                        }
                        index++;
                    }
                } while (headless);
            }
        }
        found = false;
        return found;
    }

    /**
     * Outside headless mode the first column alone decides, so a SectionPositionColumn in a later
     * position is not found. In headless mode every column is scanned.
     */
    private boolean computeSectionPositionPresent() {
        Layout layout = layoutHost.layout();
        boolean headless = BaseRowTable.isHeadless();
        boolean found;
        if (layout != null) {
            Columns columns = layoutHost.columns();
            if (columns != null) {
                int index = 0;
                while (index < columns.size()) {
                    found = columns.get(index) instanceof SectionPositionColumn;
                    if (!headless) {
                        return found;
                    }
                    if (!headless) {
                        return found;
                    }
                    if (found) {
                        found = true;
                        return found;
                    }
                    index++;
                    if (!headless) {
                        break;
                    }
                }
            }
        }
        found = false;
        return found;
    }

    /**
     * The host's EX_COLUMNS check decides alone in gui mode. Otherwise layout.hasExColumns() is a
     * second chance when that check fails.
     */
    private boolean computeExPresent() {
        Layout layout = layoutHost.layout();
        boolean gui = BaseRowTable.isGui();
        boolean present;
        if (layout != null) {
            present = layoutHost.hasAnyColumn(ColumnSets.EX_COLUMNS);
            if (!gui) {
                if (present) {
                    return true;
                }
                present = layout.hasExColumns();
            }
            if (gui) {
                return present;
            }
            if (present) {
                return true;
            }
        }
        present = false;
        return present;
    }

    /**
     * With a layout and headless off, the listed keys alone decide. With headless on, a miss falls
     * back to the forced-quotes configuration flag. With no layout that flag decides in either
     * mode, so alertPresent can be true even while the host has no layout.
     */
    private boolean computeAlertPresent() {
        boolean headless = BaseRowTable.isHeadless();
        Layout layout = layoutHost.layout();
        boolean check = headless;
        boolean present;
        if (layout != null) {
            present = layoutHost.hasAnyColumn(954, 2052, 2051, 2050, 5921);
            if (!check) {
                return present;
            }
            if (present) {
                return true;
            }
        }
        present = context().configuration().quotes().isForced();
        return present;
    }

    /**
     * True only with a layout containing key 7. The headless branch returns the same value either
     * way, as in the other single-set key checks below.
     */
    private boolean computeGreekPresent() {
        boolean headless = BaseRowTable.isHeadless();
        Layout layout = layoutHost.layout();
        boolean check = headless;
        boolean present;
        if (layout != null) {
            present = layoutHost.hasAnyColumn(new int[]{7});
            if (!check) {
                return present;
            }
            if (present) {
                return true;
            }
        }
        present = false;
        return present;
    }

    /**
     * True when a layout exists and holds key 20 or 21.
     */
    private boolean computeTimePresent() {
        boolean headless = BaseRowTable.isHeadless();
        Layout layout = layoutHost.layout();
        boolean check = headless;
        boolean present;
        if (layout != null) {
            present = layoutHost.hasAnyColumn(new int[]{20, 21});
            if (!check) {
                return present;
            }
            if (present) {
                return true;
            }
        }
        present = false;
        return present;
    }

    /**
     * Uses the same key set as computeChainPresent, and both keys also belong to
     * computePriceColumnsPresent, so a layout holding 905 or 171 turns on the bond, chain and
     * price flags together.
     */
    private boolean computeBondPresent() {
        boolean headless = BaseRowTable.isHeadless();
        Layout layout = layoutHost.layout();
        boolean check = headless;
        boolean present;
        if (layout != null) {
            present = layoutHost.hasAnyColumn(new int[]{905, 171});
            if (!check) {
                return present;
            }
            if (present) {
                return true;
            }
        }
        present = false;
        return present;
    }

    /**
     * True when a layout exists and holds any of the eight keys; the varargs form of hasAnyColumn
     * is used here.
     */
    private boolean computePriceColumnsPresent() {
        Layout layout = layoutHost.layout();
        boolean headless = BaseRowTable.isHeadless();
        boolean present;
        if (layout != null) {
            present = layoutHost.hasAnyColumn(4, 5, 3, 6, 507, 380, 905, 171);
            if (!headless) {
                return present;
            }
            if (present) {
                return true;
            }
        }
        present = false;
        return present;
    }

    /**
     * True when a layout exists and holds any key in ColumnSets.STRIKE_COLUMNS; the gui branch
     * returns the same value.
     */
    private boolean computeStrikePresent() {
        boolean gui = BaseRowTable.isGui();
        Layout layout = layoutHost.layout();
        boolean check = gui;
        boolean present;
        if (layout != null) {
            present = layoutHost.hasAnyColumn(ColumnSets.STRIKE_COLUMNS);
            if (check) {
                return present;
            }
            if (present) {
                return true;
            }
        }
        present = false;
        return present;
    }

    /**
     * True when a layout exists and holds key 6375.
     */
    private boolean computeExpiryPresent() {
        Layout layout = layoutHost.layout();
        boolean headless = BaseRowTable.isHeadless();
        boolean present;
        if (layout != null) {
            present = layoutHost.hasAnyColumn(new int[]{6375});
            if (!headless) {
                return present;
            }
            if (present) {
                return true;
            }
        }
        present = false;
        return present;
    }

    /**
     * True when a layout exists and holds key 905 or 171.
     */
    private boolean computeChainPresent() {
        Layout layout = layoutHost.layout();
        boolean gui = BaseRowTable.isGui();
        boolean present;
        if (layout != null) {
            present = layoutHost.hasAnyColumn(new int[]{905, 171});
            if (gui) {
                return present;
            }
            if (present) {
                return true;
            }
        }
        present = false;
        return present;
    }

    /**
     * True when a layout exists and holds key 42, 44 or 45. update combines this with the
     * configuration's active flag before deciding to visit rows.
     */
    private boolean computeSettingsFlag() {
        Layout layout = layoutHost.layout();
        boolean headless = BaseRowTable.isHeadless();
        boolean present;
        if (layout != null) {
            present = layoutHost.hasAnyColumn(new int[]{42, 44, 45});
            if (!headless) {
                return present;
            }
            if (present) {
                return true;
            }
        }
        present = false;
        return present;
    }

    /**
     * True when a layout exists and holds any of the five keys, key 380 being shared with the
     * price check.
     */
    private boolean computeVolumePresent() {
        Layout layout = layoutHost.layout();
        boolean headless = BaseRowTable.isHeadless();
        boolean present;
        if (layout != null) {
            present = layoutHost.hasAnyColumn(380, 43, 128, 129, 19);
            if (!headless) {
                return present;
            }
            if (present) {
                return true;
            }
        }
        present = false;
        return present;
    }

    /** Takes the table's tracking mode; called once, when the table makes this manager. */
    public void initialize(boolean tracking) {
        // Same effect as setTracking; in this class the field is only read back by isTracking.
        this.tracking = tracking;
    }

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
    }

    public boolean isTracking() {
        return this.tracking;
    }

    /** Starts following the layout and pushes the column flags to the rows. */
    public void start() {
        // Same as activate: sets the gate, attaches the layout observer and runs update.
        activate();
    }

    public void stop() {
        // Same as deactivate.
        deactivate();
    }

    /** Pushes flag changes not yet applied to the rows. */
    public void flush() {
        // Because update sends visitors only when a flag flips, calling it again with no change in
        // layout or configuration leaves the rows untouched.
        update();
    }

    public void attachLayoutListener() {
        // Only attaches the observer and notifies columns; it neither sets layoutActive nor runs
        // update.
        startObservingLayout();
    }

    /** Applies the current column flags to a row whose data changed. */
    public void onRowUpdated(OrderRow row) {
        // Reads the stored flags; a layout change not yet passed through update is not reflected.
        apply(row);
    }

    /**
     * Order matters: layoutActive is set first so that the update at the end computes the gated
     * flags from the layout instead of forcing them false.
     */
    public void activate() {
        this.layoutActive = true;
        startObservingLayout();
        update();
    }

    /**
     * In headless mode, returns early when the tracking type does not follow layout changes or the
     * host has no layout. Outside headless mode neither check is made, so a layout must exist.
     * After attaching, every known column is told with detached false.
     */
    public void startObservingLayout() {
        boolean headless = BaseRowTable.isHeadless();
        ColumnStateSync sync = this;
        if (headless) {
            if (!sync.trackingType.trackLayoutChange()) {
                return;
            }
            sync = this;
        }
        Layout layout = sync.layoutHost.layout();
        if (headless) {
            if (layout == null) {
                return;
            }
            layout = layoutHost.layout();
        }
        layout.addLayoutObserver(this.layoutObserver);
        notifyColumns(false);
    }

    /**
     * Clearing layoutActive before update makes each gated flag come out false, so rows receive
     * the OFF visitor for each gated flag that was on. Alert, ex, bond, price and volume are
     * recomputed from the layout and can stay on.
     */
    public void deactivate() {
        this.layoutActive = false;
        stopObservingLayout();
        update();
    }

    /**
     * Same early returns as startObservingLayout, but keyed on isGui rather than isHeadless. After
     * removing the observer, every known column is told with detached true.
     */
    public void stopObservingLayout() {
        boolean gui = BaseRowTable.isGui();
        ColumnStateSync sync = this;
        if (!gui) {
            if (!sync.trackingType.trackLayoutChange()) {
                return;
            }
            sync = this;
        }
        Layout layout = sync.layoutHost.layout();
        if (!gui) {
            if (layout == null) {
                return;
            }
            layout = layoutHost.layout();
        }
        layout.removeLayoutObserver(this.layoutObserver);
        notifyColumns(true);
    }

    public void updateLayoutActive(boolean layoutActive) {
        // Stores the gate and runs update in one step, unlike setLayoutActive.
        this.layoutActive = layoutActive;
        update();
    }

    private void notifyColumns(boolean detached) {
        // Walks every column in TickerColumns.ALL_COLUMNS, not only those in the host's layout;
        // notifyColumn decides per column whether to call it.
        TickerColumns.ALL_COLUMNS.stream().forEach(column -> notifyColumn(detached, column));
    }

    public void refreshColumns() {
        // Re-sends the attached notifications without adding or removing any observer.
        notifyColumns(false);
    }

    // Recomputes every column-dependent flag and pushes a visitor to the rows for each flag that changed.
    public void update() {
        // Each flag goes through compute, compare with the stored field, store, and a visit only
        // on change. Example: volatilitySensitive false and a VolatilityColumn now in the layout
        // gives true, which differs, so ACTION_VOLATILITY_ON goes to every row once; the next
        // update with the same layout sends nothing. With gui on, no compute method except
        // computeSnapshotPreference runs and no visit except the expiry one is sent.
        boolean gui = BaseRowTable.isGui();
        boolean changed;
        boolean value = this.layoutActive;
        // value starts as layoutActive and serves as the gate of each following block; after each
        // visit it is reset to layoutActive for the next one.
        volatility: {
            if (!gui) {
                if (!value) {
                    value = false;
                    break volatility;
                }
                value = computeVolatilitySensitive();
            }
        }
        // changed first holds the new value and, with gui off, becomes whether it differs from the
        // stored field.
        changed = value;
        if (!gui) {
            changed = changed != this.volatilitySensitive;
        }
        this.volatilitySensitive = value;
        value = changed;
        if (!gui) {
            if (value) {
                layoutHost.visitRows(this.volatilitySensitive ? ACTION_VOLATILITY_ON : ACTION_VOLATILITY_OFF);
            }
            value = this.layoutActive;
        }
        maModel: {
            if (!gui) {
                if (!value) {
                    value = false;
                    break maModel;
                }
                value = computeMaModelPresent();
            }
        }
        changed = value;
        if (!gui) {
            changed = changed != this.maModelPresent;
        }
        this.maModelPresent = value;
        value = changed;
        if (!gui) {
            if (value) {
                layoutHost.visitRows(this.maModelPresent ? ACTION_MA_MODEL_ON : ACTION_MA_MODEL_OFF);
            }
            value = this.layoutActive;
        }
        fundamentals: {
            if (!gui) {
                if (!value) {
                    value = false;
                    break fundamentals;
                }
                value = computeFundamentalsPresent();
            }
        }
        changed = value;
        if (!gui) {
            changed = changed != this.fundamentalsPresent;
        }
        this.fundamentalsPresent = value;
        value = changed;
        if (!gui) {
            if (value) {
                // A flip to off always sends the plain OFF visitor; a flip to on sends the forced
                // or normal ON visitor depending on fundamentalsForced at that moment.
                boolean present = this.fundamentalsPresent;
                RowVisitor visitor;
                if (!gui) {
                    if (!present) {
                        visitor = ACTION_FUNDAMENTALS_OFF;
                    } else {
                        present = this.fundamentalsForced;
                        visitor = present ? ACTION_FUNDAMENTALS_FORCED : ACTION_FUNDAMENTALS_ON;
                    }
                } else {
                    visitor = present ? ACTION_FUNDAMENTALS_FORCED : ACTION_FUNDAMENTALS_ON;
                }
                // The only visit that passes ROW_ORDER, so rows are handed to the fundamentals
                // visitor in the comparator's order instead of the host's default.
                layoutHost.visitRows(visitor, ROW_ORDER);
            }
            value = this.layoutActive;
        }
        issuerFundamentals: {
            if (!gui) {
                if (!value) {
                    value = false;
                    break issuerFundamentals;
                }
                value = computeIssuerFundamentalsPresent();
            }
        }
        changed = value;
        if (!gui) {
            changed = changed != this.issuerFundamentalsPresent;
        }
        this.issuerFundamentalsPresent = value;
        value = changed;
        SnapshotPreference preference;
        snapshot: {
            if (!gui) {
                if (value) {
                    layoutHost.visitRows(this.issuerFundamentalsPresent ? ACTION_ISSUER_FUNDAMENTALS_ON : ACTION_ISSUER_FUNDAMENTALS_OFF);
                }
                if (gui) {
                    preference = computeSnapshotPreference();
                    break snapshot;
                }
                value = this.layoutActive;
            }
            if (!value) {
                preference = null;
            } else {
                preference = computeSnapshotPreference();
            }
        }
        // Reference comparison is enough because the values are enum constants or null; NONE to
        // SNAPSHOT counts as a change, and so does NONE to null.
        boolean snapshotChanged = preference != this.snapshotPreference;
        this.snapshotPreference = preference;
        value = snapshotChanged;
        if (!gui) {
            if (value) {
                SnapshotPreference current = this.snapshotPreference;
                RowVisitor visitor;
                if (!gui) {
                    // null sends the clear visitor, which is a different row state from NONE.
                    if (current == null) {
                        visitor = ACTION_SNAPSHOT_CLEAR;
                    } else {
                        current = this.snapshotPreference;
                        visitor = current == SnapshotPreference.SNAPSHOT ? ACTION_SNAPSHOT_ON : ACTION_SNAPSHOT_NONE;
                    }
                } else {
                    visitor = current == SnapshotPreference.SNAPSHOT ? ACTION_SNAPSHOT_ON : ACTION_SNAPSHOT_NONE;
                }
                layoutHost.visitRows(visitor);
            }
            value = this.layoutActive;
        }
        model: {
            if (!gui) {
                if (!value) {
                    value = false;
                    break model;
                }
                value = computeModelColumnPresent();
            }
        }
        changed = value;
        if (!gui) {
            changed = changed != this.modelColumnPresent;
        }
        this.modelColumnPresent = value;
        value = changed;
        // The field is updated even while the model column feature is off, but the visit goes out
        // only when the feature is on. If the feature comes on later without a flip, rows receive
        // the model state only through apply.
        if (!gui) {
            if (value) {
                value = context().features().isModelColumnEnabled();
                if (!gui) {
                    if (value) {
                        layoutHost.visitRows(this.modelColumnPresent ? ACTION_MODEL_ON : ACTION_MODEL_OFF);
                    }
                    value = this.layoutActive;
                }
            } else {
                value = this.layoutActive;
            }
        }
        section: {
            if (!gui) {
                if (!value) {
                    value = false;
                    break section;
                }
                value = computeSectionPositionPresent();
            }
        }
        changed = value;
        if (!gui) {
            changed = changed != this.sectionPositionPresent;
        }
        this.sectionPositionPresent = value;
        value = changed;
        if (!gui) {
            if (value) {
                layoutHost.visitRows(this.sectionPositionPresent ? ACTION_SECTION_ON : ACTION_SECTION_OFF);
            }
            // From here through the price flag, each value is computed without the layoutActive
            // gate and stored only when it differs, so these flags can change while the layout is
            // inactive.
            value = computeAlertPresent();
        }
        if (!gui) {
            if (value != this.alertPresent) {
                this.alertPresent = value;
                layoutHost.visitRows(this.alertPresent ? ACTION_ALERT_ON : ACTION_ALERT_OFF);
            }
            value = computeExPresent();
        }
        if (!gui) {
            if (value != this.exPresent) {
                this.exPresent = value;
                layoutHost.visitRows(this.exPresent ? ACTION_EX_ON : ACTION_EX_OFF);
            }
            value = computeBondPresent();
        }
        if (!gui) {
            if (value != this.bondPresent) {
                this.bondPresent = value;
                layoutHost.visitRows(this.bondPresent ? ACTION_BOND_ON : ACTION_BOND_OFF);
            }
            value = computePriceColumnsPresent();
        }
        if (!gui) {
            if (value != this.priceColumnsPresent) {
                this.priceColumnsPresent = value;
                layoutHost.visitRows(this.priceColumnsPresent ? ACTION_PRICE_ON : ACTION_PRICE_OFF);
            }
            // value is reset to layoutActive here so the detail, strike and settings blocks are
            // gated again.
            value = this.layoutActive;
        }
        detail: {
            if (!gui) {
                if (!value) {
                    value = false;
                    break detail;
                }
                value = computeDetailPresent();
            }
        }
        changed = value;
        if (!gui) {
            changed = changed != this.detailPresent;
        }
        this.detailPresent = value;
        value = changed;
        if (!gui) {
            if (value) {
                layoutHost.visitRows(this.detailPresent ? ACTION_DETAIL_ON : ACTION_DETAIL_OFF);
            }
            value = this.layoutActive;
        }
        strike: {
            if (!gui) {
                if (!value) {
                    value = false;
                    break strike;
                }
                value = computeStrikePresent();
            }
        }
        changed = value;
        if (!gui) {
            changed = changed != this.strikePresent;
        }
        this.strikePresent = value;
        value = changed;
        if (!gui) {
            if (value) {
                layoutHost.visitRows(this.strikePresent ? ACTION_STRIKE_ON : ACTION_STRIKE_OFF);
            }
            value = this.layoutActive;
        }
        settings: {
            if (!gui) {
                if (!value) {
                    value = false;
                    break settings;
                }
                value = computeSettingsFlag();
            }
        }
        // The settings visit fires when the tracking type follows settings and either the flag
        // flipped or the display-settings active flag equals settingsBaseline. Example: baseline
        // false after active was last seen true; active becomes false, false equals false, so a
        // change is counted, the visit goes out and baseline becomes true. With tracking off the
        // visit never fires, though settingsFlag is still stored.
        boolean settingsValue = value;
        boolean settingsChanged = trackingType.trackSettingsChange();
        tracking: {
            if (!gui) {
                if (!settingsChanged) {
                    settingsChanged = false;
                    break tracking;
                }
                settingsChanged = settingsValue;
            }
            if (!gui) {
                if (settingsChanged == this.settingsFlag) {
                    settingsChanged = context().configuration().display().settings().isActive();
                    if (!gui) {
                        settingsChanged = settingsChanged == this.settingsBaseline;
                    }
                } else {
                    settingsChanged = true;
                }
            }
        }
        this.settingsFlag = settingsValue;
        value = settingsChanged;
        if (!gui) {
            if (value) {
                // The baseline is refreshed to the negation of the current active flag, so the
                // same configuration state does not trigger the visit again on the next update.
                boolean active = context().configuration().display().settings().isActive();
                if (!gui) {
                    active = !active;
                }
                this.settingsBaseline = active;
                layoutHost.visitRows(this.settingsFlag ? ACTION_SETTINGS_ON : ACTION_SETTINGS_OFF);
            }
            value = computeVolumePresent();
        }
        if (!gui) {
            if (value != this.volumePresent) {
                this.volumePresent = value;
                layoutHost.visitRows(this.volumePresent ? ACTION_VOLUME_ON : ACTION_VOLUME_OFF);
            }
            value = this.layoutActive;
        }
        greek: {
            if (!gui) {
                if (!value) {
                    value = false;
                    break greek;
                }
                value = computeGreekPresent();
            }
        }
        if (!gui) {
            if (value != this.greekPresent) {
                this.greekPresent = value;
                layoutHost.visitRows(this.greekPresent ? ACTION_GREEK_ON : ACTION_GREEK_OFF);
            }
            value = this.layoutActive;
        }
        time: {
            if (!gui) {
                if (!value) {
                    value = false;
                    break time;
                }
                value = computeTimePresent();
            }
        }
        if (!gui) {
            if (value != this.timePresent) {
                this.timePresent = value;
                layoutHost.visitRows(this.timePresent ? ACTION_TIME_ON : ACTION_TIME_OFF);
            }
            value = this.layoutActive;
        }
        chain: {
            if (!gui) {
                if (!value) {
                    value = false;
                    break chain;
                }
                value = computeChainPresent();
            }
        }
        if (!gui) {
            if (value != this.chainPresent) {
                this.chainPresent = value;
                layoutHost.visitRows(this.chainPresent ? ACTION_CHAIN_ON : ACTION_CHAIN_OFF);
            }
            value = this.layoutActive;
        }
        impact: {
            if (!gui) {
                if (!value) {
                    value = false;
                    break impact;
                }
                value = computeImpactPresent();
            }
        }
        if (!gui) {
            if (value != this.impactPresent) {
                this.impactPresent = value;
                layoutHost.visitRows(this.impactPresent ? ACTION_IMPACT_ON : ACTION_IMPACT_OFF);
            }
            value = this.layoutActive;
        }
        expiry: {
            if (!gui) {
                if (!value) {
                    value = false;
                    break expiry;
                }
                value = computeExpiryPresent();
            }
        }
        if (!gui) {
            if (value != this.expiryPresent) {
                this.expiryPresent = value;
                layoutHost.visitRows(this.expiryPresent ? ACTION_EXPIRY_ON : ACTION_EXPIRY_OFF);
            }
        } else {
            // In gui mode the expiry visitor is sent on every update with the stored flag, whether
            // or not anything changed.
            layoutHost.visitRows(this.expiryPresent ? ACTION_EXPIRY_ON : ACTION_EXPIRY_OFF);
        }
        if (gui) {
            // Only in gui mode, StringUtils' flag is set back to its own current value.
            StringUtils.setFlag(StringUtils.flag());
        }
    }

    /**
     * Pushes every stored flag to one row whether or not it changed, reading fields only, so run
     * update first if the layout may have moved. The model state is pushed only while the model
     * column feature is enabled and is left untouched on the row otherwise. Fundamentals carry
     * fundamentalsForced along.
     */
    public void apply(OrderRow row) {
        if (this.volatilitySensitive) {
            row.enableVolatility();
        } else {
            row.disableVolatility();
        }
        if (this.maModelPresent) {
            row.enableMaModel();
        } else {
            row.disableMaModel();
        }
        if (this.fundamentalsPresent) {
            row.enableFundamentals(this.fundamentalsForced);
        } else {
            row.disableFundamentals();
        }
        if (this.issuerFundamentalsPresent) {
            row.enableIssuerFundamentals();
        } else {
            row.disableIssuerFundamentals();
        }
        // A null preference becomes a clear call rather than a set with a value.
        if (this.snapshotPreference != null) {
            row.setSnapshotPreference(this.snapshotPreference);
        } else {
            row.clearSnapshotPreference();
        }
        if (context().features().isModelColumnEnabled()) {
            if (this.modelColumnPresent) {
                row.enableModel();
            } else {
                row.disableModel();
            }
        }
        if (this.sectionPositionPresent) {
            row.enableSectionPosition();
        } else {
            row.disableSectionPosition();
        }
        if (this.alertPresent) {
            row.enableAlert();
        } else {
            row.disableAlert();
        }
        if (this.exPresent) {
            row.enableEx();
        } else {
            row.disableEx();
        }
        if (this.bondPresent) {
            row.enableBond();
        } else {
            row.disableBond();
        }
        if (this.priceColumnsPresent) {
            row.enablePrice();
        } else {
            row.disablePrice();
        }
        if (this.strikePresent) {
            row.enableStrike();
        } else {
            row.disableStrike();
        }
        if (this.detailPresent) {
            row.enableDetail();
        } else {
            row.disableDetail();
        }
        if (this.settingsFlag) {
            row.enableSettings();
        } else {
            row.disableSettings();
        }
        if (this.volumePresent) {
            row.enableVolume();
        } else {
            row.disableVolume();
        }
        if (this.greekPresent) {
            row.enableGreek();
        } else {
            row.disableGreek();
        }
        if (this.timePresent) {
            row.enableTime();
        } else {
            row.disableTime();
        }
        if (this.chainPresent) {
            row.enableChain();
        } else {
            row.disableChain();
        }
        if (this.impactPresent) {
            row.enableImpact();
        } else {
            row.disableImpact();
        }
        if (this.expiryPresent) {
            row.enableExpiry();
        } else {
            row.disableExpiry();
        }
    }

    /**
     * In headless mode, removes both listeners when the type tracks settings, resets the flags
     * below to false, then removes the layout observer if the type tracks layout changes and a
     * layout exists. Outside headless mode no listener removal or reset runs, and the observer is
     * removed only when the type tracks settings changes, which then needs the host to have a
     * layout. Finally, when StringUtils.flag() is false, the static headless mode is set to the
     * opposite of the value read on entry.
     */
    public void dispose() {
        boolean headless = BaseRowTable.isHeadless();
        boolean tracking = this.trackingType.trackSettingsChange();
        observer: {
            detach: {
                if (headless) {
                    if (tracking) {
                        context().removeConfigurationListener(CONFIG_KEY, this.configListener);
                        context().displayEvents().removeListener(this.settingsListener);
                    }
                    // Only these flags are reset here; the others keep their stored values, and a
                    // later apply still pushes them as stored.
                    this.layoutActive = false;
                    this.volatilitySensitive = false;
                    this.fundamentalsPresent = false;
                    this.issuerFundamentalsPresent = false;
                    this.sectionPositionPresent = false;
                    this.alertPresent = false;
                    this.exPresent = false;
                    this.detailPresent = false;
                    this.strikePresent = false;
                    this.settingsFlag = false;
                    this.volumePresent = false;
                    this.chainPresent = false;
                    this.expiryPresent = false;
                    if (!headless) {
                        break detach;
                    }
                    tracking = this.trackingType.trackLayoutChange();
                }
                if (!tracking) {
                    break observer;
                }
            }
            Layout layout = this.layoutHost.layout();
            if (headless) {
                if (layout != null) {
                    layout = layoutHost.layout();
                    layout.removeLayoutObserver(layoutObserver);
                }
            } else {
                layout.removeLayoutObserver(layoutObserver);
            }
        }
        if (!StringUtils.flag()) {
            BaseRowTable.setHeadless(!headless);
        }
    }

    /**
     * With gui off, a detached call always notifies with inLayout false. An attached call notifies
     * with inLayout false when the host, its layout or the column's key in that layout is missing;
     * when the key is found, inLayout is true and the column is notified unless the layout carries
     * Layout.DEFAULT's name. Example: a column present in a layout named like the default receives
     * no call. With gui on, only detached calls notify.
     */
    private void notifyColumn(boolean detached, Column column) {
        boolean gui = BaseRowTable.isGui();
        boolean inLayout = false;
        boolean notify = true;
        boolean skip = gui;
        boolean result = detached;
        check: {
            if (!skip) {
                if (!result) {
                    BaseRowTable host = layoutHost;
                    if (!skip) {
                        if (host == null) {
                            result = notify;
                            break check;
                        }
                        host = layoutHost;
                    }
                    Layout layout = host.layout();
                    if (!skip) {
                        if (layout == null) {
                            result = notify;
                            break check;
                        }
                        layout = layoutHost.layout();
                    }
                    if (!skip) {
                        if (layout.findColumn(column.key()) == null) {
                            result = notify;
                            break check;
                        }
                        inLayout = true;
                        layout = layoutHost.layout();
                    }
                    // The comparison is by name, so a different Layout object that carries the
                    // default's name is treated as the default.
                    result = layout.name().equals(Layout.DEFAULT.name());
                    if (!skip) {
                        if (result) {
                            notify = false;
                        }
                        result = notify;
                    }
                } else {
                    result = notify;
                }
            }
        }
        if (result) {
            column.onLayoutChanged(this.instanceId, inLayout);
        }
    }

    private static Boolean toBoolean(OrderRow row) {
        // Second sort key of ROW_ORDER: true for trailing rows, so they sort after the others
        // within a leading group.
        return isTrailingType(row);
    }

    private static Boolean toInverseBoolean(OrderRow row) {
        // First sort key of ROW_ORDER. In headless mode leading rows map to false and sort first;
        // outside it leading rows map to true and sort after the rest.
        boolean headless = BaseRowTable.isHeadless();
        boolean leading = isLeadingType(row);
        if (headless) {
            leading = !leading;
        }
        return leading;
    }

    static RowVisitor defaultVisitor() {
        // Gives code in the same package the shared default visitor without exposing the constant.
        return ACTION_DEFAULT;
    }

    static BaseRowTable hostOf(ColumnStateSync sync) {
        // Lets code in the same package reach a manager's host table without a public getter.
        return sync.layoutHost;
    }
}
