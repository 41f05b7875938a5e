/*
 * Adapts a Portfolio into a benchmark partition. It exposes the portfolio's currencies, cash
 * balances, summary totals and listeners, and turns its positions into BenchmarkedPosition entries
 * plus PartitionItem entries built from trade fills. A static debug flag switches many methods to
 * shortened paths, and isProduction is its negation. The constructor reads the BASE balance,
 * records whether benchmark settings are enabled and subscribes a listener to setting changes, so
 * destroy must be called to unsubscribe. Positions are built lazily by getPositions and rebuilt
 * for comparison by isStale, while refreshValue and hasMoved track the summary's total value.
 */
package feature.benchmarker.partition;

import feature.combo.position.ComboPositionAggregation;
import feature.combo.position.expirationKey;
import feature.partitions.CashBalance;
import feature.partitions.Portfolio;
import feature.partitions.Position;
import feature.partitions.PortfolioPartitionSnapshot$ValueChangeSource;
import feature.partitions.SummaryRefresher;

import app.portfolio.ExerciseRules;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.event.ChangeListener;

import jclient.ClientContext;
import jclient.Contract2;

import jcolumn.UnrPnLColumn;
import jcolumn.UnrPnLColumn.ShowState;
import jcolumn.portfolio.PositionView;

import feature.partitions.Portfolio$PortfolioOperations;
import talrenex.TradeRecord;
import talrenex.TradingSnapshot;
import talrenex.calc.CalcResult;
import talrenex.calc.Remarks;

import jfix.ColumnFilter;
import jfix.FixCharUtil;

import jutils.JtsDecimal;
import jutils.JtsDecimal.Precision;
import jutils.Quantity;
import jutils.StringUtils;

import portfolio.PortfolioPosition;

public class BenchmarkPartition implements PartitionKind {
    
    private final Portfolio source;

    /**
     * A conid with no entry passes a null contract to BenchmarkedPosition.
     */
    private final Map<Integer, Contract2> valuesByContract;

    /**
     * Null until the first getPositions call outside debug mode; only getPositions assigns it.
     */
    private List<PortfolioPosition> positions;

    /**
     * The BASE cash amount read in the constructor; Double.MAX_VALUE when production finds no BASE
     * balance. checkBalanceChanged replaces it once a valid nonzero balance appears.
     */
    private double balance;
    
    /**
     * Total recorded by refreshValue; starts at Double.MAX_VALUE, which hasMoved tests with
     * isValid before comparing.
     */
    private double marketValue;
    
    /**
     * Mirrors the benchmark settings' enabled flag; set by refreshConfig and onConfigChanged, read
     * by isConfigured.
     */
    private AtomicBoolean configured;
    
    /**
     * Kept so destroy can remove the same listener instance the constructor added.
     */
    private final ChangeListener configListener;

    private static boolean debugMode;

    
    static { 
        
        // At class load debugMode still has its default false, so this block leaves the flag off;
        // only setDebugMode turns it on.
        if(isDebugMode()) { 
        boolean isDebug = true; setDebugMode( isDebug ); }
        
    }
    
    @Override
    public List<String> getNames() {
        
        
        return this.source.getCurrencyNames();
        
    }

    @Override
    public CashBalance findBalance(String name) {
        
        
        return this.source.getCashBalance( name );
        
    }

    @Override
    public boolean isConfigured() {
        
        
        return this.configured.get();
        
    }
    

    private static ClientContext getClient() {
        
        
        return ClientContext.instance();
        
    }

    public BenchmarkPartition(Portfolio source, 
            Map<Integer, Contract2> valuesByContract) {
        
        
        boolean production = isProduction();
        
        this.balance = Double.MAX_VALUE;
        
        this.marketValue = Double.MAX_VALUE;
        
        this.configured = new AtomicBoolean( false );
        
        this.configListener = new BenchmarkSettingsListener( this );

        this.source = source;

        this.valuesByContract = valuesByContract;
        
        // Runs before the balance is read, so configured already reflects the settings when the
        // constructor continues.
        refreshConfig();
        
        CashBalance balance = this.source.getCashBalance( "BASE" );
        
        double amount;
        
        
        // In production a missing BASE balance gives Double.MAX_VALUE; in debug mode the BASE
        // balance must exist, as getAmount is called on it unchecked.
        if( production ) {
            
            if( balance == null ) {
            
                amount = Double.MAX_VALUE;
            
            }
            
            else {
            
                balance = this.source.getCashBalance( "BASE" );
                
                amount = balance.getAmount();
            
            }
        
        }
        
        else {
            
        amount = balance.getAmount();

        }
            
        this.balance = amount;

        // The listener is added once all fields are set; destroy removes it through
        // configListener.
        getClient().settings().benchmarkSettings()
                .addChangeListener( configListener);
        
        if( production == false ) {
            
            
            StringUtils.setMode( StringUtils.getMode());
            
        }

        
    }
    
