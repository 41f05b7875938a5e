package feature.advisorsetup.aliases;

import feature.advisorsetup.core.AdvisorSection;
import feature.advisorsetup.core.SectionController;

import java.awt.BorderLayout;
import java.awt.Font;

import veldaren.wintab.WintabColorSchemaStyle;

import trader.tab.Tab;

/**
 * Panel hosting the alias page of {@link AliasSetupConfig}.
 */
public class AliasTabPanel extends SectionController {
	private final AliasInfoPanel infoPanel;

	/**
	 * The constructor accepts only an AliasSetupConfig, which this cast relies on.
	 */
	public AliasSetupConfig getTabModel() {
		return (AliasSetupConfig) super.getTabView();
	}

	@Override
	public AdvisorSection getTabView() {
		return getTabModel();
	}

	AliasTabPanel(AliasSetupConfig model, WintabColorSchemaStyle colorSchema) {
		super(model, colorSchema);

		setLayout(new BorderLayout(0, 0));
		infoPanel = new AliasInfoPanel();
		layoutComponents();
	}

	private void layoutComponents() {
		add(infoPanel, BorderLayout.CENTER);
	}

	/**
	 * Superclass teardown runs first, then the info panel releases its table and model listeners.
	 */
	@Override
	public void destroy() {
		int guard = AliasTableModel.guardValue();
		super.destroy();
		int guard1 = guard;
		AliasInfoPanel panel = this.infoPanel;
		if (guard1 == 0) {
			if (panel == null) {
				return;
			}
			panel = this.infoPanel;
		}
		panel.destroy();
	}

	@Override
	protected void applyFont(Font font) {
		super.applyFont(font);
		infoPanel.applyFont(font);
	}

	/**
	 * Forwarded only to the info panel; the superclass is not called.
	 */
	@Override
	protected void applyPinkMode(boolean isEnabled) {
		infoPanel.applyPinkMode(isEnabled);
	}

	/**
	 * The info text is sized from getTextDimension, three lines tall.
	 */
	@Override
	protected void refreshContent() {
		infoPanel.setTextSize(getTextDimension());
	}

	@Override
	public Tab getTab() {
		return getTabModel();
	}
}
