/*
 * Per-window state of an exit strategy tab: the selected instrument, stored as a one-element quote
 * list, plus a transient account and active flag. When it is attached to a container, it hands
 * itself to the ExitStrategyFrame from the frame registry, which builds the panel and tab around
 * it.
 */
package feature.exitstrategy;

import jalrotor.def.AccountSpec;

import java.awt.Window;

import jclient.Contract2;

import belvalio.ContentCopySettings;

import veldaren.wintab.WintabECContextContent;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;
import trader.tab.ActivatableContainer;
import trader.tab.TabHost;

public class ExitStrategyContent extends WintabECContextContent {
	private transient AccountSpec account;
	private transient boolean active;

	private ExitStrategyContent() {
	}

	public ExitStrategyContent(boolean copyable) {
		super(copyable);
	}

	public boolean isActive() {
		return this.active;
	}

	@Override
	public boolean isCopyable() {
		return false;
	}

	public boolean isPinnable() {
		return false;
	}

	/**
	 * With the flag unset, a null or empty quote list yields Contract2.EMPTY and any other list
	 * yields its first element's contract, so a list of two quotes reports only the first.
	 */
	public Contract2 getInstrument() {
		ArQuoteElements arQuoteElements = this.getContract();
		boolean initUninitialized = ExitStrategyFrame.isInitialized();
		Object element = arQuoteElements;
		if (!initUninitialized) {
			if (element == null) {
				return Contract2.EMPTY;
			}
			element = arQuoteElements;
		}

		if (initUninitialized) {
			return ((QuoteElement) element).getContract();
		}

		if (!((ArQuoteElements) element).isEmpty()) {
			element = arQuoteElements.get(0);
			return ((QuoteElement) element).getContract();
		}

		return Contract2.EMPTY;
	}

	/**
	 * With the flag unset, a null stored account falls back to the client context's default
	 * account. The fallback is not stored, so each call asks for the default again.
	 */
	public AccountSpec getAccount() {
		boolean initUninitialized = ExitStrategyFrame.isUninitialized();
		AccountSpec accountSpec = this.account;
		if (initUninitialized) {
			accountSpec = accountSpec != null ? this.account : this.getClientContext().getDefaultAccount();
		}

		return accountSpec;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Empty contracts are ignored and the previous instrument stays. Any other contract replaces
	 * the whole quote list with a single element.
	 */
	public void setInstrument(final Contract2 contract) {
		if (!Contract2.isEmpty(contract)) {
			ArQuoteElements quoteElements = new ArQuoteElements();
			quoteElements.add(QuoteElement.create(contract));
			setContract(quoteElements);
		}

	}

	public void setAccount(AccountSpec accountSpec) {
		this.account = accountSpec;
	}

	private ExitStrategyFrame getSelector() {
		return this.getClientContext().getFrameRegistry().getExitStrategyFrame();
	}

	@Override
	public void attachWindow(int i, ActivatableContainer activatableContainer) {
		// With the flag unset, content with no instrument is not attached at all; otherwise the
		// frame's initWindow builds the panel and tab for this content.
		boolean initUninitialized = ExitStrategyFrame.isUninitialized();
		ExitStrategyContent content = this;
		if (initUninitialized) {
			if (ArQuoteElements.isNullOrEmpty(content.getContract())) {
				return;
			}
			content = this;
		}

		content.getSelector().initWindow(activatableContainer, this);
	}

	@Override
	public ContentCopySettings getCopySettings() {
		// The second argument is true when no window holding an ExitStrategyTab is found under the
		// default tab host.
		Window mainFrame = this.getWindowManager().findWindow(ExitStrategyTab.class, TabHost.DEFAULT_KEY);
		return ContentCopySettings.create(getSelector(), mainFrame == null, true);
	}
}
