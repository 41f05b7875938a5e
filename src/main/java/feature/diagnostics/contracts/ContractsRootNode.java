/*
 * Rebuilds the contracts tree from the registry's entries. It maps each entry's conid to a symbol,
 * sorts the entries with ContractComparator using that map, and then adds one ContractNode per
 * entry. toString takes its label from Tags.CONTRACTS.
 */
package feature.diagnostics.contracts;

import feature.diagnostics.DiagnosticNode2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeNode;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Contracts root
 */
class ContractsRootNode extends DiagnosticNode2<ContractNode>
{

	ContractsRootNode(TreeNode node)
	{
		super(node);
	}

	public void populate()
	{
		childNodes.clear();

		String[] labels = ContractsPanel.getLabels();
		List<ContractUtils> contracts = ClientContext.getInstance().getContractRegistry()
			.getContractEntries();
		final Map<Integer, String> descriptions = new HashMap<Integer, String>();
		boolean sort = true;
		for (Iterator<ContractUtils> nodes=contracts.iterator();
			nodes.hasNext();
		)
		{
			ContractUtils node=nodes.next();
			Contract2 details=node.getContract();
			// Non-null labels from ContractsPanel break out on the first entry, which leaves the
			// map empty and skips the sort.
			if(labels!=null)
			{
				sort=false;
				break;
			}
			// An entry without its own contract falls back to its primary contract; if both are
			// null the map stores "???", so the comparator still finds a value for that conid.
			details=(labels==null)?(details == null ? node.getPrimaryContract()
				: details):details;
			descriptions.put(node.getConid(), labels==null?(details == null ? "???"
				: details.getSymbol()):details.getSymbol());
		}
		if(sort)Collections.sort(contracts, new ContractComparator(this, descriptions));
		for (int i = 0; i < contracts.size(); i++)
		{
			ContractUtils contract = contracts.get(i);
			ContractNode node = new ContractNode(this, contract);
			childNodes.add(node);
			// With labels set, only the first entry gets a node.
			if(labels!=null)break;
		}
			
		// When isValid is false, a three-element labels array is stored, so later populate calls
		// take the labels branches.
		if(!StringUtils.isValid())ContractsPanel.setLabels(new String[3]);
	}

	@Override
	public String toString()
	{
		return Tags.CONTRACTS.getText();
	}

}
