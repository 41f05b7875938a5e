/*
 * Holds parsed pattern nodes in order and evaluates every one against a context, producing one
 * string per node.
 */
package feature.pattern;

import java.util.List;

import jutils.StringUtils;

public class CompiledPattern {
	
	private final PatternNode[] nodes;
	
	public CompiledPattern( List<PatternNode> list ) {
		nodes = list.toArray(new PatternNode[list.size()]);
	}
	
	public String[] evaluateAll( PatternContext context ){
		// Slot i holds node i's text, so the output keeps the pattern's left-to-right order.
		String[] strings = new String[nodes.length];
		int i=0;
		while( i<nodes.length ) {
			strings[i] = StringUtils.asString( nodes[i].evaluate(context) );
			i++;
		}
		return strings;
	}
	
}
