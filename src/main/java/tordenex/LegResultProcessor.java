/*
 * Handles the security-definition response for one leg of a combo and acts once the shared counter
 * of pending requests reaches zero. Each response is reduced to one definition. That definition
 * becomes a ComboLeg with the leg's ratio and action code, which is added to the shared results
 * list, and the response is stored in the definition cache. The call that brings the counter to
 * zero builds and submits the combo when every leg resolved. Otherwise it submits the legs
 * separately or reports FAILED to the callback.
 */
package tordenex;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import jalrotor.models.Callback;
import jclient.ClientEvent;
import jalrorio.Combo;
import jalrorio.ComboBuilder;
import jalrorio.ComboLeg;
import jalrorio.ComboSource;
import jalrorio.ComboKind;
import jsecdef.OrderBatch;
import jsecdef.SecdefResponse;
import jsecdef.DerivativeCacheEntry;
import jutils.data.Pair;
import jutils.data.SimplePair;

class LegResultProcessor extends ResultProcessor {

	LegResultProcessor(BasketController basketcontext, AtomicInteger atomicinteger, LegDefinition legdefinition, List list, String s, LegDefinition alegdefinition[], DerivativeCacheEntry securitydefinition, Callback callback,
           BasketHandler basketbuilder)
	{
		super(basketcontext);
		this.owner = basketcontext;
		this.pendingCount = atomicinteger;
		this.leg = legdefinition;
		this.results = list;
		this.key = s;
		this.legs = alegdefinition;
		this.definition = securitydefinition;
		this.orderModel = callback;
		this.basketBuilder = basketbuilder;
	}

	@Override
	public void process(SecdefResponse securitydefinitionresponse)
	{
		boolean flag = ControlFlags.primary() != 0;
		// The counter is shared by the processors for all legs. Decrementing first means only the
		// call that brings it to zero goes on to build or submit.
		int i = pendingCount.decrementAndGet();
		OrderBatch definitions = securitydefinitionresponse.getDefinitions();
		DerivativeCacheEntry securitydefinition = null;
		// With several definitions, findExpirationDefinition picks one for this leg and may return
		// null. A single definition is taken as it is.
		if(!flag && definitions.size() > 1)
		{
			securitydefinition = BasketController.findExpirationDefinition(owner, leg, definitions);
			if(securitydefinition == null)
				BasketController.logger().info("No suitable expiration definition found to leg def: {}", leg);
		} else if(definitions.size() < 1)
		{
			BasketController.logger().info("No related definitions found to leg def: {}", leg);
			if(flag)
				securitydefinition = definitions.get(0);
		} else
		{
			securitydefinition = definitions.get(0);
		}
		if(flag || securitydefinition != null)
		{
			securitydefinition.setResolved(true);
			results.add(new SimplePair(securitydefinitionresponse, new ComboLeg(LegDefinition.getRatio(leg), LegDefinition.getAction(leg).getCode(), securitydefinition)));
			String s = BasketController.buildCacheKey(owner, leg, key);
			BasketController.getDefinitionCache().store(s, securitydefinitionresponse, false);
		}
		int j = i;
		if(!flag)
		{
			// only the last pending response goes on
			if(j != 0)
				return;
			j = results.size();
			// The combo is built only when every leg produced a result. For example, with 3 legs
			// and one unresolved response, results holds 2 and this branch is skipped.
			if(j == legs.length)
			{
				ComboBuilder combobuilder = new ComboBuilder(ComboKind.DEFAULT);
				combobuilder.setSource(new ComboSource(definition));
				Combo combo = combobuilder.createCombo();
				for(Pair pair : (List<Pair>)results)
				{
					combo.addLeg((ComboLeg)Pair.second(pair));
					combobuilder.getLegRegistry().registerResponse((SecdefResponse)Pair.first(pair), ((ComboLeg)Pair.second(pair)).getLegKey(), false);
					if(flag)
						return;
					if(flag)
						break;
				}

				DerivativeCacheEntry combodefinition = combobuilder.buildDefinition();
				securitydefinition.setResolved(true);
				// Leg ratios are computed from the added legs and applied before the builder is
				// marked complete and handed to submitCombo.
				combo.applyLegRatios(combo.calculateLegRatios());
				combobuilder.setComplete(true);
				BasketController.submitCombo(owner, orderModel, combobuilder, combo, combodefinition, basketBuilder);
				if(!flag)
					return;
			}
			if(flag)
			{
				orderModel.execute(ClientEvent.FAILED);
				return;
			}
			// When a leg is missing, shouldSubmitLegs decides whether the legs are sent
			// separately; if not, the callback gets FAILED.
			j = BasketController.shouldSubmitLegs(owner, legs) ? 1 : 0;
		}
		if(j != 0)
		{
			BasketController.submitLegs(owner, orderModel, basketBuilder, legs);
			if(!flag)
				return;
		}
		orderModel.execute(ClientEvent.FAILED);
	}

	final BasketController owner;
	final AtomicInteger pendingCount;
	final LegDefinition leg;
	final List results;
	final String key;
	final LegDefinition legs[];
	final DerivativeCacheEntry definition;
	final Callback orderModel;
	final BasketHandler basketBuilder;

}
