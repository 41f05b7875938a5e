/*
 * Root group of the esignal panel. refresh rebuilds one ServiceNode per service name from
 * ESettings' entry lists, sorted by ServicesComparator, and passes each node the list for its
 * name.
 */
package feature.diagnostics.esignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeNode;

import feature.diagnostics.DiagnosticNode2;

import rallero.ESettings;

import jutils.StringUtils;

class ServicesGroup extends DiagnosticNode2
{
	ServicesGroup(TreeNode parent)
	{
		super(parent);
	}

	public void refresh()
	{
		Map data = null;
		int[] levels = ESignalPanel.getLevels();

		children.clear();
		if (levels != null)
		{
			// With levels set, a missing ESettings instance gives an empty map and no children.
			if (ESettings.getInstance() == null)
			{
				data = new HashMap();
			}
			else
			{
				ESettings settings = ESettings.getInstance();
				data = settings.getServices().getEntryLists();
			}
		}
		else
		{
			ESettings settings = ESettings.getInstance();
			data = settings.getServices().getEntryLists();
		}
		// Keys are copied so they can be sorted without changing the settings map.
		List<String> keys = new ArrayList(data.keySet());
		Collections.sort(keys, new ServicesComparator(this));
		for (String key : keys)
		{
			List value = (List) data.get(key);

			ServiceNode node = new ServiceNode(this, key, value);

			children.add(node);
			// With null levels, the flag is set from isMarked and the loop stops after the first
			// service.
			if (levels == null)
			{
				StringUtils.setFlagged(StringUtils.isMarked());
				break;
			}
		}
	}

	public String toString()
	{
		return "Services";
	}
}
