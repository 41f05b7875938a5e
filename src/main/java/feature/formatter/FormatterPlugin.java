package feature.formatter;

import feature.configure.plugins.generic.ConfigTreeNode;

/**
 * The display settings node of the formatter feature: the date format settings node, under the
 * name the display node creates it by.
 */
public class FormatterPlugin extends DateFormatsPlugin {

	public FormatterPlugin(ConfigTreeNode parent) {
		super(parent);
	}
}
