/*
 * Scanner content that keeps a feature code and a default-view flag, which starts true. copyTo
 * copies the content into another container as a new BondScannerPane built from this content and
 * that feature code. Copying is allowed only when the cloned settings' getPopupMenu is true:
 * copyTo does nothing otherwise, and getCopySettings reports the same answer.
 */
package scanner;

import belvalio.ContentCopySettings;
import belvalio.ScannerContent;

import trader.tab.ActivatableContainer;
import trader.tab.PlacementStrategy;
import trader.tab.Tab;

public class InstrumentContent extends ScannerContent {
	private String m_featureCode;
	private boolean m_defaultView = true;

	public boolean isDefaultView() {
		return m_defaultView;
	}

	public void setFeatureCode(String featureCode) {
		this.m_featureCode = featureCode;
	}

	public void setDefaultView(boolean defaultView) {
		this.m_defaultView = defaultView;
	}

	/** Opens or folds the scanner's settings panel. */
	public void setExpanded(boolean expanded) {
		setPanelExpanded(expanded);
	}

	@Override
	public void copyTo(int index, ActivatableContainer container) {
		if(!canCopy())
			return;
		BondScannerPane content = new BondScannerPane(this, true, m_featureCode);
		container.add(content, getTitle(), PlacementStrategy.DEFAULT);
	}

	@Override
	public void attachTab(Tab t) {
		// Any other kind of tab is dropped here and never reaches the superclass.
		if(!(t instanceof ContentVisitor) && !(t instanceof BondScannerPane))
			return;
		super.attachTab(t);
	}

	@Override
	public ContentCopySettings getCopySettings() {
		return ContentCopySettings.create(getCopySource(), canCopy());
	}

	private boolean canCopy() {
		return getSettings().cloneContent().getPopupMenu();
	}
}
