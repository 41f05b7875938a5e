package trader.common.data.table;

import jclient.TableRow;

/** Picks the rows of a table, e.g. the rows an export or a partition takes. */
@FunctionalInterface
public interface ContractKey
{
	boolean accept( TableRow row );

	/** Takes the rows both filters take. */
	default ContractKey and( ContractKey other )
	{
		return row -> accept( row ) && other.accept( row );
	}
}
