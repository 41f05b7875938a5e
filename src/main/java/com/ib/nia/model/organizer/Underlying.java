package com.ib.nia.model.organizer;

import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.Contract.AssetType;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.FutureContract;
import com.ib.jolt.ref.contract.IndexContract;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.dividend.Dividend;
import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.DividendSchedule;
import com.ib.jolt.ref.interest.InterestRateSource;
import com.ib.jolt.ref.interest.InterestRate;
import com.ib.jolt.ref.price.ContractPrice;
import com.ib.jolt.ref.price.MarkPriceType;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.ref.time.Pair2;
import com.ib.jolt.util.Predicates;
import com.ib.nia.model.data.CachedContractData;
import com.ib.nia.model.data.DataKey;
import com.ib.nia.model.organizer.XmlValidation.XmlType;
import com.ib.nia.model.task.EventQueue;
import com.ib.nia.model.task.TaskContext;
import com.ib.nia.model.task.TaskQueue;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.DataChannel;
import com.ib.nia.refstore.RefDataStore;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

public class Underlying extends PricingNode implements NodeContainer {

    private Contract contract;
    
    private ContractID contractId;
    private ContractPrice price;
    private InterestRate interest;
    private Channel channel;    
    
    // Cached market data for the contract
    private CachedContractData marketData;
    
    // Child nodes, we maintain hard references to these
    private final Set<OptionClassNode> options = new LinkedHashSet<>();
    private final Set<CurrencyNode> futures = new LinkedHashSet<>();
    
    // other derivative option classes registered through addOtherDerivative(...)
    private final Set<OptionClassNode> otherDerivatives = new LinkedHashSet<>();
    
    // Data source keyed by this underlying's conid
    private final DataSource dataSource;
    
    /** 
     * Creates an Underlying instance for the given contract.
     * @param taskContext task context passed to the data source
     * @param eventQueue queue passed to the data source
     * @param modelOrgnaizer organizer owning this node
     * @param contract the underlying contract
     */
    public Underlying(TaskContext taskContext, EventQueue eventQueue, ModelOrganizer modelOrgnaizer, 
                     Contract contract) {
        super(modelOrgnaizer);

        marketData = null;
        contractId = null;
        interest = null;
        this.contract = contract;
        
        // The data source is keyed by conid, so the contract must be non-null here.
        DataKey dataKey = new DataKey(contract.getConid());
        this.dataSource = new DataSource(dataKey, this, taskContext, eventQueue);
    }
    
    // The contract serves as this node's key
    @Override
    public Object getKey() {
        return contract;
    }
    
    @Override
    public void destroy() {
        // The data source is torn down before the base node state.
        dataSource.destroy();
        super.destroy();
    }
    
    /**
     * Returns the Contract this Underlying is associated with
     */
    public Contract getContract() {
        return contract;
    }
    
    /** Replaces the contract if the given one has the same conid. */
    public void updateContract(Contract updated) {
        // The contract is kept when this node has none or the conids differ, so a node never
        // switches to a different instrument here. A null argument throws on getConid.
        if (contract == null) 
            return;
        else if (!contract.getConid().equals(updated.getConid()))
            return;
        
        contract = updated;
    }
    
    public ContractPrice getPrice() {
        return price;        
    }
    
    public Channel getChannel() {
        return channel;
    }

    /** The channel the underlying's price comes from; same as getChannel. */
    public Channel getRef() {
        return getChannel();
    }

    public ContractID getContractId() {
        return contractId;
    }

    public void setContractId(ContractID contractId) {
        this.contractId = contractId;
    }

    /** Returns UNSPECIFIED when no price is set. */
    public MarkPriceType getMarkPriceType() {
        // A node with no price reports UNSPECIFIED.
        if (price == null)
            return MarkPriceType.UNSPECIFIED;
        
        return price.getMarkPriceType();
    }
            
    public void setPriceAndChannel(ContractPrice price, Channel channel) {
        this.price = price;
        this.channel = channel;
        
        for (PricingNode child : getChildren()) {
            if (child instanceof Underlying)
                ((Underlying) child).setPriceAndChannel(price, channel);
        }
    }
    
