package portfolio;

import feature.partitions.ui.PortfolioPartitionPage$PartitionMode;

/**
 * The pages the portfolio window can show.
 */
public enum PortfolioPageType
{
    /** The plain list of positions. */
    PortfolioPage( null, true, false, false ),
    /** Positions under the strategy (model) they belong to. */
    PartitionGroupedByStrategy( PortfolioPartitionPage$PartitionMode.MODEL_TO_CONTRACT, true, false, false ),
    /** Positions by contract, with the models that hold each. */
    PartitionGroupedByContract( PortfolioPartitionPage$PartitionMode.CONTRACT_TO_MODEL, true, false, false ),
    /** Partitioned positions without the per-model breakdown. */
    PartitionNoModelBreakdown( PortfolioPartitionPage$PartitionMode.NO_PARTITION, true, false, false ),
    /** Accounts under the models they invest in. */
    GroupedByModels( null, false, false, false ),
    /** Accounts under their money managers. */
    GroupedByMoneyManagers( null, false, false, false ),
    /** Models under each account. */
    ModelsByAccount( null, false, false, false ),
    /** Setting up the models. */
    ModelSetupPage( null, false, false, false ),
    /** Investing cash into a model; the orders it creates are shown. */
    InvestmentPage( null, false, true, true ),
    /** Moving funds between models; the orders it creates are shown. */
    ReAllocationPage( null, false, true, true );

    private final PortfolioPartitionPage$PartitionMode partitionMode;
    private final boolean mktValPanel;
    private final boolean ordersPanel;
    private final boolean modelInvestment;

    PortfolioPageType( PortfolioPartitionPage$PartitionMode partitionMode, boolean mktValPanel,
                       boolean ordersPanel, boolean modelInvestment )
    {
        this.partitionMode = partitionMode;
        this.mktValPanel = mktValPanel;
        this.ordersPanel = ordersPanel;
        this.modelInvestment = modelInvestment;
    }

    /** How the partition blotter splits positions on this page; null where it isn't used. */
    public PortfolioPartitionPage$PartitionMode partitionMode()
    {
        return partitionMode;
    }

    /** True where the page shows the market value and summary panels. */
    public boolean supportsMktValPanel()
    {
        return mktValPanel;
    }

    /** True where the orders panel must stay open on the page. */
    public boolean mustShowOrdersPanel()
    {
        return ordersPanel;
    }

    /** True where the page lists positions whose order details can be shown under them. */
    public boolean supportsOrderDetails()
    {
        return this == PortfolioPage || partitionMode != null;
    }

    /** True where the page is a model investment page; false for null. */
    public static boolean supportsModelInvestment( PortfolioPageType type )
    {
        return type != null && type.modelInvestment;
    }
}
