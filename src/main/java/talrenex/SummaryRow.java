/*
 * Keeps running totals for a combo position row from data records: buy quantity, value and base go
 * to the gross fields, sell ones to the net fields, alongside commission and fees. Records come in
 * through addRecord and addCommissionRecord; the first arrival of a position key is applied at
 * once, while a repeated key schedules a rebuild that processPending runs later. A full rebuild
 * resets everything and lets the subclass replay its records through processRecord; a commission
 * rebuild resets only commission and fees. processRecord routes replacements through removeClosed,
 * transfers through applyNewPosition and other records through applyEntry, then adds their costs.
 */
package talrenex;

import jalrotor.def.AccountSpec;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import jfix.FixCharUtil;

import talnozo.Fraction;

import jutils.JtsDecimal;
import jutils.JtsDecimal.Precision;
import jutils.Quantity;
import jutils.StringUtils;

abstract class SummaryRow {
    private final ComboPositionRow context;
    /**
     * Position keys already seen; a key arriving a second time schedules a rebuild instead of
     * being counted twice.
     */
    final Set<PositionDetail> pendingKeys;
    /**
     * Rebuild awaiting processPending; a full report rebuild overrides a commission rebuild, never
     * the other way round.
     */
    private SummaryRow$TaskType pendingTask;
    /**
     * Exec ids of applied records; the copy-on-write set lets readers iterate while records are
     * being added.
     */
    private final CopyOnWriteArraySet<String> processedIds;
    /**
     * Set when buy quantity had no usable price or cost basis; that quantity is in grossQuantity
     * and longQuantity but adds nothing to grossValue.
     */
    private boolean hasBuyCost;
    private boolean hasSellCost;
    /**
     * Buy quantity booked without a price, so grossQuantity minus this is the part covered by
     * grossValue.
     */
    private Quantity longQuantity;
    private Quantity shortQuantity;
    /**
     * Latest replacement record per row key, so removeClosed can subtract it when a newer one
     * arrives.
     */
    private final Map<jfix.RowKey, DataRow> recordsByKey;
    private Quantity grossQuantity;
    private Quantity netQuantity;
    private double grossValue;
    /**
     * Sum of quantity times base price (or cost basis, or record amount) kept beside grossValue;
     * netBase does the same for sells.
     */
    private double grossBase;
    private double netValue;
    private double netBase;
    private double commission;
    private double fees;
    final ComboPositionRow ledger;

    abstract void rebuildAll();

    abstract void finishRebuild();

    public Quantity getNetQuantity() {
        return this.netQuantity;
    }

    public Quantity getGrossQuantity() {
        return this.grossQuantity;
    }

    double getNetValue() {
        return this.netValue;
    }

    double getGrossValue() {
        return this.grossValue;
    }

    double getCommission() {
        return this.commission;
    }

    double getFees() {
        return this.fees;
    }

    /**
     * ledger and context may be the same row; the double totals start at 0.0 by default.
     */
    public SummaryRow(ComboPositionRow ledger, ComboPositionRow context) {
        this.ledger = ledger;
        this.pendingKeys = new HashSet<>();
        this.pendingTask = SummaryRow$TaskType.NONE;
        this.processedIds = new CopyOnWriteArraySet<>();
        this.longQuantity = Quantity.ZERO;
        this.shortQuantity = Quantity.ZERO;
        this.recordsByKey = new HashMap<>();
        this.grossQuantity = Quantity.ZERO;
        this.netQuantity = Quantity.ZERO;
        this.context = context;
    }