    private void refreshConfig() {
        
        
        this.configured.set( getClient().settings().benchmarkSettings().isEnabled());

        // A new FinancialValue runnable wrapping this partition goes to StringUtils.runLater on
        // every refresh, including the first one from the constructor.
        StringUtils.runLater( new FinancialValue( this ) );
        
    }
    
    // Stale when a freshly built position list differs in size or in any conid/quantity pair
    @Override 
    public boolean isStale() { 
        
        boolean debug = isDebugMode(); 
       
        List<PortfolioPosition> incomingPositions = this.positions;
        
        // Outside debug mode, positions never built count as stale; otherwise a fresh list is
        // built from the source and compared by size first.
        if( debug == false ) {
            
            
            if( incomingPositions == null ) {
                
                     
                   return true;   

          } 

        
        // The fresh list is only compared, not stored; this.positions keeps the list built
        // earlier.
        incomingPositions = 
                BenchmarkPartition.
                buildPositions(this.source, this.valuesByContract); 

        if( this.positions.size() != incomingPositions.size() ) {

            
            return true;

        }         
        
        }
        
        // Each incoming position needs an existing entry with the same conid and a quantity that
        // sameAs reports equal; e.g. incoming conid 5 with quantity 100 against existing conid 5
        // with quantity 90 finds no match and gives true. Beyond the size test, order and repeated
        // entries are not compared.
        for( PortfolioPosition incoming : incomingPositions ) {

            // In debug mode the check ends with false at the first position.
            if( debug == true ) {
                
                return false;
                
            }
            
            boolean found = false;
            
            int contract = incoming.getConid();
            
            Iterator<PortfolioPosition> iter = positions.iterator();

            
            while(iter.hasNext()) { 

                
                PortfolioPosition existing = iter.next(); 
                
                if( contract != existing.getConid() ) {
                    
                    continue;
                                        
                }                    

                if( incoming.getQuantity().sameAs( existing.getQuantity() ) ) {
                    
                    found = true;
                    
                    break;
                    
                }
                
            }
            
            if( found == false ) {

                
                return true;

            }

        }
        
        return false;
            
    }
    
    @Override
    public List<PortfolioPosition> getPositions() {
        
        
        boolean isDebug = isDebugMode();
        
        // Built once and cached as a CopyOnWriteArrayList; nothing in this class clears it, so
        // isStale is how a caller learns the source has changed.
        if( isDebug == false ) {

        if( this.positions == null ) {
        

            
            this.positions = new CopyOnWriteArrayList<>(buildPositions( this.source, 
                    this.valuesByContract));
            
        }
        
        }

        
        
        return this.positions;
    }
    
