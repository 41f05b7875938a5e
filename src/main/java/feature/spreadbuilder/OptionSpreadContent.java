/*
 * Tab content for the spread builder. It wraps an option chain content that is created lazily and
 * holds flags for the hidden sidecar, the PDF lab and readiness. Activation and copy settings go
 * through the SpreadBuilderLauncher tool of the session. Clearing and validity both pass through
 * to the chain content.
 */
package feature.spreadbuilder;

import feature.optionchain.OptionChainContent;

import java.util.List;

import jclient.Contract2;

import belvalio.ContentCopySettings;

import veldaren.wintab.WintabECContextContent;

import trader.tab.ActivatableContainer;

public class OptionSpreadContent extends WintabECContextContent {
	
	private OptionChainContent m_chainContent;
	private boolean m_hideSidecar;
	private boolean m_optionPDFLab;
	private transient boolean ready;
	
	public boolean isHideSidecar() {
		return m_hideSidecar;
	}
 
	@Override
	public boolean isOptionPDFLab() {
		return m_optionPDFLab;
	}
	
	/**
	 * True if either flag is set, and when it is true isValid returns false.
	 */
	public boolean isPdfLabActive() {
		return m_hideSidecar || m_optionPDFLab;
	}
	
	@Override
	public boolean isPersistent() {
		return true;
	}

	@Override
	public boolean isReady() {
		return ready;
	}
	
	public void setHideSidecar(boolean m_hideSidecar) {
		this.m_hideSidecar = m_hideSidecar;
	}

	public void setOptionPDFLab(boolean m_optionPDFLab) {
		this.m_optionPDFLab = m_optionPDFLab;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public OptionChainContent getChainContent() {
		// Created on first access, so this getter never returns null unless setChainContent stored
		// a null.
		if (m_chainContent == null) {
			m_chainContent = new OptionChainContent();
		}
		return m_chainContent;
	}

	public void setChainContent(OptionChainContent chainContent) {
		this.m_chainContent = chainContent;
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
	}
	
	@Override
	public void activate(int iPosition, ActivatableContainer container) {
		// The launcher opens this content inside the given container; the position argument is not
		// used.
		session().getTool(feature.spreadbuilder.ui.SpreadBuilderLauncher.class).openInTab(container, this);
	}

	@Override
	public void clear() {
		getChainContent().clear();
		super.clear();
	}
	
	@Override
	public boolean isValid() {
		// Short-circuits: an active PDF lab makes the content invalid before the super and chain
		// checks run.
		return !isPdfLabActive() && super.isValid() && getChainContent().isValid();
	}
	
	public void setChainItems(List<Contract2> chainItems) {
		// Replaces the chain's underlying pairs with pairs derived from the given contracts.
		getChainContent().setUnderlyingPairsFromContracts(chainItems);
	}

	@Override
	public ContentCopySettings getCopySettings() {
		return ContentCopySettings.create(session().getTool(feature.spreadbuilder.ui.SpreadBuilderLauncher.class), true);
	}
}