    void processRecord(DataRow record) {
        String[] initState = OrderExecution.getInitState();
        // Account filter: in sub-account view a model or group account hides allocated records;
        // otherwise an individual or group account hides allocated records, and any record left is
        // hidden when the account code is found in the account manager and its order is an
        // allocation child.
        boolean flag = ComboPositionRow.features().isAccountFilterEnabled();
        if (initState == null) {
            if (flag) {
                AccountSpec spec = this.ledger.getAccount().getSpec();
                boolean skip = this.ledger.session().getSettings().isSubAccountView();
                // decide whether the account settings hide this record
                decided: {
                    if (initState == null) {
                        if (skip) {
                            skip = spec.isModel();
                            notAllocated: {
                                if (initState == null) {
                                    if (!skip) {
                                        skip = spec.isGroup();
                                        if (initState != null) {
                                            break decided;
                                        }
                                        if (!skip) {
                                            break notAllocated;
                                        }
                                    }
                                    skip = record.isAllocated();
                                }
                                if (initState != null) {
                                    break decided;
                                }
                                if (skip) {
                                    break decided;
                                }
                            }
                            skip = false;
                            break decided;
                        }
                        skip = spec.isIndividual();
                    }
                    Object account;
                    lookup: {
                        notOwn: {
                            if (initState == null) {
                                if (!skip) {
                                    account = spec;
                                    if (initState != null) {
                                        break lookup;
                                    }
                                    if (!((AccountSpec) account).isGroup()) {
                                        break notOwn;
                                    }
                                }
                                skip = record.isAllocated();
                            }
                            if (initState != null) {
                                break decided;
                            }
                            if (skip) {
                                break decided;
                            }
                        }
                        account = ComboPositionRow.accounts().getManager().getAccounts().find(spec.getAccountCode());
                    }
                    if (account != null) {
                        skip = record.getOrder().isAllocationChild();
                    } else {
                        skip = false;
                    }
                }
                // A hidden record returns here, leaving totals, costs and exec ids untouched.
                flag = skip;
                if (initState == null) {
                    if (flag) {
                        return;
                    }
                    flag = record.isReplacement();
                }
            } else {
                flag = record.isReplacement();
            }
        }

        // Replacements swap out the earlier record with the same key, transfers book at cost
        // basis, and everything else books at its own price.
        update: {
            if (initState == null) {
                if (flag) {
                    this.removeClosed(record);
                    break update;
                }
                flag = record.isTransfer();
            }
            if (flag) {
                this.applyNewPosition(record);
                if (initState != null) {
                    this.applyEntry(record);
                }
            } else {
                this.applyEntry(record);
            }
        }

        // Costs are added for every record that was not hidden, replacements included.
        this.accumulateCosts(record);
        // Records with an empty exec id are applied but not recorded in processedIds.
        if (initState == null && StringUtils.isNotEmpty(record.getExecId())) {
            this.processedIds.add(record.getExecId());
        }

    }

    /**
     * pendingKeys is kept because rebuildAll replays records by iterating it; the ledger's cached
     * summary is also cleared so nothing stale is read during the rebuild.
     */
    private void resetState() {
        this.grossQuantity = Quantity.ZERO;
        this.grossValue = 0.0D;
        this.grossBase = 0.0D;
        this.hasBuyCost = false;
        this.longQuantity = Quantity.ZERO;
        this.netQuantity = Quantity.ZERO;
        this.netValue = 0.0D;
        this.netBase = 0.0D;
        this.hasSellCost = false;
        this.shortQuantity = Quantity.ZERO;
        this.recordsByKey.clear();
        this.processedIds.clear();
        ComboPositionRow.setCachedSummary(this.ledger, null);
        ComboPositionRow.setSummaryReady(this.ledger, false);
        this.resetTotals();
    }

    private void resetTotals() {
        this.commission = 0.0D;
        this.fees = 0.0D;
    }

    /**
     * A record with no price falls back to its base price undivided; otherwise price is |price /
     * multiplier of context|, e.g. 250 with multiplier 100 gives 2.5, and a buy of 4 adds 10 to
     * grossValue. An invalid quantity counts as 0.
     */
    private void applyEntry(DataRow record) {
        String[] initState = OrderExecution.getInitState();
        boolean flag = FixCharUtil.isBuy(record.getSide());
        double price;
        if (initState == null && !record.hasPrice()) {
            price = Double.MAX_VALUE;
        } else {
            price = record.getPrice();
        }

        if (initState == null && price == Double.MAX_VALUE) {
            price = record.getBasePrice();
        } else {
            price = Math.abs(price / (initState == null ? ComboPositionRow.getMultiplier(this.context) : Double.MAX_VALUE));
        }

        double quantity;
        if (initState == null && !Fraction.isValid(record.getQuantity())) {
            quantity = 0.0D;
        } else {
            quantity = record.getQuantity().doubleValue();
        }

        if (initState == null) {
            if (flag) {
                this.grossQuantity = this.grossQuantity.add(quantity, JtsDecimal.Precision.QUANTITY_CRYPTO);
                // Quantity is added before the price check, so priceless buys still count toward
                // grossQuantity and are tracked in longQuantity.
                if (StringUtils.isValidNumber(price)) {
                    this.grossValue += quantity * price;
                    this.grossBase += quantity * record.getBasePrice();
                    return;
                }

                this.hasBuyCost = true;
                this.longQuantity = this.longQuantity.add(quantity, JtsDecimal.Precision.QUANTITY_CRYPTO);
                return;
            }

            this.netQuantity = this.netQuantity.add(quantity, JtsDecimal.Precision.QUANTITY_CRYPTO);
            flag = StringUtils.isValidNumber(price);
        }

        if (flag) {
            this.netValue += quantity * price;
            this.netBase += quantity * record.getBasePrice();
            if (initState == null) {
                return;
            }
        }

        this.hasSellCost = true;
        this.shortQuantity = this.shortQuantity.add(quantity, JtsDecimal.Precision.QUANTITY_CRYPTO);
    }

