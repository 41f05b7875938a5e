/*
 * Tree event listener for a config tree node that accepts an event only when its root is not a
 * ConfigurationPlugin.
 */
package feature.configure.plugins.custom;

import feature.configure.ContractStatusColumn;
import feature.configure.plugins.generic.ConfigTreeNode;
import feature.configure.plugins.generic.TreeEventListener;

class RootNodeFilter extends TreeEventListener{
	final PluginHost host;
	
	RootNodeFilter(PluginHost host,ConfigTreeNode treeNode){
		super(treeNode);
		this.host = host;
	}
	
	@Override
	public boolean accepts(ContractStatusColumn evt) {
		return !(evt.getRoot() instanceof ConfigurationPlugin);
	}
}