    /**
     * In production each position with a valid contract adds its BenchmarkedPosition, followed by its
     * PartitionItem when buildPartition finds one, so the list can reach twice the conid count.
     * Conids with no Position or an invalid contract are left out. In debug mode only the first
     * conid is looked at, and only its PartitionItem is added.
     */
    private static List<PortfolioPosition> buildPositions( 

            Portfolio source,
            
            Map<Integer, Contract2> valuesByContract) {
        
        
        boolean production = isProduction();
         

        
        Collection<Integer> contracts = source.getConids();
                                
        
        List<PortfolioPosition> positions = new ArrayList<>( contracts.size());
        
        label_addPositions: 
            
        for( Integer conid : contracts ) { 
            
            // Conids the portfolio lists but can't resolve to a Position are skipped in both
            // modes.
            Position position = source.getPosition(conid.intValue());
            
            
            if( position != null ) {

            // The contract comes from valuesByContract, keyed by conid, not from the Position
            // itself.
            BenchmarkedPosition benchmarkedPosition = new BenchmarkedPosition( position,
                                        valuesByContract.get(conid));
        
            boolean unknownValue = 
                    
                    Contract2.isInvalid( benchmarkedPosition.getContract()); 
            
            if( production == true ) {
            
            if( unknownValue == true ) {
            
                
            continue label_addPositions;

            }
            

            // Each kept BenchmarkedPosition gets its side set from its quantity before it is
            // added.
            BenchmarkPartition.applyDefaultValue(benchmarkedPosition);
            
            
            positions.add( benchmarkedPosition );
    
            }
            
            
            // Built for the position in both modes; in production it follows the position it came
            // from in the list.
            PartitionItem partitionItem = BenchmarkPartition.buildPartition( source, benchmarkedPosition);

            
      
            if( production == true ) {
                
                if( partitionItem != null ) { 
                    
                    BenchmarkPartition.applyDefaultValue( partitionItem); 
                    
                
                
            positions.add( partitionItem);

                }
            
            } else {
                
                // In debug mode buildPartition always builds an item, so this is not null.
                // PartitionItem is a BenchmarkedPosition, so it takes the same side default.
                BenchmarkPartition.applyDefaultValue( partitionItem); 
                
                positions.add( partitionItem);
                
            }
            
            }
            
            
            if( production == false ) { 
                
                break;
                
            }
            
        }
        
        return positions;
        
    }

    
    @Override
    public List<PortfolioPosition> filterPositions(
            List<ColumnFilter> filters) {
        
        
        boolean production = isProduction();
        
        List<PortfolioPosition> 
        
        filteredPositions = new ArrayList<>();
        
        // Goes through getPositions, so the first call may build and cache the list.
        List<PortfolioPosition> positions = getPositions();
            
        
        
        label_filterLoop:
            
        for( PortfolioPosition position : positions ) {
            
         
            // A position is kept when its column filter is in the filters list, as decided by
            // List.contains; kept positions stay in list order.
            boolean matchesFilter = filters.contains(
             
                    position.getColumnFilter());
            
            if(production == true){
                
                
                if( matchesFilter == false) {
                
                
                continue label_filterLoop;
                
            }

            filteredPositions.add( position);
            
            
            
            }
                
                // Outside production nothing has been added when the loop stops after the first
                // position, so the result is an empty list.
                if(production == false) {
                    
                    
                    break;
                    
                }
        }
        
        return filteredPositions;
        
    }
    
    private static void applyDefaultValue(BenchmarkedPosition model) {

        // Sets the side that sideOf gives for the model's current quantity, starting from
        // FixCharUtil.NONE, and tags the change with the BenchmarkPosition source.
        model.setSide(BenchmarkedPosition.sideOf(FixCharUtil.NONE,
                          model.getQuantity()), PortfolioPartitionSnapshot$ValueChangeSource.BenchmarkPosition);
        
    }
    
