/*
 * Receives pricing-model notifications and passes each one to the controller's hierarchy model
 * and, when one exists, to the vol curve view. State lives in the controller rather than here:
 * contract data, reference contracts, rates per channel, and the channel chosen for each contract
 * and currency. When a new model hierarchy arrives, the cached contract data and reference
 * contracts are applied again on top of it. Dividend and interest updates reach the hierarchy only
 * when they arrive on the channel currently chosen for that contract or currency. Batch channel
 * changes are queued onto the Swing event thread instead of being applied at once.
 */
package com.ib.nia.omed.model.control;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.FutureContract;
import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRate;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.model.data.DataSnapshot;
import com.ib.nia.omed.Messages;
import com.ib.nia.omed.model.hierarchy.ChainModel;
import com.ib.nia.omed.util.ContractKey;
import com.ib.nia.omed.view.volcurve.ThreadGuard;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.Channel.Mode;
import com.ib.nia.refstore.ChannelMode;
import com.ib.nia.service.ModelHierarchySubscriberIf;
import com.ib.nia.service.ModelSubscriberBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

class PricingListener extends ModelSubscriberBase implements ModelHierarchySubscriberIf {
    /**
     * Read and written by every callback; the caches it exposes outlive any single chain model.
     */
    final VolCurveController controller;

    PricingListener(VolCurveController controller) {
        this.controller = controller;
    }

    @Override
    public void onTaxAdjustedDividendUsageChanged(boolean useTaxAdjustment) {
        controller.initialized = useTaxAdjustment;
        
        try {
            // If the refresh throws, the view is not updated either; the exception is only logged.
            controller.getHierarchy().refresh();
            
            ThreadGuard volCurve = controller.getVolCurve();
            if(volCurve != null)
                volCurve.setTaxAdjustedDividendUsed(useTaxAdjustment);
        }
        catch (Exception ex) {
            LogWriter.Error(this, ex);
        }
    }

    @Override
    public void onModelHierarchyChanged(String modelHierarchyXML) {
        try {
            // A parse failure is logged before setChainModel is reached, so the current chain
            // model stays in place.
            ChainModel chainModel = ChainModel.parse(modelHierarchyXML);
            
            controller.getHierarchy().setChainModel(chainModel);
            
            // This must run after setChainModel so that the cached data goes into the new chain
            // model.
            for(Map.Entry<ContractID, DataSnapshot> entry : controller.contractDataOf().entrySet())
                controller.getHierarchy().setContractData(entry.getKey(), entry.getValue());
            
            ThreadGuard volCurve = controller.getVolCurve();
            // Each reference contract is applied to both the hierarchy and the view, in the same
            // pass.
            for(Map.Entry<ContractID, ContractID> entry : controller.referenceContractsOf().entrySet()) {
                controller.getHierarchy().setReferenceContract(entry.getKey(), entry.getValue());
                
                if(volCurve != null)
                    volCurve.setReferenceContract(entry.getKey(), entry.getValue());
            }
        }
        catch (Exception ex) {
            LogWriter.Error(this, ex);
        }
    }

    @Override
    public void onDividendChanged(DividendEntry dividend, Channel channel) {
        // Only dividends arriving on the channel mapped to their contract update the hierarchy,
        // but the view receives every dividend together with its channel.
        if (channel.equals(controller.getContractChannel(dividend.getContractId()))) {
            controller.getHierarchy().updateDividend(dividend);
        }
        
        ThreadGuard volCurve = controller.getVolCurve();
        if(volCurve != null)
            volCurve.updateDividend(dividend, channel);
    }

    @Override
    public void onInterestChanged(InterestRateValue rate, Channel channel) {
        // The rate is stored for whichever channel it came on; only a rate on the currency's
        // chosen channel makes the hierarchy update.
        controller.putRateOf(channel, rate);

        if (channel.equals(controller.channelOfCurrency(rate.getCurrency()))) {
            controller.getHierarchy().updateInterest(rate.getCurrency());
        }
    }

