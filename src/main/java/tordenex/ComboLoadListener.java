/*
 * Receives the outcome of loading a combo and passes it on. A loaded combo is registered on the
 * builder, and a failure is logged and sent to the callback as FAILED. A leg confirmation is
 * checked against the default price type before the formatted contract goes to the callback. The
 * builder, callback, combo and definition are fixed at construction.
 */
package tordenex;

import jalrotor.models.Callback;
import jclient.ClientEvent;
import jalrorio.Combo;
import jalrorio.ComboBuilder;
import jalrorio.ComboLoadCallback;
import jalrorio.LegConfirmResponse;
import jsecdef.DerivativeCacheEntry;

class ComboLoadListener implements ComboLoadCallback {
	
	ComboLoadListener(BasketController owner, ComboBuilder combobuilder, Callback callback, 
           Combo combo, DerivativeCacheEntry securitydefinition)
	{
		this.owner = owner;
		comboBuilder = combobuilder;
		this.orderModel = callback;
		this.combo = combo;
		this.definition = securitydefinition;
	}
	
	@Override
	public void onComboLoaded(DerivativeCacheEntry securitydefinition, Combo combo)
	{
		comboBuilder.getLegRegistry().register(securitydefinition);
		comboBuilder.setCombo(combo);
	}

	@Override
	public void onFailure(String s)
	{
		BasketController.logger().info("Combo loading failed: {}", s);
		orderModel.execute(ClientEvent.FAILED);
	}

	@Override
	public void onLegConfirm(LegConfirmResponse combolegresponse)
	{
		boolean flag = ControlFlags.secondary() != 0;
		// After a match the callback receives the contract. Unless the secondary flag is set,
		// control then also reaches onFailure below, as a mismatch does.
		if(combo.matchesPriceType(combolegresponse, Combo.DEFAULT_PRICE_TYPE))
		{
			jclient.Contract2 event = BasketController.getClient().getComboFormatter().format(definition, combo);
			orderModel.execute(event);
			if(flag)
				return;
		}
		onFailure((new StringBuilder()).append("BasketComboFormatter: price type in LegConfirmResponse doesn't match intended price type : ").append(combo.getPriceType()).toString());
	}

	final BasketController owner;
	final ComboBuilder comboBuilder;
	final Callback orderModel;
	final Combo combo;
	final DerivativeCacheEntry definition;

}
