/*
 * Carries a contract's model volatility curve with a label in one of two forms: a fitted IV curve
 * or a list of strike/volatility points with an optional market status. The public constructors
 * each set exactly one form through the private constructor. Payload writes the contract and
 * label, then either -1 followed by the serialized IV curve or the point count followed by the
 * points and status; parse branches on the sign of that count.
 */
package com.ib.nia.control.message;

import com.ib.jolt.ref.IVFitCurve;
import com.ib.jolt.ref.MarketStatus;
import com.ib.jolt.ref.StrikeVol;
import com.ib.jolt.ref.StrikeVolCurve;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.control.RefStoreListener;

import java.math.BigDecimal;

public class ModelVolCurveMessage extends ContractMessage {
	private final StrikeVolCurve 	volCurve;
	private final IVFitCurve 	ivCurve;
	
	private ModelVolCurveMessage(long sequence, RefStoreListener listener, ContractID contractId, String label, StrikeVolCurve volCurve, IVFitCurve ivCurve) {
		super(sequence, listener, contractId, label);
		this.volCurve = volCurve;
		this.ivCurve = ivCurve;
	}
	
	public ModelVolCurveMessage(long sequence, RefStoreListener listener, ContractID contractId, String label, StrikeVolCurve volCurve)	{
		this(sequence, listener, contractId, label, volCurve, null);
	}
	
	public ModelVolCurveMessage(long sequence, RefStoreListener listener, ContractID contractId, String label, IVFitCurve ivCurve) {
		this(sequence, listener, contractId, label, null, ivCurve);
	}
	
	@Override
	public MsgName name() {
		return MsgName.ModelVolCrv;
	}
	
	public StrikeVolCurve getVolCurve() {
		return volCurve;
	}
	
	public IVFitCurve getIvCurve() {
		return ivCurve;
	}
	
	@Override
	public String payload() {
		StringBuilder sb = new StringBuilder();
		sb.append(getContractId().toString()).append("#");
		sb.append(getLabel()).append("#");
		
		// a negative point count marks a fitted IV curve
		if (this.ivCurve != null) {
			sb.append(-1).append("#");
			sb.append(this.ivCurve.serialize());
			return sb.toString();
		}
		
		// Each point takes three fields (strike, volatility number, unit short name), so two
		// points add six fields after the count.
		int numPoints = this.volCurve.size();
		sb.append(numPoints).append("#");
		for (int i = 0; i < numPoints; ++i) {
			StrikeVol point = volCurve.getPoint(i);
			sb.append(point.getStrike()).append("#");
			sb.append(point.getVolatility().getVol()).append("#");
			sb.append(point.getVolatility().getUnit().getShortName()).append("#");
		}
		
		MarketStatus status = this.volCurve.getMarketStatus();
		// Status is written only when known; parse defaults to UNKNOWN when no field follows the
		// points.
		if (MarketStatus.isKnown(status)) {
			sb.append(status.name()).append("#");
		}
		
		return sb.toString();
	}
	
	public static ModelVolCurveMessage parse(String input, long sequenceNo, RefStoreListener listener) 	{
		String[] parts = input.split("#");
		int currPartIdx = 0;
		
		ContractID contractId = ContractID.valueOf(parts[currPartIdx++]);
		String label = parts[currPartIdx++];
		int numPoints = Integer.parseInt(parts[currPartIdx++]);
		
		// Any negative count selects the IV curve form, not only the -1 that payload writes.
		if (numPoints < 0) 	{
			IVFitCurve ivCurve = IVFitCurve.valueOf(parts[currPartIdx++]);
			return new ModelVolCurveMessage(sequenceNo, listener, contractId, label, ivCurve);
		}
		
		StrikeVol[] strikeVols = new StrikeVol[numPoints];
        for (int i = 0; i < numPoints; ++i) 	{
            BigDecimal strike = new BigDecimal(parts[currPartIdx++]);
            double vol = Double.parseDouble(parts[currPartIdx++]);
            // The unit is looked up by the first character of its short name.
            VolUnit unit = VolUnit.valueOf(parts[currPartIdx++].charAt(0));
            strikeVols[i] = new StrikeVol(strike, new Volatility(vol, unit));
        }
        
        MarketStatus status = MarketStatus.UNKNOWN;
        // A field left after the points can only be the market status.
        if (parts.length > currPartIdx) 	{
        	status = MarketStatus.valueOf(parts[currPartIdx++]);
        }
        
        // Points and status are bundled into the curve object passed to the constructor.
        MarketStatusBundle bundle = new MarketStatusBundle(strikeVols, status);
        
        return new ModelVolCurveMessage(sequenceNo, listener, contractId, label, bundle);  
	}
}