    @Override
    public void onDividendChannelChanged(ContractID dataContractId, Channel dividendChannel) {
        // The channel is recorded in the controller first; the hierarchy is not told here.
        controller.putContractChannelOf(dataContractId, dividendChannel);

        ThreadGuard volCurve = controller.getVolCurve();
        if(volCurve != null)
            volCurve.setDividendChannel(dataContractId, dividendChannel);
    }
    
    @Override
    public void onInterestChannelChanged(Currency currency, Channel channel) {
        // A repeated notice for the already chosen channel returns early, so nothing is
        // recomputed.
        if(channel.equals(controller.channelOfCurrency(currency))) {
            return;
        }
        // The new channel is stored before the hierarchy is asked to update interest for that
        // currency.
        controller.putCurrencyChannelOf(currency, channel);
        controller.getHierarchy().updateInterest(currency);
    }

    @Override
    public void onVolCurveChannelChanged(VolCurveKey curveKey, Channel channel, Channel.Mode mode) {
        // Only the hierarchy is updated here; the view gets no call.
        controller.getHierarchy().setVolCurveChannel(curveKey, channel, mode);
    }

    @Override
    public void onBatchVolCurveChannelChanged(Map<ContractID, ChannelMode> dataChannels,
            Map<VolCurveKey, ChannelMode> volCurveChannels, Map<ContractID, Channel.Mode> dividendModes, ContractID curveKey) {
        
        // The batch is applied later on the Swing event thread; this listener is passed so the
        // update can reach the controller.
        SwingUtilities.invokeLater(new BatchVolCurveUpdate(this, dataChannels, volCurveChannels, dividendModes));
    }

    @Override
    public void onUndPriceCustomized(Map<ContractID, DataSnapshot> contractData) {
        // Writing to both the hierarchy and the cache means onModelHierarchyChanged applies the
        // customized prices again after a rebuild.
        for (Map.Entry<ContractID, DataSnapshot> entry : contractData.entrySet()) {
            controller.getHierarchy().setContractData(entry.getKey(), entry.getValue());
            controller.contractDataOf().put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void onUnderlyingYieldChanged(Map<ContractID, InterestRate> yieldMap) {
        LogWriter.Debug(this, "Yield Changed", Arrays.asList(yieldMap.keySet().toArray()));
        ThreadGuard volCurve = controller.getVolCurve();
        for (Map.Entry<ContractID, InterestRate> entry : yieldMap.entrySet()) {
            ContractID contractId = entry.getKey();
            InterestRate yield = entry.getValue();
            
            // This goes to the active hierarchy, unlike most callbacks, which use getHierarchy.
            controller.getActiveHierarchy().setUnderlyingYield(contractId, yield);
            
            if(volCurve != null)
                volCurve.setUnderlyingYield(contractId, yield);
        }
    }

    @Override
    public void onReferenceContractSelected(Map<ContractID, ContractID> referenceMap) {
        
        ThreadGuard volCurve = controller.getVolCurve();
        for (Map.Entry<ContractID, ContractID> entry : referenceMap.entrySet()) {
            ContractID source = entry.getKey();
            ContractID reference = entry.getValue();
            
            // a contract referencing itself means no reference contract
            if(reference.equals(source))
                reference = ContractID.INVALID_CONID;
            
            // The cached value is INVALID_CONID for a self-reference, which matches the first
            // entry of the reference lists built below.
            controller.referenceContractsOf().put(source, reference);
            controller.getActiveHierarchy().setReferenceContract(source, reference);
            
            if(volCurve != null)
                volCurve.setReferenceContract(source, reference);
        }
    }

    @Override
    public void onReferenceListArrived(ContractID contractId, List<FutureContract> referenceList) {
        try {
            List<ContractKey> contractKeys = new ArrayList<ContractKey>();
            
            // The first entry always stands for no reference contract, labelled from the index
            // message; the futures follow in the order received.
            contractKeys.add(new ContractKey(ContractID.INVALID_CONID, Messages.getString("index")));
            
            for(FutureContract contract : referenceList)
                contractKeys.add(new ContractKey(contract.getConid(), contract.getLabel()));
            controller.getHierarchy().setReferenceList(contractId, contractKeys);
        }
        catch (Exception ex) {
            LogWriter.Error(this, ex);
        }
    }
}
