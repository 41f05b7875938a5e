/*
 * Carries a label and a map of per-contract Volatility values through the message queue, using a
 * '|'-separated text form: the label, then alternating contract and volatility fields. payload
 * builds that text and parse rebuilds the label and map from it.
 */
package com.ib.nia.control.message;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.control.RefStoreListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TsAdjOsaVolMsg extends QueueMessage {
	private final String label;
	private final Map<ContractID, Volatility> volatilities;
	
	public TsAdjOsaVolMsg(long sequenceNo, RefStoreListener listener, String label, Map<ContractID, Volatility> volatilities) {
		super(sequenceNo, listener);
		this.label = label;
		// Copying into a new HashMap means later changes to the caller's map do not reach the
		// message, and the unmodifiable wrapper blocks changes through getVolatilities.
		this.volatilities = Collections.unmodifiableMap(new HashMap<ContractID, Volatility>(volatilities));
	}
	
	public String getLabel() {
		return label;
	}

	public Map<ContractID, Volatility> getVolatilities() {
		return volatilities;
	}

	@Override
	public MsgName name() {
		return MsgName.TSAdjOsaVol;
	}

	@Override
	public String payload() {
		StringBuilder sb = new StringBuilder();
		sb.append(label);
		// Entries come out in HashMap iteration order, which parse does not depend on; label L
		// with one entry gives "L|c|v", where c and v are the toString forms.
		for (Map.Entry<ContractID, Volatility> entry : volatilities.entrySet()) {
			sb.append("|").append(entry.getKey())
				.append("|").append(entry.getValue());
		}
		return sb.toString();
	}
	
	public static TsAdjOsaVolMsg parse(String str, long seqNo, RefStoreListener listener) {
		String[] fields = str.split("\\|");
		int idx = 0;
		String timeSeries = fields[idx];
		idx++;
		Map<ContractID, Volatility> volatilities = new HashMap<ContractID, Volatility>();
		// Fields are consumed in pairs after the label, so a valid text has an odd field count.
		while (idx < fields.length) {
			ContractID c = ContractID.valueOf(fields[idx]);
			idx++;
			Volatility vol = Volatility.valueOf(fields[idx]);
			idx++;
			// If a contract appears twice in the text, the last volatility wins.
			volatilities.put(c, vol);
		}
		TsAdjOsaVolMsg msg = new TsAdjOsaVolMsg(seqNo, listener, timeSeries, volatilities);
		return msg;
	}

}
