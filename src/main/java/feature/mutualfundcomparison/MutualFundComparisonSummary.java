package feature.mutualfundcomparison;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jutils.StringUtils;

import talnozo.Fraction;

/**
 * Summary of one fund of the comparison: its title, value and description, the contract it is
 * about, and a status line that stays visible until the fund's contract is shown.
 */
public class MutualFundComparisonSummary extends JPanel
{
	private final MutualFundSource source;
	private final JLabel titleLabel = new JLabel();
	private final JLabel valueLabel = new JLabel();
	private final JLabel descriptionLabel = new JLabel();
	private final JLabel statusComponent = new JLabel();
	private final MutualFundContractView contractView = new MutualFundContractView();
	private String key;

	public MutualFundComparisonSummary(MutualFundSource source)
	{
		super(new BorderLayout());
		this.source = source;
		JPanel labels = new JPanel(new GridLayout(0, 1));
		labels.setOpaque(false);
		labels.add(titleLabel);
		labels.add(contractView);
		labels.add(valueLabel);
		labels.add(descriptionLabel);
		add(labels, BorderLayout.CENTER);
		add(statusComponent, BorderLayout.SOUTH);
		setBackground(MutualFundComparisonPanel.getBackgroundColor());
	}

	/** Shows the fund with the key: the status line is shown until its contract is in place. */
	public void setKey(String key, String status)
	{
		this.key = key;
		statusComponent.setText(status);
		statusComponent.setVisible(true);
		SwingUtilities.invokeLater(new ContentUpdateTask(this));
	}

	public String getKey()
	{
		return key;
	}

	static MutualFundSource getSource(MutualFundComparisonSummary summary)
	{
		return summary.source;
	}

	static String getKey(MutualFundComparisonSummary summary)
	{
		return summary.key;
	}

	static JComponent getStatusComponent(MutualFundComparisonSummary summary)
	{
		return summary.statusComponent;
	}

	static MutualFundContractView getContractView(MutualFundComparisonSummary summary)
	{
		return summary.contractView;
	}

	static JLabel getTitleLabel(MutualFundComparisonSummary summary)
	{
		return summary.titleLabel;
	}

	static JLabel getValueLabel(MutualFundComparisonSummary summary)
	{
		return summary.valueLabel;
	}

	static JLabel getDescriptionLabel(MutualFundComparisonSummary summary)
	{
		return summary.descriptionLabel;
	}

	/** Lays the summary out again for the texts just set. */
	static void refresh(MutualFundComparisonSummary summary)
	{
		summary.revalidate();
		summary.repaint();
	}

	/** Shows the fund's value; an unknown value leaves the label empty. */
	static void applyInfo(MutualFundComparisonSummary summary, Fraction value)
	{
		summary.valueLabel.setText(value == null || !value.hasValue() ? "" : StringUtils.format(value.toDouble()));
		refresh(summary);
	}
}
