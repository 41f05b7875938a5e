/*
 * Shows a dialog with a table of per-account quantities, one row per account plus a total row
 * built by RowFactory, with a label under it for the DLV per contract value and a Close button.
 * The constructor builds the layout and fills the first rows. DialogManager then calls update and
 * showDialog to reuse the same instance. The static enabled flag on AccountRow decides whether the
 * dialog is packed and centred, and update can flip that flag when StringUtils reports a marker.
 */
package jcolumn.quantity.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ji18n.Language;

import jcolumn.quantity.AccountQuantities;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;
import jtable.basic.NonEditableColumn;
import jtable.basic.RowCollection;
import jtable.basic.TableView;

import veldaren.BaseDialog;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.workspace.predefined.MonitorConfiguration;

public class AccountInfoDialog extends BaseDialog
{
	/**
	 * Array order is the on-screen column order: account, position, DLV, NLV, percent. One static
	 * array serves every dialog instance.
	 */
	private static final NonEditableColumn[] COLUMNS = new NonEditableColumn[] {
			AccountColumn.INSTANCE,
		PositionColumn.INSTANCE,
			DLVColumn.INSTANCE,
		NLVColumn.INSTANCE,
			PercentColumn.INSTANCE };

	private final CellContext<AccountRow> model;
	private final TableView<AccountRow> table;
	private final JLabel dlvLabel;
	private final JButton closeButton;

	public AccountInfoDialog(AccountQuantities quantity, double dlv, JFrame parent)
	{
		super(parent, Language.get("FA_Account_info"), false);

		// Read once here, so a later change to the flag does not affect how this instance was
		// sized.
		boolean disabled = AccountRow.isDisabled();
		
		closeButton = new JButton(Language.get("Close"));

		// Hiding rather than disposing keeps the instance alive, so DialogManager can refill it
		// through update and show it again.
		setDefaultCloseOperation(HIDE_ON_CLOSE);

		ColumnLayout2 columnLayout = new ColumnLayout2();
		// The same layout feeds both the model and the column model, so the cell values and the
		// columns line up.
		columnLayout.addColumns(COLUMNS);

		model = new AccountQuantitiesModel(this, columnLayout, quantity);
		table = new TableView<AccountRow>(model, columnLayout.toColumnModel());
		
		JScrollPane scroller = new JScrollPane(table);

		JPanel controlsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		controlsPanel.add(closeButton);
		
		closeButton.addActionListener(new CloseListener(this));

		JPanel dlvPanel = ComponentUtils.createPanel(2);
		dlvLabel = new JLabel();

		dlvPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 10));

		dlvPanel.add(new JLabel(new Tag("DLV_per_contract").withSuffix(":")));
		dlvPanel.add(ComponentUtils.createSpacer());
		dlvPanel.add(dlvLabel);

		dlvLabel.setText(StringUtils.formatNumber(dlv));

		JPanel frameContent = new JPanel(new BorderLayout());
		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.add(scroller, BorderLayout.CENTER);
		topPanel.add(dlvPanel, BorderLayout.SOUTH);
		frameContent.add(topPanel, BorderLayout.CENTER);
		frameContent.add(controlsPanel, BorderLayout.SOUTH);

		getContentPane().add(frameContent);
		// Only with the flag on is the window packed and centred; the monitor lookup needs a
		// parent, so without one the height is not clamped.
		if (!disabled)
		{
			if (parent != null)
			{
				// keep the dialog no taller than the monitor of the parent frame
				Rectangle screenBounds = MonitorConfiguration.getInstance().findMonitor(parent.getBounds()).getScreenBounds();

				Dimension preferredSize = this.getPreferredSize();
				// Example: a preferred size of 600x900 on a monitor 768 pixels tall becomes
				// 600x768; the width is kept.
				if (preferredSize.height > screenBounds.height)
				{
					Dimension fittingSize = new Dimension(preferredSize.width, screenBounds.height);
					this.setPreferredSize(fittingSize);
				}

				// pack must follow the height clamp so that it lays out against the clamped
				// preferred size.
				pack();
				StringUtils.centerWindow(this);
			}
			else
			{
				pack();
				StringUtils.centerWindow(this);
			}
		}
		
		// With the flag off, the dialog is not packed here and only the current marker is applied.
		if (disabled)
		{
			StringUtils.applyMarker(StringUtils.currentMarker());
		}
	}

	public void hideDialog()
	{
		setVisible(false);
	}

	public void showDialog()
	{
		setVisible(true);
	}

	public void update(AccountQuantities quantity, double dlv)
	{
		RowCollection<AccountRow> model = RowFactory.buildRows(quantity);

		boolean enabled = AccountRow.isEnabled();
		// Clearing before adding replaces the rows; without it, rows from every update would pile
		// up.
		this.model.clearRows();
		this.model.addRows(model.getUnmodifiableRows());

		dlvLabel.setText(StringUtils.formatNumber(dlv));

		// With the flag on, a dialog that is already showing keeps its current size and only a
		// hidden one is re-packed; with the flag off it is packed on every update.
		if (enabled)
		{
			if (!this.isVisible())
				this.pack();
		}
		else
		{
			this.pack();
		}

		if (StringUtils.hasMarker())
		{
			// enabled was read before the rows were rebuilt, so this toggles the shared flag for
			// the next call.
			AccountRow.setEnabled(!enabled);
		}
	}
}
