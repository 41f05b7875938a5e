/*
 * Asks whether a new sub chart should reuse the current panel's financial instrument, then builds
 * its settings on OK and passes them to ChartWindow.applySettings. The settings are either copied
 * from the current panel or created fresh from the window's configuration. Both paths mark the
 * result as linked.
 */
package com.ib.chart;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import ji18n.Language;

import belvalio.chart.ChartSettingsFactory;
import belvalio.chart.TwsChartSettings;

import jutils.BaseDialog;

class SubChartInstrumentDialog extends BaseDialog {

	private final JCheckBox useCurrentInstrumentBox = new JCheckBox(Language.get("Sub_chart_use_current_financial_instrument"));
	private final JCheckBox hideMessageBox = new JCheckBox(Language.get("Hide_Msg"));
	final ChartWindow chartWindow;

	private SubChartInstrumentDialog(ChartWindow chartWindow) {
		super(chartWindow);
		this.chartWindow = chartWindow;
		setTitle(Language.get("Sub_chart_financial_instrument_selection"));

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(Box.createVerticalStrut(3));
		panel.add(useCurrentInstrumentBox);
		panel.add(hideMessageBox);
		panel.add(Box.createVerticalStrut(3));
		panel.setBorder(BorderFactory.createRaisedBevelBorder());


		// Copying the current instrument is the default choice.
		useCurrentInstrumentBox.setSelected(true);
		hideMessageBox.addActionListener(new HideMessageListener(this, chartWindow));

		setContent((JComponent) panel);
		pack();
		positionDialog();
	}

	/**
	 * The marker argument is not used; it only selects this constructor, which delegates to the
	 * private one.
	 */
	SubChartInstrumentDialog(ChartWindow chartWindow, AccessMarker marker) {
		this(chartWindow);
	}

	@Override
	public boolean onOk() {
		TwsChartSettings newSettings;
		// When the guard flag is set, the checkbox is ignored and fresh settings are always
		// created.
		if (!ChartWindow.isGuardFlag() && useCurrentInstrumentBox.isSelected()) {
			// copy the current panel's settings for the sub chart
			TwsChartSettings origSettings = chartWindow.getCurrentPanel().getSettings();
			newSettings = ChartSettingsFactory.copy(origSettings, chartWindow.chartWinConfig(), 0);

			applyPanelSettings(newSettings);
		} else {
			newSettings = ChartSettingsFactory.create(chartWindow.chartWinConfig());
		}
		newSettings.setLinked(true);
		ChartWindow.applySettings(chartWindow, newSettings);
		return true;
	}

	// links the new settings to the current panel, assigning the panel a link id if it has none
	private void applyPanelSettings(TwsChartSettings newSettings) {
		TwsChartSettings s = chartWindow.getCurrentPanel().getSettings();
		boolean guardClear = ChartWindow.isGuardClear();
		int p = s.getLinkId();
		// Nothing is linked unless guardClear is set. For example, a panel with link id 0 gets a
		// new id k from nextLinkId, and both the panel and the new settings then carry k.
		if (guardClear) {
			if (p == 0) {
				p = ChartWindow.getDefaults(chartWindow).nextLinkId();
				s.setLinkId(p);
			}
			newSettings.setLinkId(p);
			s.setLinked(true);
		}
	}

	static JCheckBox getHideMessageBox(SubChartInstrumentDialog dialog) {
		return dialog.hideMessageBox;
	}
}