    // Walks the fills back from the current quantity and keeps those on the position's side
    private static PartitionItem
            buildPartition(Portfolio source, BenchmarkedPosition model) {
        
        PartitionItem item = null;
        
        Portfolio$PortfolioOperations t = source.getLedger();
                
        boolean isDebug = isDebugMode();
        
        // The first pass sums open quantity and combo quantity over the conid's trade snapshots;
        // the combo sum fixes the benchmark side and the open sum is where the fill walk starts.
        List<TradingSnapshot> trades = t.getSnapshots( model
                .getConid());
        
        Quantity quantity = Quantity.ZERO;
        
        Quantity nav = Quantity.ZERO;
        
        Iterator<TradingSnapshot> tradeIter = trades.iterator();
        
        label_findAvgOpen:
            
        while( tradeIter.hasNext()) {
            
            
            TradingSnapshot tradeRecord = tradeIter.next(); 
            
            quantity = quantity.add( tradeRecord.getOpenQuantity() );
            

            
            nav = nav.add(tradeRecord.getComboQuantity(
                    ComboPositionAggregation.NONE));
                                    
            // Debug mode reads only the first snapshot's quantities.
            if( isDebug == true ) {
                
                break label_findAvgOpen;
                
            }

        }
        
        FixCharUtil benchmarkSide = ExerciseRules.sideOf(FixCharUtil.NONE, nav); 
        
        double average = 0.0;
        
        double amount = 0.0;
        
        // atAverage starts at the total open quantity and each fill's quantity is taken off it,
        // whatever the fill's side or value.
        Quantity atAverage = quantity;
                
        // The snapshots are fetched again for the second pass because the first iterator is used
        // up.
        trades = t.getSnapshots( model.getConid());
        
        tradeIter = trades.iterator();
        
        boolean interrupted = false;
        
        label_avgLoop: 
            
        while( tradeIter.hasNext()) {
            
            
            TradingSnapshot tradeRecord = tradeIter.next();
            
            // Debug mode stops before any fill is read, so average and amount stay 0.0 and the
            // item is still built below.
            if( isDebug == true ) {
                
                interrupted = true;
                
                break label_avgLoop;
                
            }
            
            for(TradeRecord trade : tradeRecord.getFills()) { 
                
                
                // Only fills with a valid nonzero value feed average and amount; the others just
                // reduce atAverage.
                if( StringUtils.isValidNonZero( trade.getValue() ) ) { 
                    
                    
                    FixCharUtil model_side = BenchmarkedPosition.sideOfQuantity( FixCharUtil.NONE, trade.getQuantity());
                    
                    
                    if( benchmarkSide == model_side ) { 
    
                        
                        // average is a plain sum of the matching fills' values and is never
                        // divided.
                        average += trade.getValue();
    
                      
                        double d = trade.getQuantity();
                        
                        // When a fill would carry the running quantity across zero, only the part
                        // up to zero counts. Example: atAverage 30 and a same-side fill of 50 give
                        // ref -20; the signs differ, so d = 1 × (50 − 20) = 30.
                        Quantity ref = (atAverage.subtract(d,JtsDecimal.Precision.QUANTITY));
                        
                        if( ref.signum() != atAverage.signum()) {
                            
                            
                            d = Math.signum(trade.getQuantity())* 
                                    
                                    (Math.abs(trade.getQuantity()) - 
                                      Math.abs(ref.doubleValue()));
                            
                        }                   
                    
                        amount += d;
    
                       
                    }

                    
                    atAverage = atAverage.subtract( trade.getQuantity(),
                            JtsDecimal.Precision.QUANTITY);
                    
                }

            else {
                
                atAverage = atAverage.subtract( trade.getQuantity(),
                        JtsDecimal.Precision.QUANTITY);

            }

            }
            
        }
            
            
        if( interrupted == false ) {

            
            // In production no item is built when no same-side fill had a value, or when the
            // counted quantity is zero or invalid. The caller then adds no PartitionItem.
            if( !StringUtils.isValidNonZero( average ) ) {
            
                
                return item;
            
            }

            if( ( isDebug == false ) && ( !StringUtils.isValidNonZero( amount ) ) ) {
                
                
                return item;
            
            }
            
        }
        
        
        // Forces the sign from the side: negative for SELL, positive otherwise.
        amount = benchmarkSide == FixCharUtil.SELL ? (-1.0 * Math.abs(amount)) 
                : Math.abs(amount) ; 
        
        // The item wraps the model and its contract, and is then attached back to the model, so
        // model and item refer to each other.
        item = new PartitionItem(model, model.getContract(), 
                average, amount);
        
        model.setPartitionItem(item);
        
        return item;
                
    }

    @Override
    public void addListener(SummaryRefresher listener) {
                
        
        // Listeners are registered on the source's summary; removeListener must be given the same
        // instance to take one off.
        this.source.getSummary().addListener(listener);
        
    }

    @Override
    public void removeListener(SummaryRefresher listener) {
        
        
        this.source.getSummary().removeListener(listener);
        
    }

    @Override
    public boolean hasMoved() {
        
                
                // In production the result is true only when the recorded and current totals are
                // both valid and not equal within the 0.1 tolerance passed to areEqual; e.g.
                // recorded 100.0 and current 100.05 give false. In debug mode it returns whether
                // the recorded total is valid, with no comparison.
                boolean production = isProduction();
                
                double currentValue = this.source.getSummary().getTotalValue();
                
                boolean result = StringUtils.isValid( this.marketValue);
                    
                if( production ) {
                
                if( !result ) {
                        
                
                return false;
                    
                }
                
                result = StringUtils.isValid( currentValue);
                
                }
                
                if( production ) {
                
                if( !result ) {
                    
                    
                    return false;
                    
                }

                result = StringUtils.areEqual( this.marketValue,
                    currentValue, 0.1);
                    
                }

                if( production ) {
                
                return !result;
                
                }

                return result;                
    
    }
    
    @Override
    public double refreshValue() {

        
        // Records the current summary total so that later hasMoved calls compare against it.
        this.marketValue = getValue();
        
        return this.marketValue;

        
    }    
    
    @Override
    public double getValue() {

        
        return this.source.getSummary().getTotalValue();
        
    }

    @Override
    public CalcResult getSnapshotValue() {
                                
        return this.source.getSummary().getTotals();
        
    }

    @Override
    public void destroy() {

        
        // Also destroys the source portfolio passed to the constructor, then unsubscribes from the
        // benchmark settings.
        this.source.destroy();
        
        getClient().settings().benchmarkSettings()
                .removeChangeListener( configListener);
        
        
    }


