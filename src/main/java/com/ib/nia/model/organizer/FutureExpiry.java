/*
 * Holds the futures of one expiry, keeps their latest price, and pushes price changes to the
 * price-listening children and then to the option right models beneath it. Adding or removing a
 * future changes the subscriptions of every option volatility model under this node. Pricing and
 * the financial value come from a FinancialValue helper that is built with this node as its owner
 * and released before the base node in destroy. Because the pricing expiry is passed as null, all
 * times are measured to the expiry itself.
 */
package com.ib.nia.model.organizer;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.FutureContract;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.price.ContractPrice;
import com.ib.jolt.ref.price.MarkPriceType;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Predicates;
import com.ib.jolt.util.Sets;
import com.ib.nia.control.message.ResourceQueryMsg;
import com.ib.nia.model.data.CachedContractData;
import com.ib.nia.model.data.DataKey;
import com.ib.nia.model.data.DataModel;
import com.ib.nia.model.task.PricingTask;
import com.ib.nia.model.task.TaskContext;
import com.ib.nia.model.task.TaskRunner;
import com.ib.nia.osa.PriceListener;
import com.ib.nia.refstore.RefDataStore;
import com.ib.nia.refstore.RefDataSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FutureExpiry extends ExpiryBucket implements RefDataSubscriber, Owner {

    /**
     * Insertion order decides which future's stored price updatePrice tries first and the order of
     * the XML output; a duplicate future is rejected, so its subscription is sent once.
     */
    private final Set<FutureContract> futures = new LinkedHashSet<>();
    /**
     * Null until updatePrice finds a price; while it is null, getMarkPriceType reports
     * UNSPECIFIED.
     */
    private ContractPrice lastPrice;
    private DataModel dataModel;
    private final FinancialValue helper;

    public FutureExpiry(TaskContext context,
            TaskRunner task,
            ModelOrganizer provider,
            ContractID cid,
            Currency currency,
            Expiry expiry) {
        super(provider, expiry, null);

        DataKey dataKey = new DataKey(
                cid, null, null, true, currency, expiry, null, null, null, null);

        this.helper = new FinancialValue(dataKey, this, context, task);
    }

    @Override
    public FinancialValue getFinancialValue() {
        return helper;
    }

    @Override
    public void destroy() {
        // The helper is released before the base node is torn down.
        helper.destroy();

        super.destroy();
    }

    public boolean addFuture(FutureContract future) {
        // Returns false, and notifies no one, when the future is already in the set.
        boolean added = futures.add(future);
        if (added) {
            notifySubscription(future, ResourceQueryMsg.SubscriptionType.ADD);
        }
        return added;
    }

    @Override
    public void addChild(PricingNode item) {
        super.addChild(item);
    }

    public void removeFuture(FutureContract future) {
        // Removing a future that is not in the set does nothing.
        boolean removed = futures.remove(future);
        if (removed) {
            notifySubscription(future, ResourceQueryMsg.SubscriptionType.REMOVE);
        }
    }

    public void updatePrice(ContractPrice price) {
        ContractPrice oldPrice = lastPrice;
        ContractPrice newPrice = price;
        // For a null or INVALID_PRICE input, falls back to the reference store and stops at the
        // first future, in insertion order, whose stored price is non-null; if no future has a
        // stored price, lastPrice keeps its old value.
        boolean companyPriceEmpty = newPrice == ContractPrice.INVALID_PRICE || newPrice == null;
        if (companyPriceEmpty) {
            RefDataStore store = getRefDataStore();
            for (FutureContract future : futures) {
                boolean containsFuture = store.hasPrice(future.getConid());
                if (containsFuture) {
                    lastPrice = store.getPrice(future.getConid());
                    if (lastPrice != null) {
                        break;
                    }
                }
            }
        } else {
            lastPrice = newPrice;
        }

        // Propagation is skipped only when an old and a new price both exist and mark with its
        // type, ask, bid, last and close all match; a null on either side always propagates, even
        // a null price.
        if (oldPrice != null && lastPrice != null) {
            boolean markEquals = oldPrice.getMark() == lastPrice.getMark() && oldPrice.getMarkPriceType() == lastPrice.getMarkPriceType();
            boolean askEquals = oldPrice.getAsk() == lastPrice.getAsk();
            boolean bidEquals = oldPrice.getBid() == lastPrice.getBid();
            boolean lastEquals = oldPrice.getLast() == lastPrice.getLast();
            boolean closeEquals = oldPrice.getClose() == lastPrice.getClose();
            if (markEquals && askEquals && bidEquals && lastEquals && closeEquals) {
                // nothing changed
                return;
            }
        }

        // Direct children that listen for prices are told first, then every option right model
        // beneath is refreshed.
        Iterator nodeIterator = getDependents().iterator();
        while (nodeIterator.hasNext()) {
            PricingNode node = (PricingNode) nodeIterator.next();
            ((PriceListener) node).onPriceChanged(lastPrice);
        }

        Iterator rightIterator = getSubscriptions().iterator();
        while (rightIterator.hasNext()) {
            OptionRightModel right = (OptionRightModel) rightIterator.next();
            right.refresh();
        }
    }

    @Override
    protected void writeXml(XmlValidation.XmlType type, XmlWriter writer) {
        writer.writeIndented("<FutExpiry");

        // Writes the same attributes as the base bucket, but the element is FutExpiry and the
        // futures' contract ids come before the children.
        writer.attribute("expiry", getExpiryDate().toYYYYMMDD());
        if (XmlValidation.XmlType.MODEL_IMAGE.equals(type)) {
            if (!Double.isNaN(getInterest())) {
                writer.numberAttribute("interest", getInterest());
            }
            if (!Double.isNaN(getPvDividend())) {
                writer.numberAttribute("pvDividend", getPvDividend());
            }
        }

        writer.write(">").newLine();

        writeFutures(writer);

        writeChildren(type, writer);

        writer.writeIndented("</FutExpiry>").newLine();
    }

    private void writeFutures(XmlWriter writer) {
        // Each future is written as an empty element carrying its contract id, one indent level
        // deeper.
        writer.indent();

        Iterator futureIterator = futures.iterator();
        while (futureIterator.hasNext()) {
            FutureContract fut = (FutureContract) futureIterator.next();
            writer.writeIndented("<Future");

            writer.attribute("conid", fut.getConid().toString());
            writer.write(">");
            writer.write("</Future>").newLine();
        }

        writer.outdent();
    }

    public List<OptionRightModel> getSubscriptions() {
        return collect(this, OptionRightModel.class, true);
    }

    @Override
    public List<OptionVolatilityModel> getPositionsByExpiry(Expiry expiration) {
        // Positions are matched on the expiry's YYYYMMDD day string.
        String expiry = expiration.toYYYYMMDD();
        return collectMatching(this, OptionVolatilityModel.class, new ExpiryDayFilter(this, expiry));
    }

    @Override
    public List<OptionVolatilityModel> getPositions() {
        return collectMatching(this, OptionVolatilityModel.class, Predicates.alwaysTrue());
    }

    @Override
    public PricingTask getPricingTask() {
        return helper.getPricingTask();
    }

    public Currency getCurrency() {
        // Requires the parent to be a CurrencyNode, or the cast throws.
        return ((CurrencyNode) getParent()).getCurrency();
    }

    public ContractID getContractId() {
        return getUnderlying().getContractId();
    }

    @Override
    public ContractPrice getContractPrice() {
        return lastPrice;
    }

    public MarkPriceType getMarkPriceType() {
        if (lastPrice == null) {
            return MarkPriceType.UNSPECIFIED;
        }

        return lastPrice.getMarkPriceType();
    }

    public Set<FutureContract> getFutures() {
        // Returns a HashSet copy, so callers cannot change membership, though insertion order is
        // lost.
        return new HashSet<>(futures);
    }

    @Override
    public Set<ContractID> getContractIds() {
        return Sets.adapter(futures, TO_CONID);
    }

    @Override
    public DataModel getDataModel() {
        return dataModel;
    }

    public void setDataModel(DataModel dataModel) {
        this.dataModel = dataModel;
    }

    private void notifySubscription(FutureContract future, ResourceQueryMsg.SubscriptionType subscriptionType) {
        // Each change is sent as a one-element set of contract ids to every volatility model under
        // this node.
        Set<ContractID> contractIds = Collections.singleton(future.getConid());

        for (OptionVolatilityModel volatilityModel : getPositions()) {
            OptionVolatilityModel.updateSubscriptions(contractIds, volatilityModel.getSubscriptionTarget(), subscriptionType);
        }
    }

    /** The children that follow the price of the expiry's futures. */
    public List<PricingNode> getDependents() {
        // Builds a new list on each call, from direct children only.
        List<PricingNode> dependents = new ArrayList<>();
        for (PricingNode child : getChildren()) {
            if (child instanceof PriceListener) {
                dependents.add(child);
            }
        }
        return dependents;
    }

    /** The last price of the futures; the same as getContractPrice. */
    public ContractPrice getPrice() {
        return lastPrice;
    }

    /** The data model when it is cached contract data; null otherwise. */
    public CachedContractData getCachedData() {
        // Null when no data model is set or when it is some other kind of data model.
        return dataModel instanceof CachedContractData ? (CachedContractData) dataModel : null;
    }

    /** The last trading day of the futures: the expiry of the bucket. */
    public Expiry getLastTradeExpiry() {
        return getExpiryDate();
    }
}
