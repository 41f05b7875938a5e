/*
 * Builds a combo contract from the legs of a contract scanner. The constructor reads the legs and
 * an optional comma-separated underlying string. It then sends the conids of the legs and the
 * underlying in one batch request for security definitions. onSecdefs matches the returned entries
 * to those conids, assembles a ComboDefinition and passes it to sendCombo. On SMART the contract
 * is created directly; other exchanges look it up first through ComboResultHandler. Contracts and
 * errors reach the DataCallback listener.
 */
package feature.cscreen;

import java.util.StringTokenizer;

import jclient.ClientContext;

import jalrorio.ComboLegDefinitionData;
import jalrorio.ComboDefinition;
import jalrorio.ComboKind;
import jalrorio.ComboLeg;

import jfix.ArConidExchangePair;
import jfix.ConidExchangePair;
import jfix.RequestBase;

import jsecdef.DerivativeCacheEntry;
import jsecdef.batch.SecdefBatchListener;
import jsecdef.OrderBatch;

import belvalio.DNUnderlyingInfo;

import jutils.StringUtils;

import scanner.ContractScanner;
import scanner.DelayedAvailability;
import scanner.LegsParser;
import scanner.EdtTask;

import trader.common.data.DataCallback;

public class ComboRequester implements SecdefBatchListener {
    private final LegsParser legs;
    private final DataCallback listener;
    private final String exchange;
    private DNUnderlyingInfo underlyingInfo;
    /**
     * Shared flags whose null state picks the code paths; set to three elements when the class
     * loads and replaced by five elements when tracing is enabled.
     */
    private static StringUtils[] flags;
    
    static {
        StringUtils[] flags = getFlags();
        if(flags == null) {
            setFlags(new StringUtils[3]);
        }
    }
    
    private ClientContext getClient() {
	    return ClientContext.getInstance();
    }
    
	public ComboRequester(ContractScanner contractScanner, DataCallback listener, String exchange) {
        final StringUtils[] flags = getFlags();
        StringUtils[] flags2 = flags;
        this.legs = DelayedAvailability.getLegs(contractScanner);
        this.exchange = exchange;
        DelayedAvailability.prepare(contractScanner);
        int conId = 0;
        double multiplier = 0.0;
        double offset = 0.0;
        final String underlyingInfoString = DelayedAvailability.getUnderlyingInfo(contractScanner);
        // The string holds conid, offset and multiplier in that order, so "123,0.5,100" gives
        // conid 123, offset 0.5, multiplier 100; a missing token throws and is logged, leaving
        // values not yet parsed at zero.
        if(flags2 != null && StringUtils.isNotEmpty(underlyingInfoString)) {
            try {
                final StringTokenizer tokenizer = new StringTokenizer(underlyingInfoString, ",");
                conId = StringUtils.parseInt(tokenizer.nextToken());
                offset = StringUtils.parseDouble(tokenizer.nextToken());
                multiplier = StringUtils.parseDouble(tokenizer.nextToken());
            } catch (Exception ex) {
                StringUtils.logException(ex);
            }
        }
        this.listener = listener;
        final ArConidExchangePair ids = new ArConidExchangePair();
        // A conid of 0 means no underlying, so no underlying info is kept and only legs are
        // requested; with flags present i restarts at 0 for the leg loop.
        int i = conId;
        if(flags2 != null) {
            if(conId != 0) {
                this.underlyingInfo = new DNUnderlyingInfo();
                this.underlyingInfo.setConid(conId);
                this.underlyingInfo.setOffset(offset);
                this.underlyingInfo.setMultiplier(multiplier);
                // The underlying and every leg are requested with the exchange "ANYEXCH".
                ids.add(new ConidExchangePair(conId, "ANYEXCH"));
            }
            i = 0;
        }
        // With flags present the loop adds every leg's conid and then sends one batch request with
        // this object as listener; without flags it adds one leg and leaves without requesting.
        while (true) {
            if (i < this.legs.count()) {
                ids.add(new ConidExchangePair(this.legs.getLeg(i).getConid(), "ANYEXCH"));
                ++i;
                if(flags2 == null) {
                    break;
                }
                continue;
            }
            getClient().getSecdefBatcher().request(ids, this);
            break;
        }
        if(StringUtils.isTraceEnabled()) {
            setFlags(new StringUtils[5]);
        }
    }
    