    /**
     * Removes the given child from this instance and from the option
     * and future sets.
     * @param node the child to remove
     */
    @Override    
    public void removeChild(PricingNode node) {        
        // Other derivatives are registered only through addOtherDerivative, never here. Removal
        // still clears a node from both option sets, so nothing stale stays in either.
        super.removeChild(node);
        if (node instanceof OptionClassNode) {
            options.remove((OptionClassNode) node);
            otherDerivatives.remove((OptionClassNode) node);
        }

        if (node instanceof CurrencyNode) {
            futures.remove((CurrencyNode) node);
        }
    }

    /**
     * Adds the given child to this instance and to the matching
     * option or future set.
     * @param node the child to add
     */
    @Override
    public void addChild(PricingNode node) {
        super.addChild(node);
        if (node instanceof OptionClassNode) {
            // LinkedHashSet ignores duplicates and keeps insertion order, which sets the order in
            // which children are visited.
            options.add((OptionClassNode) node); // Keep hard reference on child
        }
        
        if (node instanceof CurrencyNode) {
            futures.add((CurrencyNode) node); // Keep hard reference on child
        }
    }

    @Override
    public Underlying self() {
        return this;
    }
    
    @Override
    public String toString() {
        return contract.getConid().toString();
    }

    public void addOtherDerivative(OptionClassNode node) {
        otherDerivatives.add(node);
    }

    public void applyDividend(DividendEntry div) {
        // Dividends reach futures first, then options, then other derivatives.
        for (CurrencyNode currencyNode : futures)
            currencyNode.applyDividend(div);

        for (OptionClassNode optClassNode : options)
            optClassNode.applyDividend(div);

        for (OptionClassNode optClassNode : otherDerivatives)
            optClassNode.applyDividend(div);
    }

    @Override
    protected void writeXml(XmlType xmlType, XmlWriter w) {
        w.write("<Underlying");
        w.writeAttribute("conid", contract.getConid().toString());
        w.writeAttribute("ibsym", contract.getSymbol());
        w.writeAttribute("assetType", contract.getAssetType().toString());
        w.writeAttribute("undCurrency", contract.getSettlementCurrency().toString());
        // Index contracts are cast to IndexContract to list their possible reference contracts.
        // The opening tag is closed in both branches so child elements follow a complete start
        // tag.
        if (contract.getAssetType() == AssetType.IND) {
            // For indexes, list the possible reference contracts
            IndexContract indexContract = (IndexContract) contract;
            w.writeRaw(">").newline();
            List<FutureContract> possibleRef = indexContract.getPossibleReferenceContracts();
            // The wrapper element is written only when at least one reference contract exists.
            if (possibleRef != null && !possibleRef.isEmpty()) {
                w.write("<PossibleRefContracts>").newline();
                w.indent();
                for (FutureContract futContract : possibleRef) {
                    Checks.writeContract(futContract, w);                    
                }
                w.outdent();
                w.write("</PossibleRefContracts>").newline();
            }
        } else {
            w.writeRaw(">").newline();
        }
        // Fill in dividend schedule only if media is MODEL_IMAGE and there are some divs on schedule
        if (XmlType.MODEL_IMAGE.equals(xmlType)) {
            RefDataStore refDataStore = getRefStore();
            Channel dividendChannel = refDataStore.getDividendChannel(contract);
            DividendEntry dividends = refDataStore.getDividend(contract.getConid());
            if (dividends != null) {
                // Each indent has a matching outdent before the closing tag, so the indentation of
                // the following elements is unchanged.
                w.indent();
                w.write("<DividendSchedule");
                w.writeAttribute("channel", dividendChannel.toString());
                w.writeAttribute("taxAdjRatio", Double.toString(dividends.getTaxAdjRatio()));
                w.writeRaw(">").newline();
                w.indent();
                Set<Pair2<Expiry, Dividend>> payments = dividends.getPayments();
                for (Pair2<Expiry, Dividend> payment : payments) {
                    Expiry paymentExpiration = payment.getFirst();
                    double paymentAmount = payment.getSecond().getAmount();
                    w.write("<DividendPayment");
                    w.writeAttribute("date", paymentExpiration.toString());
                    w.writeAttribute("dividend", paymentAmount);
                    w.writeRaw("></DividendPayment>").newline();
                }
                w.outdent();
                w.write("</DividendSchedule>").newline();
                w.outdent();                            
            }
        }
        // Base node XML goes after the dividend schedule and inside the Underlying element.
        writeBaseXml(xmlType, w);
        w.write("</Underlying>").newline();
    }
    
