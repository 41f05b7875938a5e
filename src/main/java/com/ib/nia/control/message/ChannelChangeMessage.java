/*
 * Carries a change of the data channel used for one kind of reference data, keyed by currency,
 * contract or vol curve key, and converts it to and from a '#'-separated text payload. The ref
 * type decides which key fields matter: payload writes the type, the channel, then only those
 * fields, and parse reads them back in the same order through the same setters. The two static
 * factories build the contract-and-mode kinds (VOLCURVEDEFAULT and FOPMODE) directly. The pending
 * flag is not part of the payload, so a parsed message always starts not pending.
 */
package com.ib.nia.control.message;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.nia.control.RefStoreListener;
import com.ib.nia.control.message.ChannelChgMessage.RefType;
import com.ib.nia.histdb.VolCurveKeyCodec;
import com.ib.nia.refstore.Channel.Mode;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.DataChannel;

public class ChannelChangeMessage extends QueueMessage {
    
    /**
     * Starts false in the constructor and is never written to the payload, so it only lives in the
     * local instance.
     */
    private boolean            pending;
    /**
     * Selects which of currency, contractId, entry and mode are meaningful; payload and parse both
     * switch on it.
     */
    private RefType            refType;
    private Currency           currency;
    private ContractID         contractId;
    private DataChannel         refData;
    private Mode               mode;
    private VolCurveKey        entry;
    
    public ChannelChangeMessage(long sequence, RefStoreListener listener) {
        super(sequence, listener);
        pending = false;
    }
    
    @Override
    public boolean isFresh() {
        // Reports every channel change as fresh, whatever its content.
        return true;
    }
    
    /**
     * Sets the type together with its key and channel, so payload finds the currency it reads for
     * INTEREST.
     */
    public void setInterest(Currency currency, DataChannel channel) {
        refType = RefType.INTEREST;
        this.currency = currency;
        refData = channel;
    }
    
    public void setDividend(ContractID contractId, DataChannel channel) {
        refType = RefType.DIVIDEND;
        this.contractId = contractId;
        refData = channel;
    }
    
    public void setPrice(ContractID contractId, DataChannel channel) {
        this.refType = RefType.PRICE;
        this.contractId = contractId;
        this.refData = channel;
    }
    
    /** The dividend channel of a contract; the same as setDividend. */
    public void setContractChannel(ContractID contractId, DataChannel channel) {
        setDividend(contractId, channel);
    }

    /** The interest rate channel of a currency; the same as setInterest. */
    public void setCurrencyChannel(Currency currency, DataChannel channel) {
        setInterest(currency, channel);
    }

    /** The curve key of a curve channel change; the same as setEntry. */
    public void setKey(VolCurveKey key) {
        setEntry(key);
    }

    /** The channel changed to. */
    public void setChannel(Channel channel) {
        // Wraps the channel through DataChannel.of; a null channel leaves refData null without
        // calling DataChannel.of.
        setRefData(channel == null ? null : DataChannel.of(channel));
    }

    /** An enabled change is in effect rather than pending. */
    public void setEnabled(boolean enabled) {
        // Inverts the flag: enabling a change means it is no longer pending, so setEnabled(true)
        // leaves pending false.
        setPending(!enabled);
    }

    public DataChannel getRefData() {
        return refData;
    }
    
    public void setRefData(DataChannel refData) {
        this.refData = refData;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public ContractID getContractId() {
        return contractId;
    }

    public void setContractId(ContractID contractId) {
        this.contractId = contractId;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public RefType getRefType() {
        return refType;
    }

    public void setRefType(RefType refType) {
        this.refType = refType;
    }

    public VolCurveKey getEntry() {
        return entry;
    }

    public void setEntry(VolCurveKey entry) {
        this.entry = entry;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    @Override
    public String payload() {
        StringBuilder sb = new StringBuilder();
        
        // Every field ends with '#', including the last; a PRICE change, for example, comes out as
        // "PRICE#<channel>#<contract>#".
        sb.append(refType.toString()).append("#");
        sb.append(refData.toString()).append("#");
        switch(refType)     {
            case INTEREST:
                sb.append(currency.toString()).append("#");
                break;
            case DIVIDEND:
            case PRICE:
                sb.append(contractId.toString()).append("#");
                break;
            case VOLCURVE:
                sb.append(VolCurveKeyCodec.getInstance().toKey(entry)).append("#");
                // The mode is written only when set, so a VOLCURVE payload has either three or
                // four fields and parse checks the length.
                if (mode != null) {
                    sb.append(mode).append("#");
                }
                break;
            case VOLCURVEDEFAULT:
            case FOPMODE:
                // These two types always write both contract and mode, since parse reads the mode
                // unconditionally from parts[3].
                sb.append(contractId.toString()).append("#");
                sb.append(mode).append("#");
                break;
        }
        
        return sb.toString();
    }
    
    public static ChannelChangeMessage parse(String payload, long messageNo, RefStoreListener listener) {
        // String.split drops the trailing empty string left by the final '#', so parts holds only
        // the written fields.
        String[] parts = payload.split( "#");
        RefType refType = RefType.valueOf(parts[0]);
        ChannelChangeMessage msg = new ChannelChangeMessage(messageNo, listener);
        DataChannel channel = DataChannel.of(parts[1]);
        
        // Type and channel are set first; the setters in the switch assign the same values again
        // along with the key.
        msg.setRefType(refType);
        msg.setRefData(channel);
        switch(refType) {
            case INTEREST:
                msg.setInterest( new Currency(parts[2]),channel);
                break;
            case DIVIDEND:
                msg.setDividend( ContractID.valueOf(parts[2]), channel);
                break;
            case PRICE:
                msg.setPrice( ContractID.valueOf(parts[2]),channel);
                break;
            case VOLCURVEDEFAULT:
            case FOPMODE:            
                // Assigned directly because no setter pairs a contract with a mode.
                msg.contractId = ContractID.valueOf(parts[2]);
                msg.mode = Mode.valueOf(parts[3]);
                break;
            case VOLCURVE:
                VolCurveKey entry = VolCurveKeyCodec.getInstance().fromKey(parts[2]); 
                msg.setEntry(entry);
                // the mode is optional for vol curve changes
                if (parts.length > 3) {
                    msg.mode = Mode.valueOf(parts[3]);
                }
                break;
        }
        return msg;              
    }

    @Override
    public MsgName name() {
        return MsgName.ChnlChg;
    }
    
    /**
     * Builds a VOLCURVEDEFAULT change, keyed by contract and mode, not a VOLCURVE change keyed by
     * a curve key.
     */
    public static ChannelChangeMessage createVolCurve(long sequence, RefStoreListener listener, ContractID contractId, DataChannel channel, Mode mode) {
        return create(sequence, listener, contractId, channel, mode, RefType.VOLCURVEDEFAULT);
    }

    public static ChannelChangeMessage createFopMode(long sequence, RefStoreListener listener, ContractID contractId, Mode mode) {
        // An FOP mode change always carries DataChannel.AUTO as its channel.
        return create(sequence, listener, contractId, DataChannel.AUTO, mode, RefType.FOPMODE);
    }
    
    private static ChannelChangeMessage create(long sequence, RefStoreListener listener, ContractID contractId, DataChannel channel, Mode mode, RefType refType) {
        ChannelChangeMessage msg = new ChannelChangeMessage(sequence, listener);
        
        msg.refType = refType;
        msg.contractId = contractId;
        msg.refData = channel;
        msg.mode = mode;
        
        return msg;
    }
}
