/*
 * Content processor that builds an FxController for each FX content it receives. The controller
 * gets null as its first argument, the held container and that content.
 */
package trader.tab;

import feature.fx.FxController;

import belvalio.FxContent;
import belvalio.IFXContentProcessor;

class FxContentLoader implements IFXContentProcessor {
	final ActivatableContainer frame2;
	final TabFrameFactory factory;

	FxContentLoader(TabFrameFactory factory, ActivatableContainer frame2) {
		this.factory = factory;
		this.frame2 = frame2;
	}

	@Override
	public void process(FxContent fxContent) {
		new FxController(null, frame2, fxContent);
	}
}