    public void onCurrencyChange(Currency currency) {
        // The node's children are invalidated only when the changed currency is this contract's
        // settlement currency. The change is still forwarded to every child either way.
        if (Objects.equals(currency, contract.getSettlementCurrency()))
            invalidate();
        
        for (CurrencyNode ccyNode : futures)
            ccyNode.onCurrencyChange(currency);
        
        for (OptionClassNode optClassNode : options)
            optClassNode.onCurrencyChange(currency);
        
        for (OptionClassNode optClassNode : otherDerivatives)
            optClassNode.onCurrencyChange(currency);
    }
    
    /**
     * Invalidates all children
     */
    public void invalidate() {
        for (CurrencyNode ccyNode : futures)
            ccyNode.invalidate();
        
        for (OptionClassNode optClassNode : options)
            optClassNode.invalidate();
        
        for (OptionClassNode optClassNode : otherDerivatives)
            optClassNode.invalidate();
    }
    
    /**
     * Refreshes all children
     */
    public void refresh() {
        // Currency nodes are re-enabled rather than refreshed; option classes in both sets get a
        // full refresh.
        for (CurrencyNode ccyNode : futures)
            ccyNode.setEnabled(true);
        
        for (OptionClassNode optClassNode : options)
            optClassNode.refresh();
        
        for (OptionClassNode optClassNode : otherDerivatives)
            optClassNode.refresh();
    }
    
    /**
     * Re-applies the settlement currency to this node and its children
     */
    public void reapplyCurrency() {
        // The settlement currency always equals itself (Objects.equals holds even when both are
        // null), so this always invalidates every child before passing the currency down.
        onCurrencyChange(contract.getSettlementCurrency());
    }
        
    public DividendEntry fetchDividends() {
        RefDataStore refDataStore = getRefStore();
        DividendEntry dividends = refDataStore.getDividend(contract.getConid());
        return dividends;
    }
    
    public CachedContractData getMarketData() {
        return marketData;
    }
    
    /** Can be called with a null value to clear earlier market data. */
    public void setMarketData(CachedContractData marketData) {
        this.marketData = marketData;
    }

    public InterestRate getInterest() {
        return interest;
    }
    
    public void setInterest(InterestRate interest) {
        this.interest = interest; 
        
        // Only option classes in options receive the rate; futures and other derivatives are not
        // updated here.
        for (OptionClassNode node : options) 
            node.setInterest(interest);
    }

    /**
     * Replaces the contract and sets it as the underlying of all child
     * option and future contracts.
     */
    public void replaceContract(Contract contract) {
        // Unlike updateContract, this does no conid check. It updates only contracts under options
        // and futures; other derivatives keep their old underlying. getKey returns the new object
        // afterwards.
        this.contract = contract;
        for (OptionClassNode classNode : options) {
            Set<OptionContract> optionContracts = classNode.getContracts();
            for (OptionContract optionContract : optionContracts) {
                optionContract.setUndContract(contract);
            }
        }
        for (CurrencyNode ccyNode: futures) {
            Set<FutureContract> futureContracts = ccyNode.getFutureContracts();
            for (FutureContract futureContract : futureContracts) {
                futureContract.setUndContract(contract);
            }
        }
    }
    
    /**
     * The live set is returned, so changes made by callers affect this node's children directly.
     */
    public Set<OptionClassNode> getOptions() {
        return options;
    }

    public Set<CurrencyNode> getFutures() {
        return futures;
    }

    public Set<OptionClassNode> getOtherDerivatives() {
        return otherDerivatives;
    }

