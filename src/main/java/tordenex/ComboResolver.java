package tordenex;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.ColumnFilter;

/**
 * Makes the combo contract of a basket ticket from its legs: each leg's contract is loaded from
 * the server first, then the combo is built on them. The callback gets the combo, or
 * Contract2.INVALID when the ticket has no legs or a leg cannot be loaded.
 */
public class ComboResolver {

	public void resolve(Consumer<Contract2> callback, String description, BasketHandler ticket) {
		final ComboDefinition legs = ticket == null ? null : ticket.getComboLegs();
		if (legs == null || legs.size() == 0) {
			callback.accept(Contract2.INVALID);
			return;
		}
		final List<ComboLeg> list = new ArrayList<ComboLeg>(legs.getLegs());
		final AtomicInteger left = new AtomicInteger(list.size());
		final boolean[] failed = new boolean[1];
		for (final ComboLeg leg : list) {
			ClientContext.getInstance().getContractManager().request(leg.getContract(), resolved -> {
				synchronized (failed) {
					if (Contract2.isInvalid(resolved)) {
						failed[0] = true;
					} else {
						leg.setContract(resolved);
					}
				}
				if (left.decrementAndGet() == 0) {
					callback.accept(failed[0] ? Contract2.INVALID : build(legs, description, ticket));
				}
			});
		}
	}

	/** The combo contract over the loaded legs, in the ticket's currency and exchange. */
	private static Contract2 build(ComboDefinition legs, String description, BasketHandler ticket) {
		Contract2 combo = new Contract2(0, ticket.getSymbol(), ColumnFilter.COMBO, ticket.getExchange(), ticket.getCurrency());
		combo.setComboDefinition(legs);
		if (description != null) {
			combo.setDescription(description);
		}
		return combo;
	}
}
