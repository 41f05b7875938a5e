/*
 * Window visitor that calls Utils.reportError for each visited window whose tag is not in the
 * given set of tab-frame tags. The message names that window.
 */
package trader.tab;

import java.util.HashSet;

import jclient.Window2;

import jutils.Utils;

import trader.common.WindowVisitor;

class IllegalConfigurationChecker implements WindowVisitor {
	final HashSet allTabFrames;
	final TabFrameFactory factory;

	IllegalConfigurationChecker(TabFrameFactory factory, HashSet hashSet)
	{
		this.factory = factory;
		this.allTabFrames = hashSet;
	}

	@Override
	public void visit(Window2 frame) {
		if (!allTabFrames.contains(frame.windowTag())) {
			Utils.reportError(
					"Tab Frame Factory contains an illegal configuration: "
							+ frame);
		}
	}

}