    /**
     * Works like applyEntry but takes both value and base from the record's cost basis price; a
     * missing cost basis or an invalid price sets the side's flag and adds to longQuantity or
     * shortQuantity.
     */
    private void applyNewPosition(DataRow record) {
        boolean isBuy = FixCharUtil.isBuy(record.getSide());
        String[] initState = OrderExecution.getInitState();
        double quantity;
        if (initState == null && !Fraction.isValid(record.getQuantity())) {
            quantity = 0.0D;
        } else {
            quantity = record.getQuantity().doubleValue();
        }

        if (initState == null) {
            if (isBuy) {
                this.grossQuantity = this.grossQuantity.add(quantity, JtsDecimal.Precision.QUANTITY_CRYPTO);
                if (record.getCostBasis() != null && StringUtils.isValidNumber(record.getCostBasis().getPrice())) {
                    this.grossValue += quantity * record.getCostBasis().getPrice();
                    this.grossBase += quantity * record.getCostBasis().getPrice();
                    return;
                }

                this.hasBuyCost = true;
                this.longQuantity = this.longQuantity.add(quantity, JtsDecimal.Precision.QUANTITY_CRYPTO);
                return;
            }

            this.netQuantity = this.netQuantity.add(quantity, JtsDecimal.Precision.QUANTITY_CRYPTO);
            if (record.getCostBasis() != null && StringUtils.isValidNumber(record.getCostBasis().getPrice())) {
                this.netValue += quantity * record.getCostBasis().getPrice();
                this.netBase += quantity * record.getCostBasis().getPrice();
                return;
            }

            this.hasSellCost = true;
        }

        this.shortQuantity = this.shortQuantity.add(quantity, JtsDecimal.Precision.QUANTITY_CRYPTO);
    }

    // a newer record with the same key replaces the earlier one in the totals
    private void removeClosed(DataRow record) {
        String[] initState = OrderExecution.getInitState();
        // Untracked records are ignored when there is no init state.
        boolean flag = record.isTracked();
        if (initState == null) {
            if (!flag) {
                return;
            }
            flag = FixCharUtil.isBuy(record.getSide());
        }

        boolean isBuy = flag;
        double quantity = record.getSize().doubleValue();
        double value = record.getAmount();
        DataRow prevRecord = this.recordsByKey.get(record.getKey());
        // A record that ContractGroup.compare ranks at or below the stored one for its key is
        // dropped, so an older arrival cannot roll totals back.
        if (initState == null && prevRecord != null && ContractGroup.compare(record, prevRecord) <= 0) {
            return;
        }

        // The earlier record is subtracted from the side of the new record; e.g. a stored buy of
        // size 10, amount 500 replaced by size 12, amount 620 changes grossQuantity by +2 and
        // grossValue by +120.
        if (initState != null || prevRecord != null) {
            double prevQty = prevRecord.getSize().doubleValue();
            double prevValue = prevRecord.getAmount();
            if (initState == null) {
                if (isBuy) {
                    this.grossQuantity = this.grossQuantity.subtract(prevQty, JtsDecimal.Precision.QUANTITY_CRYPTO);
                    this.grossValue -= prevValue;
                    this.grossBase -= prevValue;
                } else {
                    this.netQuantity = this.netQuantity.subtract(prevQty, JtsDecimal.Precision.QUANTITY_CRYPTO);
                    this.netValue -= prevValue;
                    this.netBase -= prevValue;
                }
            } else {
                this.netBase -= prevValue;
            }
        }

        if (isBuy) {
            this.grossQuantity = this.grossQuantity.add(quantity, JtsDecimal.Precision.QUANTITY_CRYPTO);
            this.grossValue += value;
            this.grossBase += value;
            if (initState != null) {
                this.netQuantity = this.netQuantity.add(quantity, JtsDecimal.Precision.QUANTITY_CRYPTO);
                this.netValue += value;
                this.netBase += value;
            }
        } else {
            this.netQuantity = this.netQuantity.add(quantity, JtsDecimal.Precision.QUANTITY_CRYPTO);
            this.netValue += value;
            this.netBase += value;
        }

        this.recordsByKey.put(record.getKey(), record);
    }

    /**
     * Commission-excluded records add nothing; commission and fees are each added only when
     * StringUtils.isValidNumber accepts them, so one bad value does not spoil the sum.
     */
    void accumulateCosts(DataRow record) {
        String[] initState = OrderExecution.getInitState();
        if (initState == null && record.isCommissionExcluded()) {
            return;
        }

        double recordCommission = record.getCommission();
        double cost = recordCommission;
        if (initState == null) {
            if (StringUtils.isValidNumber(cost)) {
                this.commission += recordCommission;
            }
            cost = record.getFees();
        }

        if (StringUtils.isValidNumber(cost)) {
            this.fees += cost;
        }
    }

