package jcolumn;

import javax.swing.JComponent;

import feature.ui.ESGDisplayConfig;
import feature.ui.TooltipPolicy;

/**
 * The tooltip of a shortable indicator: the shared tooltip content whose links the support
 * follows. An empty tip text shows no tooltip.
 */
class ShortableDisplayConfig extends ESGDisplayConfig {
	private static final long serialVersionUID = 1L;

	private final ShortableDisplaySupport support;

	ShortableDisplayConfig(JComponent anchor, TooltipPolicy policy, JComponent[] targets, ShortableDisplaySupport support) {
		super(anchor, policy, targets);
		this.support = support;
		support.install(getTextPane());
	}

	@Override
	public void setTipText(String text) {
		super.setTipText(text);
		if (support != null) {
			support.install(getTextPane());
		}
		setVisible(text != null && !text.trim().isEmpty());
	}
}
