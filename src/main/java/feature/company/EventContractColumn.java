/*
 * 80-pixel contract column for company events whose value is the contract symbol. A single
 * comparator instance serves every sort context.
 */
package feature.company;

import java.util.Comparator;

import jcolumn.sort.SortContext;

import feature.company.events.data.CompanyEvent;
import feature.company.events.data.EventRecord;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

final class EventContractColumn extends AbstractIDColumn {

	private static final int COLUMN_WIDTH = 80;

	private final Comparator<CompanyEvent> m_comparator = 
			new ContractComparator(this);

	@Override public int getDefaultWidth()
	{
		return COLUMN_WIDTH;
	}

	@Override protected Tag getHeaderTag()
	{
		return Tags.CONTRACT;
	}


	@Override protected Comparable<String> getValue(EventRecord record)
	{
		return getSortValue((CompanyEvent) record);
	}
	
	private String getSortValue(CompanyEvent record)
	{
		// Returns null rather than failing when the event has no contract.
		return record.getContract() == null ? null : record.getContract().getSymbol();
	}

	@Override public Comparator<CompanyEvent> getComparator(SortContext sc)
	{
		return m_comparator;
	}

}
