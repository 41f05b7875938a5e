package jcolumn;

import norrivio.DateTimeAttribute;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.util.function.Function;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jclient.Order;
import jclient.TableRow;
import jtable.basic.CellContext;
import jtable.basic.TextRenderer;
import jtable.basic.TextRenderer.IconRenderer;

import veldaren.JTSDateCellEditor;

import iserver.LicenseCheck;

import feature.date.TimeZoneHelper;
import feature.font.FontRegistry;
import feature.messages.MessageFormatter;

import jutils.CalendarDate;
import jutils.DateFormatter2;
import jutils.StringUtils;

import trader.common.Icons;

/**
 * abstract column that represents a date time and can show an icon
 * next to the displayed value
 */
public abstract class DateTimeColumn extends AttributeColumn<DateTimeAttribute> 
{
	/**
	 * One renderer is shared by every date column; iconSize also reads its font.
	 */
	private static final TextRenderer.IconRenderer iconRenderer = new TextRenderer.IconRenderer();
	
	/**
	 * return the attribute on which this column depends on
	 */
	@Override
	public DateTimeAttribute getAttribute() {
		return super.getAttribute();
	}

	public DateTimeColumn(DateTimeAttribute node, ColumnSpec spec) {
		super(node, spec);
		// An OptionComboTable for this column is queued through runLater only when the license
		// check is not active.
		if (!LicenseCheck.getInstance().isActive()) {
        	StringUtils.runLater(new OptionComboTable(this));
        }
	}
	
	/** The row's date of the column's attribute; null for a row without an order or date. */
	protected CalendarDate getValue2(TableRow row) {
		final Order order = row == null ? null : row.getOrder();
		return order == null ? null : order.getAttributes().getDate(getAttribute().getClass());
	}

	/** Whether the row has a date in this column. */
	public boolean hasValue(TableRow row) {
		return getValue2(row) != null;
	}

	@Override
	public void updateTextField(CellContext b, Object object, Component rendererComponent, boolean selected) 
	{
		// The cell editor must be a JTSDateCellEditor, and the row must have a non-null order,
		// because neither is checked here.
		final JTSDateCellEditor l_mixed = (JTSDateCellEditor) cellEditor;
		final Order order = ((TableRow) object).getOrder();

		final CalendarDate date = order.getAttributes().getDate(super.getAttribute().getClass());
		// With an icon, the date is formatted for the order and the panel uses the order's time
		// zone and time. Without one, the plain display string is used and the order is cleared.
		if (hasIcon()) {
			applyWithOrder(l_mixed, order, date);
			return;
		}
		
		applyWithoutOrder(l_mixed, date);
	}

	private void applyWithOrder(JTSDateCellEditor cellEditor, Order l_order, CalendarDate date) {
		applyFormatted(cellEditor, date, given -> DateTimeColumn.formatDateFor(l_order, given));
		cellEditor.datePanel().setOrder(l_order);
		cellEditor.datePanel().setZoneEnabled(true);
		cellEditor.datePanel().setTimeEnabled(true);
	}
	
	
	private void applyWithoutOrder(JTSDateCellEditor cellEditor, CalendarDate date) {
		applyFormatted(cellEditor, date, DateTimeColumn::formatDate);
		cellEditor.datePanel().setOrder((Order) null);
		cellEditor.datePanel().setZoneEnabled(false);
		cellEditor.datePanel().setTimeEnabled(false);
	}
	
	
	/**
	 * A null date clears the text and the date together, so the panel never holds one without the
	 * other.
	 */
	private void applyFormatted(JTSDateCellEditor mixed, CalendarDate dat, Function<CalendarDate, String> formatter) {
		if (dat != null)
		{
			mixed.datePanel().setText(formatter.apply(dat));
			mixed.datePanel().setDate(dat);
		}
		else
		{
			mixed.datePanel().setText((String) null);
			mixed.datePanel().setDate((CalendarDate) null);
		}
	}

	@Override
	public TableCellRenderer getRendererFor(CellContext b)
	{	
		return iconRenderer;
	}
	
	/**
	 * sets the icon for this column depending on whether the attribute
	 * shows one
	 */
	@Override
	public void renderValue(CellContext b, Object value, Component rendererComponent, boolean isLastColumn, boolean selected)
	{
		super.renderValue(b, value, rendererComponent, isLastColumn, selected);

		JLabel label = (JLabel) rendererComponent;
		
		if (hasIcon()) {
			Image gtcImage = Icons.DATE_ICON.getImage();
			// The icon is scaled to iconSize(), the same size the tooltip hit test uses; keep the
			// two in step.
			label.setIcon(new ImageIcon(feature.svg.SvgImageRenderer.scale(gtcImage, iconSize())));
		}
		else {
			label.setIcon(null);
		}
	}

	// used to get the size of the icon
	private int iconSize() {
		// 80% of the icon's width, then scaled to the renderer font. A 20 px icon gives 16 before
		// font scaling.
		return FontRegistry.scale( (int)(Icons.DATE_ICON.getIcon().getIconWidth() * 0.8), iconRenderer.font());
	}

	/**
	 * provides the tooltip text for the date cell
	 */
	@Override
	public String getToolTipText(CellContext b, Object obj, MouseEvent event)
	{
		TableRow pe = (TableRow)obj;
		Order order = pe.getOrder();

		if (Order.isNull(order)) {
			return null;
		}

		// when the mouse is over the icon the tooltip comes from the date panel
		if (GoodTillDateColumn.hasExpireDate(obj) &&
			jtable.basic.IconHitTest.isOverIcon(event, iconSize())) {
			// The pointer can be over the icon area while this column shows no icon; then there is
			// no tooltip.
			if (!hasIcon()) {
				return null;
			}
			return MessageFormatter.format(((JTSDateCellEditor) cellEditor).datePanel());
		}

		// The tooltip has two lines, the date and a time zone: the order's zone when the icon is
		// shown, the default zone otherwise. There is no tooltip when no date is set.
		CalendarDate cal = order.getAttributes().getDate(getAttribute().getClass());
		if (cal != null)
		{
			if (hasIcon())
			{
				// if icon displayed show the date for the order and its time zone
				String formatted = DateFormatter2.format(cal, order);
				return "<html>"+formatted+"<br>"+TimeZoneHelper.describeFor(order) + "</html>";
			}
			else
			{
				// if no icon displayed show the plain date
				String formatted = cal.toDisplayString();
				return "<html>"+formatted+"<br>"+TimeZoneHelper.describe()+"</html>";
			}
		}
		return null;
	}

	/** 
	 * indicates if this column has an icon or not
	 */
	protected boolean hasIcon() {
		return getAttribute().showsIcon();
	}	
	
	private static String formatDate(CalendarDate dat) {		
			return dat.toDisplayString();
	}

	private static String formatDateFor(Order l_order, CalendarDate dat) {
		return DateFormatter2.format(dat, l_order);
	}
}