    public CurrencyNode getOrCreateCurrency(ModelOrganizer organizer, CurrencyKey key) {
        // The child stored under this key is assumed to be a CurrencyNode, and the cast fails
        // otherwise. A new node is created and attached only when no child exists under the key,
        // so repeated calls return the same node.
        CurrencyNode ccyNode = (CurrencyNode) getChild(key);
        if (ccyNode == null) {
            ccyNode = new CurrencyNode(organizer, key);
            addChild(ccyNode);
        }
        return ccyNode;
    }
    
    @Override
    public Set<ContractID> getContractIds() {
        // A node without a contract reports no contract ids instead of throwing.
        return contract == null
            ? Collections.emptySet()
            : Collections.singleton(contract.getConid());
    }

    public ContractID getConid() {
        return contract == null ? null : contract.getConid();
    }
    
    /**
     * Collects all option right models underneath this node
     */
    public List<OptionRightModel> getRefContracts() {
        return collect(this, OptionRightModel.class, true);
    }
    
    @Override
    public List<OptionVolatilityModel> getByExpiry(Expiry expiry) {
        // The expiry reaches PortfolioObserver as an 8-digit date string. For example, an expiry
        // of 20 March 2026 becomes "20260320".
        String yyyymmdd = expiry.toYYYYMMDD();
        return filter(new PortfolioObserver(this, yyyymmdd));
    }
    
    @Override
    public List<OptionVolatilityModel> getAll() {
        // Only the options set is searched, so models under other derivatives never appear in
        // getAll or getByExpiry.
        return filter(Predicates.alwaysTrue());
    }

    private List<OptionVolatilityModel> filter(Predicate<OptionVolatilityModel> filter) {
        // Results follow the insertion order of the option classes.
        List<OptionVolatilityModel> targets = new LinkedList<>();
        for (OptionClassNode opt : options)            
            collect(opt, targets, OptionVolatilityModel.class, filter);
        
        return targets;
    }

    @Override
    public TaskQueue getTaskQueue() {
        return dataSource.getTaskQueue();
    }

    @Override
    public DataSource getDataSourceRef() {
        return dataSource;
    }

    /**
     * This returns null unless the contract is an IndexContract.
     */
    public Currency getForeignCurrency2() {
        Currency ccy = null;
        
        Contract contract = getContract();
        if (contract instanceof IndexContract)
            ccy = ((IndexContract) contract).getForeignCurrency();
        
        return ccy;
    }
    
    /** The currency node of the key; null when there is none. */
    public CurrencyNode findCurrencyNode(CurrencyKey key) {
        return (CurrencyNode) getChild(key);
    }

    /** Same as getOrCreateCurrency: the node the futures of the currency hang under. */
    public CurrencyNode getOrCreateFuture(ModelOrganizer organizer, CurrencyKey key) {
        return getOrCreateCurrency(organizer, key);
    }

    /** The dividends of the contract; the same as fetchDividends. */
    public DividendEntry getDividends() {
        return fetchDividends();
    }

    /** The dividends of the contract; the same as fetchDividends. */
    public DividendEntry getDividend() {
        return fetchDividends();
    }

    /** The data channel the price came from; AUTO before any price. */
    public DataChannel getDataChannel() {
        return channel == null ? DataChannel.AUTO : DataChannel.of(channel);
    }

    /** The currency the contract settles in. */
    public Currency getCurrency() {
        return contract.getSettlementCurrency();
    }

    public String getSymbol() {
        return contract.getSymbol();
    }

    /** The cached market data; the same as getMarketData. */
    public CachedContractData getCachedData() {
        return marketData;
    }

    /**
     * The dividends from the model date, discounted with the rates of the contract's currency;
     * null without dividends.
     */
    public DividendSchedule getDividendSchedule() {
        DividendEntry dividends = fetchDividends();
        if (dividends == null) {
            return null;
        }
        RefDataStore store = getRefStore();
        InterestRateSource rates = store.getInterestRateSource(getCurrency());
        return new DividendSchedule(dividends, rates, new Expiry(getOrganizer().getCurrentDate()),
                store.isTaxAdjustedDividend());
    }
}