    /**
     * The first arrival of a key is applied at once; a repeat only schedules a full report
     * rebuild, which takes effect when processPending runs.
     */
    synchronized void addRecord(DataRow record) {
        String[] initState = OrderExecution.getInitState();
        PositionDetail key = record.getPositionDetail();
        boolean contains = this.pendingKeys.contains(key);
        if (initState == null) {
            if (contains) {
                this.pendingTask = SummaryRow$TaskType.REPROCESS_ALL_REPORTS;
                return;
            }

            this.pendingKeys.add(key);
        }

        this.processRecord(record);
    }

    /**
     * Runs the scheduled rebuild, then, if a task was pending and the context's listener is a
     * ComboRowListener, tells it once that the row changed, and clears the task.
     */
    final synchronized void processPending() {
        String[] initState = OrderExecution.getInitState();
        if (initState == null) {
            switch (this.pendingTask) {
                case REPROCESS_ALL_REPORTS:
                    this.fullRebuild();
                    break;
                case REPROCESS_ALL_COMMISSIONS:
                    this.incrementalRebuild();
                    break;
                default:
                    break;
            }
        } else {
            this.incrementalRebuild();
        }

        if (initState == null && this.pendingTask != SummaryRow$TaskType.NONE) {
            if (this.context.getListener() instanceof ComboRowListener) {
                this.context.getListener().rowChanged(this.context, false);
            }
        }

        this.pendingTask = SummaryRow$TaskType.NONE;
    }

    /**
     * resetState must run before rebuildAll, or replayed records would be added on top of the old
     * totals.
     */
    private synchronized void fullRebuild() {
        this.resetState();
        this.rebuildAll();
        ComboPositionRow.onReportsReprocessed(this.context);
    }

    /**
     * A new key adds only its costs; a repeated key schedules a commission rebuild unless a task
     * is already pending, so a full rebuild is not replaced by a smaller one.
     */
    synchronized void addCommissionRecord(DataRow record) {
        String[] initState = OrderExecution.getInitState();
        PositionDetail key = record.getPositionDetail();
        boolean contains = this.pendingKeys.contains(key);
        if (initState == null) {
            if (contains) {
                if (this.pendingTask != SummaryRow$TaskType.NONE) {
                    return;
                }

                this.pendingTask = SummaryRow$TaskType.REPROCESS_ALL_COMMISSIONS;
                return;
            }

            this.pendingKeys.add(key);
        }

        this.accumulateCosts(record);
    }

    /**
     * Quantities and values are kept; only commission and fees are zeroed before finishRebuild.
     */
    private synchronized void incrementalRebuild() {
        this.resetTotals();
        this.finishRebuild();
        ComboPositionRow.onCommissionsReprocessed(this.context);
    }

    /**
     * The static accessors below read the private totals and flags from other classes in the
     * package.
     */
    static boolean hasBuyCostOf(SummaryRow row) {
        return row.hasBuyCost;
    }

    static boolean hasSellCostOf(SummaryRow row) {
        return row.hasSellCost;
    }

    static Quantity getLongQuantity(SummaryRow row) {
        return row.longQuantity;
    }

    static Quantity getShortQuantity(SummaryRow row) {
        return row.shortQuantity;
    }

    static Quantity getGrossQuantityOf(SummaryRow row) {
        return row.grossQuantity;
    }

    static Quantity getNetQuantityOf(SummaryRow row) {
        return row.netQuantity;
    }

    static double getGrossValueOf(SummaryRow row) {
        return row.grossValue;
    }

    static double getGrossBaseOf(SummaryRow row) {
        return row.grossBase;
    }

    static double getNetValueOf(SummaryRow row) {
        return row.netValue;
    }

    static double getNetBaseOf(SummaryRow row) {
        return row.netBase;
    }

    static double getCommissionOf(SummaryRow row) {
        return row.commission;
    }

    static double getFeesOf(SummaryRow row) {
        return row.fees;
    }

    static CopyOnWriteArraySet getProcessedIds(SummaryRow row) {
        return row.processedIds;
    }

    /** Quantity was bought without a usable price: the buy side's averages are incomplete. */
    static boolean hasAlerts(SummaryRow row) {
        return row.hasBuyCost;
    }

    /** Quantity was sold without a usable price: the sell side's averages are incomplete. */
    static boolean hasWarnings(SummaryRow row) {
        return row.hasSellCost;
    }
}
