/*
 * Resolves the ChannelMode for a curve key from ranked modes loaded per curve key and per
 * contract, plus per-contract channel overrides. load wraps the incoming modes in
 * RankedChannelMode through a RankingAdapter and adds them to the maps, so repeated loads merge
 * and a later entry replaces an earlier one for the same key. Without the controller's flags,
 * resolve returns the curve-key mode, which may be null; with them it picks between the curve and
 * contract modes by rank and then applies any override for the key's contract.
 */
package com.ib.nia.omed.model.control;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.util.Maps;
import com.ib.nia.histdb.HistDbDefaults;
import com.ib.nia.omed.model.hierarchy.Owner;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.Channel.Mode;
import com.ib.nia.refstore.ChannelMode;

import java.util.HashMap;
import java.util.Map;
import com.ib.jolt.ref.contract.ContractID;

public class ChannelResolver
{
	private Map<VolCurveKey, RankedChannelMode>	channelModesByRef		= new HashMap<>();
	private Map<ContractID, RankedChannelMode>	channelModesByContract	= new HashMap<>();
	private Map<ContractID, Channel.Mode>		channelModeOverrides	= new HashMap<>();


	public void load( Map<ContractID, ChannelMode> contractModes, Map<VolCurveKey, ChannelMode> refModes, Map<ContractID, Channel.Mode> overrides )
	{
		RankingAdapter adapter = new RankingAdapter( null );
		this.channelModesByContract.putAll( Maps.valueAdapter( contractModes, adapter ) );
		this.channelModesByRef.putAll( Maps.valueAdapter( refModes, adapter ) );
		this.channelModeOverrides.putAll( overrides );
	}


	public ChannelMode resolve( Owner node, VolCurveKey key )
	{
		String[] flags = VolCurveController.getFlags();
		RankedChannelMode refMode = this.channelModesByRef.get( key );
		RankedChannelMode contractMode = null;

		if ( flags != null && node != null )
		{
			// The node's contract ids are tried in order, and the first one with a loaded mode is
			// used.
			for ( ContractID contractId : node.getContractIds() )
			{
				contractMode = this.channelModesByContract.get( contractId );

				if ( contractMode != null )
					break;
			}
		}

		ChannelMode resolved;

		if ( flags == null )
		{
			resolved = refMode;
		}
		else if ( refMode == null )
		{
			// With no curve-key mode, the contract mode is used, or the history database default
			// when neither exists.
			resolved = contractMode == null ? HistDbDefaults.DEFAULT_CHANNEL_MODE : contractMode;
		}
		else if ( contractMode != null )
		{
			// the higher ranked mode wins, the reference mode on a tie
			resolved = contractMode.getRank() > refMode.getRank() ? contractMode : refMode;
		}
		else
		{
			resolved = refMode;
		}

		// Overrides apply only to keys that denote a contract; every other key returns the ranked
		// result unchanged.
		if ( flags != null && !key.isContract() )
			return resolved;

		ContractID contractId = key.getContractId();
		Channel.Mode override = this.channelModeOverrides.get( contractId );

		// The replacement keeps the resolved mode and swaps in the overriding channel mode, so a
		// resolved channel mode A with override B becomes a new ChannelMode built from the
		// resolved mode and B.
		if ( flags != null && override != null && resolved.getChannelMode() != override )
			resolved = new ChannelMode( resolved.getMode(), override );

		return resolved;
	}


	/**
	 * The overrides map is not cleared, so overrides from an earlier load survive this call.
	 */
	public void clear()
	{
		this.channelModesByRef.clear();
		this.channelModesByContract.clear();
	}
}