    @Override
    public void onSecdefs(final OrderBatch orderBatch) {
        final StringUtils[] flags = getFlags();
        final ComboDefinition combo = new ComboDefinition();
        int numLegs = this.legs.count();
        StringUtils[] flags2 = flags;
        int i = 0;
        underlying: {
            // The underlying's entry is found by conid, and its ratio is the entry multiplier
            // times the configured one, or the entry multiplier alone when the configured one is
            // undefined; configured 100 and entry 1 give 100.
            if(this.underlyingInfo != null) {
                for (final DerivativeCacheEntry o : orderBatch) {
                    final int conId = this.underlyingInfo.getConid();
                    if(flags2 == null) {
                        i = conId;
                        break underlying;
                    }
                    if(conId == o.getConid()) {
                        final double multiplier = this.underlyingInfo.getMultiplier();
                        double uMpy;
                        if(flags2 != null) {
	                        if(StringUtils.isUndefined(multiplier)) {
	                            uMpy = o.getMultiplier();
	                        }else{
	                            uMpy = this.underlyingInfo.getMultiplier() * o.getMultiplier();
	                        }
                        } else {
                        	uMpy = multiplier * o.getMultiplier();
                        }
                        combo.addLeg(uMpy, getClient().contractFactory().create(o));
                        combo.setUnderlying(this.underlyingInfo);
                        if(flags2 != null) {
                            break;
                        }
                        StringUtils.setTrace(StringUtils.isTraceEnabled());
                    }
                    if(flags2 == null) {
                        break;
                    }
                }
                // The expected leg count grows by one even when no entry matched the underlying,
                // so a missing underlying fails the size check below.
                combo.setKind(ComboKind.WITH_UNDERLYING);
                numLegs++;
            }
        }
        // Each scanner leg is matched to the first batch entry with the same conid and added with
        // its own ratio; a leg with no entry is simply skipped.
        while(i < this.legs.count()) {
            final EdtTask leg = this.legs.getLeg(i);
            if(flags2 == null) {
                listener.onError("Invalid combo key");
                return;
            }
            for (final DerivativeCacheEntry cacheEntry : orderBatch) {
                if(leg.getConid() == cacheEntry.getConid()) {
                    combo.addLeg(leg.getRatio(), getClient().contractFactory().create(cacheEntry));
                    break;
                }
            }
            ++i;
        }
        // Every leg and the underlying, if any, must have been found
        if(numLegs == combo.size()) {
            this.sendCombo(combo);
            if(flags2 != null) {
                return;
            }
        }
        
        listener.onError("Invalid combo key");
    }
    
    private void sendCombo(ComboDefinition combo) {
        StringUtils[] flags = getFlags();
        // On SMART the combo is normalized, simplified keeping leg ratios and re-keyed before its
        // contract is created, with ComboListener reporting back.
        if(flags == null || StringUtils.isEqual(exchange, "SMART")) {
            if(flags != null) {
                combo.normalize();
                combo.simplify(ComboLegDefinitionData.LegSimplifyAction.KEEP_RATIOS);
                combo.updateKey();
            }
            combo.createContract(false, false, new ComboListener(this));
            if(flags != null) {
            	return;
            }
        }
        // Other exchanges need the contract to be looked up first
        ComboResultHandler handler = new ComboResultHandler(this, combo);
        // The lookup uses the first leg's symbol and type on the requested exchange, and
        // ComboResultHandler builds the contract from the reply.
        ComboLeg leg = combo.getLeg(0);
        String symbol = leg.getSymbol();
        RequestBase requesterBase = RequestBase.create(symbol, exchange, leg.getType());
        requesterBase.setExchange(exchange);
        getClient().getContractService().request(requesterBase, handler);
    }
    
    /**
     * These accessors give ComboListener and ComboResultHandler access to the private listener and
     * client.
     */
    static DataCallback getListenerOf(ComboRequester owner) {
        return owner.listener;
    }
    
    static ClientContext getClientOf(ComboRequester owner) {
	    return owner.getClient();
    }
    
    public static void setFlags(StringUtils[] flags) {
        ComboRequester.flags = flags;
    }
    
    public static StringUtils[] getFlags() {
        return flags;
    }
}
