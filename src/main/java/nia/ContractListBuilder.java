/*
 * Turns the active contracts delivered for an index into future contracts tied to a copy of that
 * index, then hands the copy to the manager's dependencies. For each entry whose expiry parses,
 * onContracts builds a FutureContract named "symbol@exchange product". Entries with a bad expiry
 * are logged and skipped. The list passed to the copy's constructor is created empty and filled by
 * the loop, and each future also points back to the copy.
 */
package nia;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.FutureContract;
import com.ib.jolt.ref.contract.IndexContract;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.env.Environment;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import talnozo.MarketRules;

import optionmodel.order.ContractInfo;
import optionmodel.order.ContractInfoListener;

import jutils.StringUtils;

class ContractListBuilder implements ContractInfoListener
{
	private final IndexContract index;
	private final Environment env;
	final ResourceManager manager;

	public ContractListBuilder(ResourceManager manager, Environment env, IndexContract index)
	{
		this.manager = manager;
		this.env = env;
		this.index = index;
	}

	@Override
	public void onContracts(int type, List<ContractInfo> activeContracts)
	{
		StringBuilder buf = new StringBuilder();

		List contracts = new ArrayList<>(activeContracts.size());

		// The copy is built before the loop because every FutureContract takes it as its index.
		IndexContract indexCopy = new IndexContract(index, contracts);

		for ( ContractInfo info : activeContracts )
		{
			Expiry e;

			try
			{
				// An expiry that the Expiry constructor rejects with IllegalArgumentException
				// drops only that entry, and the rest of the batch still goes through.
				e = new Expiry(info.getExpiry());
			}
			catch (IllegalArgumentException ex)
			{
				StringUtils.log("NIA: ResouceManager: " + info.getConid() + " Expiry error. " + info.getExpiry());

				continue;
			}

			// The buffer is reused for every contract, so it is cleared first; without this each
			// name would carry all earlier names as a prefix.
			buf.setLength(0);
			buf.append(info.getSymbol());
			buf.append("@");
			buf.append(info.getExchange());
			buf.append(" ");
			buf.append(info.getFormatter().format(info.getProduct(), true));

			MarketRules rules = info.getContract().getMarketRules();

			// The regular-trading-hours flag comes from the market rules of the entry's own
			// contract and is stored on the future.
			boolean isRth = rules.isRth();

			contracts.add(new FutureContract(new ContractID(info.getConid()), buf.toString(), info.getProduct().getSecType(),
					new Currency(info.getCurrency()), isRth, indexCopy, new BigDecimal(info.getMultiplier()), e,
					info.getProduct().getTradingClass()));
		}

		// Reached once per batch after every entry was handled, even when all were skipped and the
		// list stayed empty.
		ResourceManager.dependencies(manager).onIndexResolved(env, indexCopy);
	}
}
