package feature.advisorsetup.aliases;

import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import jclient.ClientContext;

import jtable.basic.PageColumnModel;

import veldaren.plaf.ColorTransforms;

import jutils.StringUtils;

import trader.common.tag.Tags;

import twslaunch.trader.common.Disposable;

/**
 * Table of the account aliases held by {@link AliasTableModel}.
 */
public class AliasTable extends PageColumnModel implements Disposable {
	/**
	 * Kept in a field so destroy removes the same instance that was added.
	 */
	private final MouseListener mouseListener = new AliasMouseListener(this);

	public AliasTableModel getAliasModel() {
		return (AliasTableModel) super.getModel();
	}

	/**
	 * Initialises the table over the given model.
	 */
	AliasTable(AliasTableModel model) {
		super(model, null);
		applyColors();
		initColumns();
	}

	private void applyColors() {
		setForeground(ColorTransforms.getColor("MosaicUIColors.foreground"));
		setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
		setSelectionForeground(ColorTransforms.getColor("MosaicUIColors.tableHeaderForeground"));
		setSelectionBackground(ColorTransforms.getColor("MosaicUIColors.background"));
		getTableHeader().setForeground(ColorTransforms.getColor("MosaicUIColors.foreground").darker().darker());
		getTableHeader().setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
	}

	/**
	 * Columns are found by header text, so Tags.ACCOUNT and Tags.ALIAS must match the names
	 * AliasTableModel gives its columns.
	 */
	private void initColumns() {
		addMouseListener(mouseListener);
		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		int guard = AliasTableModel.guardValue();
		createColumns();

		TableColumn columnAccount = columnModel.getColumn(getColumnModel()
				.getColumnIndex(Tags.ACCOUNT.getText()));
		if (guard == 0) {
			if (columnAccount != null) {
				columnAccount.setCellRenderer(new AliasCellRenderer(
						this,
						ColorTransforms.getColor("MosaicUIColors.foreground"),
						ColorTransforms.getColor("MosaicUIColors.background")));
			}
			columnAccount = columnModel.getColumn(getColumnModel()
				.getColumnIndex(Tags.ALIAS.getText()));
		}
		TableColumn columnStatus = columnAccount;
		if (guard == 0) {
			if (columnStatus != null) {
				columnStatus.setCellRenderer(new AliasStatusCellRenderer(
						this,
						ColorTransforms.getColor("MosaicUIColors.foreground"),
						ColorTransforms.getColor("MosaicUIColors.background")));
			}
			putClientProperty("JtsTableUI.shouldRenderSelection", Boolean.TRUE);
		}
	}

	/** Builds one table column per model column, headed by the model's column names. */
	private void createColumns() {
		createDefaultColumnsFromModel();
	}

	/** Tints the table pink while enabled, and restores the normal background otherwise. */
	void goPink(boolean enabled) {
		setBackground(enabled ? java.awt.Color.PINK : ColorTransforms.getColor("MosaicUIColors.background"));
		repaint();
	}

	/**
	 * Handles an event caused by a user click.
	 */
	private void handleMouse(MouseEvent e) {
		int guard = AliasTableModel.guardValue();
		int clicks = e.getClickCount();
		if (guard == 0) {
			if (clicks != 2) {
				return;
			}
			clicks = AliasInfoPanel.shouldShowWarning() ? 1 : 0;
		}
		if (clicks == 0) {
			StringUtils.showMessage(this, Tags.ALIAS_EDIT_WARNING.getText());
		}
	}

	/**
	 * Row height is recomputed on every font change. For example, a 15 px font height, 1 px margin
	 * and 4 px padding give 20 px rows.
	 */
	@Override
	public void setFont(Font font) {
		super.setFont(font);
		setRowHeight(
				getFontMetrics(getFont())
						.getHeight()
						+ getRowMargin()
						+ ClientContext.getInstance().settings().display().tableStyle().rowPadding());
	}

	@Override
	public TableModel getModel() {
		return getAliasModel();
	}

	/**
	 * Removes only the mouse listener; the model is destroyed by AliasInfoPanel.
	 */
	@Override
	public void destroy() {
		removeMouseListener(mouseListener);
	}

	/**
	 * Entry point for AliasMouseListener, since handleMouse is private.
	 */
	static void dispatchMouse(AliasTable table, MouseEvent event) {
		table.handleMouse(event);
	}
}
