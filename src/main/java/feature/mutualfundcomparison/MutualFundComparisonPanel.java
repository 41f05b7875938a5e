package feature.mutualfundcomparison;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The fund comparison: a table of the compared funds and their summary row, under a header that
 * shows each column's title in the comparison's own style.
 */
public class MutualFundComparisonPanel extends JPanel
{
	/**
	 * Read by the comparison classes before each of their checks; set in normal running, where the
	 * checked branches are the ones taken.
	 */
	private static final int[] CHECK_FLAGS = new int[0];

	private final MutualFundComparisonModel comparisonModel;
	private final JTable table;
	private belvalio.MutualFundDlg dialog;

	public MutualFundComparisonPanel(MutualFundComparisonModel model)
	{
		super(new BorderLayout());
		this.comparisonModel = model;
		this.table = new JTable(model);
		this.table.getTableHeader().setUI(new MutualFundComparisonPanel$TableHeaderUI(this, null));
		setBackground(getBackgroundColor());
		add(new JScrollPane(this.table), BorderLayout.CENTER);
	}

	/** The table of the compared funds. */
	public JTable getTable()
	{
		return table;
	}

	/** Shows the text in the label on the event thread, formatted unless it already is. */
	public void showText(JLabel label, String text)
	{
		SwingUtilities.invokeLater(new LabelUpdateTask(this, label, text));
	}

	static int[] getCheckFlags()
	{
		return CHECK_FLAGS;
	}

	/** Background of the comparison and of the labels it fills: the theme's table background. */
	static Color getBackgroundColor()
	{
		Color color = UIManager.getColor("Table.background");
		return color != null ? color : Color.WHITE;
	}

	/** The format the fund ratios are shown with: the ratio precision in the user's locale. */
	static java.text.NumberFormat getFormatContext()
	{
		java.text.NumberFormat format = java.text.NumberFormat.getNumberInstance();
		format.setMinimumFractionDigits(feature.company.ratios.RatioConverter.PRECISION);
		format.setMaximumFractionDigits(feature.company.ratios.RatioConverter.PRECISION);
		return format;
	}

	/** The contract of the fund with the key in the source; null without a source. */
	static jclient.Contract2 resolveContract(MutualFundSource source, String key)
	{
		return source == null ? null : source.resolve(key);
	}

	/** The fund dialog opened from the panel; null until one is. */
	static belvalio.MutualFundDlg getDialog(MutualFundComparisonPanel panel)
	{
		return panel.dialog;
	}

	static void setDialog(MutualFundComparisonPanel panel, belvalio.MutualFundDlg dialog)
	{
		panel.dialog = dialog;
	}

	static MutualFundComparisonModel getComparisonModel(MutualFundComparisonPanel panel)
	{
		return panel.comparisonModel;
	}
}
