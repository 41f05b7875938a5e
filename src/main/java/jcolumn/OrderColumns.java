package jcolumn;

/**
 * The order columns of a layout. New columns are copied from the shared catalog ALL; DEFAULTS
 * keeps the catalog's original widths, and VISIBILITY shows or hides columns by id in every
 * layout's list.
 */
public class OrderColumns extends Columns {

    private static final long serialVersionUID = 1L;

    /** Catalog of every order column, one prototype per id. */
    public static final OrderColumns INSTANCE = new OrderColumns();

    public static final OrderColumns ALL = INSTANCE;

    /** The catalog columns as first registered, before any width change. */
    public static final OrderColumns DEFAULTS = new OrderColumns();

    public static final OrderColumns defaults = DEFAULTS;

    /** The catalog columns by id. */
    public static final Registry registry = new Registry();

    /** Looks catalog columns up by id. */
    public static final class Registry {
        public Column get(int columnId) {
            return INSTANCE.findById(columnId);
        }
    }

    /** Columns hidden in every order list. */
    public static final Visibility VISIBILITY = new Visibility();

    /** Ids of order columns hidden everywhere. */
    public static final class Visibility {
        private final java.util.Set<Integer> hidden = java.util.Collections.synchronizedSet(new java.util.HashSet<>());

        public void hide(int columnId) {
            hidden.add(columnId);
        }

        public void show(int columnId) {
            hidden.remove(columnId);
        }

        public boolean isHidden(int columnId) {
            return hidden.contains(columnId);
        }

        private final java.util.Set<String> hiddenKeys = java.util.Collections.synchronizedSet(new java.util.HashSet<>());

        /** Hides the columns of the order attribute with the key. */
        public void hide(String attributeKey) {
            hiddenKeys.add(attributeKey);
        }

        public void show(String attributeKey) {
            hiddenKeys.remove(attributeKey);
        }

        public boolean isHidden(String attributeKey) {
            return hiddenKeys.contains(attributeKey);
        }
    }

    /** A copy of the list's columns, for filling another list. */
    public java.util.List<Column> snapshot() {
        return new java.util.ArrayList<>(this);
    }

    public Column getById(int columnId) {
        return findById(columnId);
    }

    public Column columnAt(int index) {
        return getAt(index);
    }

    /** Adds a new column of the id from the catalog at the end of the list. */
    public void insertColumn(int columnId) {
        addColumn(columnId);
    }

    public void addColumnId(int columnId) {
        addColumn(columnId);
    }

    /** Binds the list's columns to the layout. */
    public void applyTo(Layout layout) {
        attachLayout(layout);
    }

    @Override
    protected Columns getOrderSource() {
        return INSTANCE;
    }

    /** Adds a prototype to the catalog, replacing one of the same id, and keeps its defaults. */
    public static synchronized void register(Column prototype) {
        Column old = INSTANCE.findById(prototype.getColumnId());
        if (old != null) {
            INSTANCE.remove(old);
            DEFAULTS.removeId(prototype.getColumnId());
        }
        INSTANCE.add(prototype);
        Column copy = prototype.copy();
        DEFAULTS.add(copy != null ? copy : prototype);
    }

    /** Fills the catalog with a prototype of every column whose class gives its id. */
    static {
        for (Column prototype : new Column[] {
            new OpenCloseColumn(), new feature.blotter.confirm.AcceptAndAutoRouteQuestionButtonColumn(),
            new feature.blotter.confirm.ReviewActionsColumn(), new OrderUnderlyingColumn(),
            new OrderExchColumn(), new OrderDescriptionColumn(),
            new feature.blotter.columns.BlotterCrossTicketColumn(),
            new feature.blotter.columns.BlotterCrossRadioColumn(), new OrderIdColumn(),
            new SlbLotIdOrderColumn(), new ActionColumn(), new FxSideColumn(),
            new FxQuantityColumn(), new FxCurrencyColumn(), new UserDefinedPercentageColumn(),
            new CurrentPriceColumn(), new DifferentialColumn(), new ScaleProgressColumn(),
            new feature.blotter.columns.AvgPriceColumn(), new TransOrderColumn(), new CancelOrderColumn(),
            new feature.blotter.columns.BlotterCommissionColumn(), new ExecutionPriceColumn(),
            new BlotterExpandCollapseColumn(), new feature.blotter.columns.BlotterDateColumn(),
            new BlotterCrossExpandCollapseColumn(), new SettlementTypeColumn(), new OrderSubmitTimeColumn(),
            new LargeShareholderColumn(), new SubmitterColumn(), new RoutedEntityColumn(),
            new InvestmentValueColumn(), new feature.blotter.columns.BlotterSecFeesColumn(),
            new feature.blotter.columns.BlotterNetSettlementColumn(),
            new feature.blotter.columns.BlotterNumberOfTradesColumn(),
            new feature.blotter.columns.BlotterFacilitationPctColumn(), new BasisPointsColumn(),
            new feature.blotter.columns.BlotterCrossTypeColumn(), new FavorPriceImprovementsColumn(),
            new SnapshotMDOrderColumn(), new FaAllocClosingOptionsColumn(),
            new RecentOrderSubmitModifyTimeColumn(), new GoodTillDateColumn(), new GoodAfterTime(),
            new QuantityColumn()
        }) {
            register(prototype);
        }
    }
}