    private void onConfigChanged() {

        
        // Outside debug mode it returns early unless the enabled setting differs from the stored
        // flag, and otherwise stores the new value; in debug mode it refreshes on every call.
        boolean isDebug = isDebugMode(); 
        
        boolean configChanged = this.configured.get();
        
        if( isDebug == false ) {
            
        configChanged = configChanged != 
                
                getClient().settings().benchmarkSettings().isEnabled();

        if( configChanged == false ) {
        
            
            return ;
        
        }
        
        this.configured.set(getClient().settings().benchmarkSettings().isEnabled());
        
        }
                            
        
        refreshConfig();

        
    }

    @Override
    public double getPositionValue(expirationKey combo) {
        

        // In production a null combo means no aggregation, and a null or empty calc gives
        // Double.MAX_VALUE; in debug mode combo must not be null and the calc is used unchecked.
        boolean production = isProduction();
        
        ComboPositionAggregation aggregation;
        
        if( production ) {
        

        aggregation = combo == null
                
                ? ComboPositionAggregation.NONE : combo.getAggregation();
        
        }
        
        else {


        aggregation = combo.getAggregation();

        }
        
        // The value comes from the portfolio view with the value show-state, under the chosen
        // aggregation.
        CalcResult result = this.source.getSummary()
                .getCalc(aggregation, 
                PositionView.PORTFOLIO, 
                UnrPnLColumn.ShowState.SHOW_VALUE);
        
        
        if( production ) {
        
        if( result == null ) {
            
            
            return Double.MAX_VALUE;
        
        }
        
        }
        
        if( production ) {
        
        if( result.isEmpty() ) {
        
            
            
            return Double.MAX_VALUE;
        
        }

        }

        
        return result.getValue();

        
    }
    
    @Override
    public double getCashValue() {
        
        
        return this.source.getSummary().getValue( Remarks.EMPTY);
    
    }

    @Override
    public boolean checkBalanceChanged() {
     
        
        boolean debug = isDebugMode(); 
        
        boolean balanceChanged = false;
        
        CashBalance cash = this.source.getCashBalance( "BASE");
    
        // Outside debug mode the stored balance is replaced only when it is invalid or zero and
        // the BASE cash now holds a valid nonzero balance, and only then is true returned. In
        // debug mode the result is just whether the stored balance is valid and nonzero.
        boolean result = StringUtils.isValidNonZero( balance); 
                
        if( debug == false ) {

        
        if( ( result == false ) && ( cash != null ) ) {
        
        
        if( StringUtils.isValidNonZero(cash.getBalance()) ) {
        
            
            // Logs the new balance next to the prior stored one before the stored value is
            // replaced.
            StringUtils.log( "Benchmarker: updated monetary balance=" + cash.getBalance() +
                "|prior=" + this.balance );
        
            this.balance = cash.getAmount();
            
            balanceChanged = true;
        
        }

        }
        
        result = balanceChanged;
    
        }
        
        return result;
        
    }

    static void notifyConfigChanged(BenchmarkPartition partition) { 
        
        // Package-level entry point into the private onConfigChanged.
        partition.onConfigChanged(); 
        
    }

    static Portfolio getSource(BenchmarkPartition partition) { 
        
        // Package-level access to the private source portfolio.
        return partition.source;
        
    } 

    static ClientContext getClientInstance() { 
        
        return getClient();
        
    }

    public static void setDebugMode(boolean debugFlag) {
        // Static, so one setting switches every partition and BenchmarkPositionPartition at once.
        debugMode = debugFlag;
    }

    
    public static boolean isDebugMode() { return debugMode; }

    
    public static boolean isProduction() { return !isDebugMode(); }

    /** The description fields a contract of the benchmark shows: its ticker and asset class, then its own fields. */
    public java.util.List<jclient.ContractFieldTag> getTagsFor(jfix.ExchangeInfo exchangeInfo) {
        java.util.List<jclient.ContractFieldTag> tags = new java.util.ArrayList<>();
        tags.add(jclient.ContractFieldTag.TICKER);
        tags.add(jclient.ContractFieldTag.ASSET_CLASS);
        // A null exchange gives just the two fixed tags; tags already present are skipped, so
        // first-seen order is kept. E.g. exchange tags [TICKER, X] add only X, giving [TICKER,
        // ASSET_CLASS, X].
        if (exchangeInfo != null) {
            for (jclient.ContractFieldTag tag : exchangeInfo.getDescriptionTags()) {
                if (!tags.contains(tag)) {
                    tags.add(tag);
                }
            }
        }
        return tags;
    }

}
