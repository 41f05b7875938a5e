package feature.exitstrategy.ui;

import feature.quotedetails.model.ScanResult;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.InstrumentState;

import jutils.StringUtils;

import trader.common.tag.Tag;

/**
 * Row of the exit strategy order entry that shows what the order would realize: its title, the
 * profit or loss amount, the same as a percentage of cost, and the probability of reaching the
 * price. A value that is missing shows "-".
 */
public class ValueDisplay extends JPanel {
	private static final String MISSING = "-";

	private final JLabel title = new JLabel();
	private final JLabel amount = new JLabel(MISSING);
	private final JLabel percent = new JLabel(MISSING);
	private final JLabel probability = new JLabel(MISSING);

	public ValueDisplay(Tag tag) {
		super(new FlowLayout(FlowLayout.LEFT, 4, 0));
		setOpaque(false);
		title.setText(tag.getText() + ":");
		add(title);
		add(amount);
		add(percent);
		add(probability);
	}

	/** Shows the amount and the percentage; null shows "-". */
	public void setValues(ScanResult amountValue, ScanResult percentValue) {
		amount.setText(textOf(amountValue));
		percent.setText(percentValue == null ? MISSING : "(" + textOf(percentValue) + ")");
	}

	/** Shows the probability, a fraction from 0 to 1, as a percentage; an invalid value shows "-". */
	public void setProbability(double value) {
		if (!StringUtils.isValid(value) || Double.isNaN(value)) {
			probability.setText(MISSING);
			return;
		}
		probability.setText(InstrumentState.formatNumber(value * 100.0) + "%");
	}

	private static String textOf(ScanResult value) {
		if (value == null || StringUtils.isEmpty(value.getLabel())) {
			return MISSING;
		}
		return value.getLabel();
	}
}
