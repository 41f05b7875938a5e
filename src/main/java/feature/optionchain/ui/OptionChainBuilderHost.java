/*
 * Host for chain-builder panels. It adds builder-mode access to OptionChainHost, reading the mode
 * from the facade and forwarding mode changes to the facade when it is a ChainBuilderFacade.
 */
package feature.optionchain.ui;

import feature.chainbuilder.ChainBuilderContext;
import feature.chainbuilder.ChainBuilderFacade;
import feature.chainbuilder.OptionChainBuilderMode;

import feature.optionchain.OptionChainFacade;

import jutils.StringUtils;

class OptionChainBuilderHost extends OptionChainHost implements ChainBuilderContext {

	final OptionChainContext builderOwner;
	
	OptionChainBuilderHost(OptionChainContext chainPanel) {
		super(chainPanel);
		this.builderOwner = chainPanel;
	}

	@Override
	public OptionChainBuilderMode mode() {
		return this.builderOwner.facade().builderMode();
	}

	@Override public void setMode(OptionChainBuilderMode mode) {
		StringUtils[] flags = StartupFlags.flags();
		OptionChainFacade facade = this.builderOwner.facade();
		// With flags null, a facade that is not a ChainBuilderFacade makes setMode a no-op. With
		// flags set, the cast is applied directly.
		if (flags == null) {
			if (!(facade instanceof ChainBuilderFacade))
				return;
			facade = this.builderOwner.facade();
		}

		((ChainBuilderFacade)facade).setMode(mode);
	}
	
}
