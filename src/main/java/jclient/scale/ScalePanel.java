/*
 * Builds the scale trader's table view: a JTable over a private ScaleTableModel, with grouped
 * column headers and custom renderers, inside a black-backed scroll pane. Orders arrive through
 * onOrder and go straight into the model, and resetModel clears it. Renderers reach the model
 * through the static getModel accessor so they can tell summary rows apart.
 */
package jclient.scale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import jclient.Order;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

import ji18n.Language;

import veldaren.ColorProvider;
import veldaren.ColumnHeader;

import trader.common.Icons;
import trader.common.tag.Tags;

public class ScalePanel extends JPanel {
	private final ScaleTableModel model = new ScaleTableModel();

	public ScalePanel() {
		super(new BorderLayout());
		JTable table = new JTable(this.model);
		// Both configure steps read the table's column model, so they must run after the table is
		// built over the model, and the model must supply a column 1 for the progress renderer.
		configureHeader(table);
		configureRenderers(table);

		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.getViewport().setBackground(Color.black);
		scrollPane.setPreferredSize(new Dimension(200, 100));
		add(scrollPane, "Center");
	}

	/**
	 * One renderer handles the Object, Integer and Double column classes. Column 1 is overridden
	 * with the progress bar, so the model must return a ScaleProgress there to draw a bar.
	 */
	private void configureRenderers(JTable table) {
		Layout layout = LayoutKeys.SCALE_TRADER
				.getLayout();
		ScaleCellRenderer scaleRenderer = new ScaleCellRenderer(this,
				layout);
		table.setDefaultRenderer(Object.class, scaleRenderer);
		table.setDefaultRenderer(Integer.class, scaleRenderer);
		table.setDefaultRenderer(Double.class, scaleRenderer);
		table.getColumnModel().getColumn(1)
				.setCellRenderer(new ScaleProgressRenderer());
	}

	private void configureHeader(JTable table) {
		ColumnHeader header = new ScaleColumnHeader(this, table
				.getColumnModel());
		ColorProvider blueHeaders = new ColorProvider(
				Tags.POSITION.getText());
		ColorProvider greenHeaders = new ColorProvider(
				Tags.PRICES.getText());
		ColorProvider orangeHeaders = new ColorProvider(
				Language.get("Current_Order_Prices"));

		// Column 0 and any column past 7 join no group. Columns 1 and 2 go under the position
		// heading, 3 to 5 under prices, and 6 and 7 under current order prices.
		for (int col = 0, numCols = table.getColumnCount(); col < numCols; col++) {
			TableColumn tableColumn = table
					.getColumnModel().getColumn(col);
			switch (col) {
			case 1:
			case 2:
				blueHeaders.addColumn(tableColumn);
				break;
			case 3:
			case 4:
			case 5:
				greenHeaders.addColumn(tableColumn);
				break;
			case 6:
			case 7:
				orangeHeaders.addColumn(tableColumn);
			}

		}

		header.addGroup(blueHeaders);
		header.addGroup(greenHeaders);
		header.addGroup(orangeHeaders);
		// Groups are added in the order blue, green, orange, and this header replaces the table's
		// default one. Only the position group gets a tooltip and the info icon.
		table.setTableHeader(header);
		blueHeaders.setToolTip(Language
				.get("Scale_position_column_tip"));
		blueHeaders.setIcon(Icons.INFO.getIcon());
	}

	public void onOrder(Order order) {
		this.model.addOrder(order);
	}

	public void resetModel() {
		this.model.clear();
	}

	static ScaleTableModel getModel(
			ScalePanel scalePanel) {
		return scalePanel.model;
	}
}
