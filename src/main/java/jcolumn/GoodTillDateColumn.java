/*
 * Date and time column for an order's good-till (expiry) date, with a date picker icon, a date
 * editor and a tooltip showing the formatted date and the time zone. extractValue formats the
 * order's good-till date for the model. updateTextField loads that date and the order into the
 * JTSDateCellEditor's date panel. onSetValue checks an edited value with the order's
 * validateExpiry and sets the expire date time holder attribute from the result. initialize
 * schedules createEditor through StringUtils.invokeLater, except in release mode with an active
 * license, and the methods that cast cellEditor rely on it having been assigned.
 */
package jcolumn;

import feature.date.TimeZoneHelper;
import feature.font.FontRegistry;
import feature.messages.MessageFormatter;

import iserver.LicenseCheck;

import norrivio.attribs.holder.ExpireDateTimeHolder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jclient.Order;
import jclient.OrderRow;
import jclient.ClientContext;

import syvivio.TraderApi;

import jtable.basic.CellContext;
import jtable.basic.TextRenderer;

import veldaren.JTSDateCellEditor;

import jutils.CalendarDate;
import jutils.DateFormatter2;
import jutils.StringUtils;

import trader.common.Icons;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.permticket.flowline.FlowLineColumn;
import trader.permticket.flowline.IFlowLineOrderColumn.FlowLineDecoration;

public class GoodTillDateColumn extends OrderColumn implements FlowLineColumn {
    /**
     * One icon renderer shared by every instance; getIconSize reads its font.
     */
    private final static TextRenderer.IconRenderer iconRenderer = new TextRenderer.IconRenderer();
    /**
     * Shared by all instances and returned by getDefaultStyle.
     */
    private static final AwayConnectionListener defaultFilter = new ExpiryCellStyle();

	@Override
	public AwayConnectionListener getDefaultStyle() {
		return defaultFilter;
	}

    GoodTillDateColumn() {
        super(6382, ColumnType.DATE_TIME);
		setAlignment(2);
        setForeground2(Color.black);
        setBackground(Color.white);
    }

    @Override
	public void updateTextField(final CellContext context, final Object data, final Component component, final boolean isSelected) {
		boolean t = Column.isDebugMode(); 
		JTSDateCellEditor editor = (JTSDateCellEditor)this.cellEditor;
		Order order = ((OrderRow)data).getOrder();
        
        // Outside debug mode the panel is loaded from the order: a set expiry fills both the text
        // and the date, an unset one clears both, and then time, zone and the expire mode are
        // enabled.
        if (!t) {
            if (order != null) {
                CalendarDate expire = order.getGoodTilDate().getDate();
                if (expire != null) {
                    String formatted = DateFormatter2.formatDisplay(expire, order);
                    editor.datePanel().setText(formatted);
                    editor.datePanel().setDate(expire);
                } else {
                    editor.datePanel().setText((String) null);
                    editor.datePanel().setDate((CalendarDate) null);
                }
                editor.datePanel().setOrder(order);
            }

            editor.datePanel().setTimeEnabled(true);
            editor.datePanel().setZoneEnabled(true);
            editor.datePanel().setMode(Tags.EXPIRE_DATE_TIME);
        }
	}
	
	@Override
	public TableCellRenderer getRendererFor(final CellContext context) {
		return iconRenderer;
    }
	
	@Override
    public void prepareRenderer(final CellContext context, final Object data, final Component component, final boolean hasFocus, final boolean isSelected) {
        super.prepareRenderer(context, data, component, hasFocus, isSelected);
        boolean t = Column.isReleaseMode();
		JLabel label = (JLabel)component;
		
        // The scaled picker icon remains only in release mode; in other modes execution falls
        // through and the icon is cleared again.
        if (GoodTillDateColumn.hasExpireDate(data)) {
			Image icon = Icons.DATE_PICKER.getImage();
            icon = feature.svg.SvgImageRenderer.scale(icon, getIconSize());
            label.setIcon(new ImageIcon(icon));
            if (t) {
                return;
            }
        }
		
        label.setIcon(null);
	}
	
	private int getIconSize() {
		// The icon size is 80% of the picker icon's width; for example, a 20-pixel icon gives 16
		// before FontRegistry scales it to the renderer's font.
		return FontRegistry.scaledSize((int)(Icons.DATE_PICKER.getIcon().getIconWidth() * .8), iconRenderer.font());
	}
	
	@Override
	public String getToolTipText(final CellContext context, final Object data, final MouseEvent event) {
        boolean t = Column.isDebugMode();
        final Order order = ((OrderRow)data).getOrder();
        if (Order.isEmpty(order)) {
           return null;
        }

		String toolTipText = super.getToolTipText(context, data, event);
		boolean onIcon = GoodTillDateColumn.hasExpireDate(data);
		// Outside debug mode the date panel tooltip is shown only while the pointer is over the
		// icon area, and it is returned at once.
		if (!t) {
			onIcon = onIcon && jtable.basic.IconHitTest.isOverIcon(event, getIconSize());
		}
		if (onIcon) {
			toolTipText = MessageFormatter.formatDatePanel(((JTSDateCellEditor)this.cellEditor).datePanel());
			if (!t) {
				return toolTipText;
			}
		}

        // Otherwise the tooltip is HTML with the formatted expiry and, on a second line, the
        // order's time zone name; outside debug mode an unset expiry keeps the superclass tooltip.
        CalendarDate expire = order.getGoodTilDate().getDate();
        if (!t && expire == null) {
            return toolTipText;
        }
        
        String formatted = DateFormatter2.formatDisplay(expire, order);
        return "<html>" + formatted + "<br>" + TimeZoneHelper.getZoneName(order) + "</html>";
    }

	@Override
	public void initialize(ClientContext clientContext, Layout layout, int position) {
        super.initialize(clientContext, layout, 6382);
		boolean t = Column.isReleaseMode();
		setHeaderText(Tags.GOOD_TILL_DATE.getText());
		// In release mode with an active license, initialize returns before scheduling the editor
		// creation.
		if (t) {
			setIdentifier(Tags.GOOD_TILL_DATE_TIP.getText());
			if (LicenseCheck.getInstance().isActive()) {
				return;
			}
		}
		StringUtils.invokeLater((Runnable) this::createEditor);
	}
	
	@Override
	public int getWidth() {
		return 180;
	}
	
	@Override
	public Object extractValue(final OrderRow row) {   // the model value
		boolean t = Column.isReleaseMode();
		// Order.orEmpty lets rows without an order through; in release mode an unset date gives
		// null instead of a formatted value.
		Order order = Order.orEmpty(row.getOrder());
		CalendarDate exp = order.getGoodTilDate().getDate();
		if (t) {
			if (exp == null) {
				return null;
			}
		}
		return DateFormatter2.formatValue(exp, order);
	}
	
	@Override
    public void onSetValue(final CellContext context, final Object data, final Object value) {
		boolean t = Column.isDebugMode();
		OrderRow row = (OrderRow)data;
		boolean accepted = acceptsValue(value, row);
			
		// In debug mode only rejected values have an effect, marking the attribute unset.
		if (t) {
			if (!accepted) {
				setAttributeValue(row, ExpireDateTimeHolder.INSTANCE, Tags.EXPIRE_DATE_UNSET.getText());
			}
			return;
		}
		if (!accepted) {
			return;
		}
		// Accepted values are parsed and validated: a result of -1 with empty text sets the
		// attribute to the expire-date-time text, 0 sets it to the unset text, and any other
		// result leaves the attribute unchanged.
		int result = row.getOrder().validateExpiry(parseValue(value));
		if (result == -1) {
			if (StringUtils.isEmpty((String)value)) {
				setAttributeValue(row, ExpireDateTimeHolder.INSTANCE, Tags.EXPIRE_DATE_TIME.getText());
			}
		} else if (result == 0) {
			setAttributeValue(row, ExpireDateTimeHolder.INSTANCE, Tags.EXPIRE_DATE_UNSET.getText());
		}
	}
	
	/** The date typed in the cell; null for empty text or text that is no date and time. */
	private CalendarDate parseValue(final Object value) {
		if (value instanceof CalendarDate) {
			return (CalendarDate) value;
		}
		// A non-date value is converted to trimmed text, so a blank string never reaches
		// parseDateTime.
		String text = value == null ? "" : value.toString().trim();
		return text.isEmpty() ? null : CalendarDate.parseDateTime(text);
	}

	public static boolean hasExpireDate(final Object value) {
		boolean t = Column.isReleaseMode();
		boolean isRow = value instanceof OrderRow;
		// Outside release mode any OrderRow counts; in release mode only a row whose order has
		// type code 54 does.
		if (!t) {
			return isRow;
		}
		if (isRow) {
			Order order = ((OrderRow)value).getOrder();
			if (order != null && order.getTypeCode() == 54) {
				return true;
			}
		}
		return false;
	}
	
	@Override
    public void renderCell(final OrderRow row, final boolean isSelected, final Component component) {
		boolean t = Column.isDebugMode();
        Order order = row.getOrder();
        if (order == null) {
            return;
        }
        // The API is looked up through the global ClientContext instance, while isEditable uses
        // this column's context.
        TraderApi api = ClientContext.getInstance().getTraderApi(order);
            
        int attrId = order.getTypeCode();
        boolean render;
        // Debug mode renders any order with a nonzero type code; otherwise only type code 54
        // orders whose trader API allows modification are rendered.
        if (t) {
            render = attrId != 0;
        } else {
            render = attrId == 54 && api.canModify(false);
        }
        if (render) {
            super.renderCell(row, isSelected, component);
        }
	}

	@Override
	public boolean isEditable(CellContext context, Object data) {
		boolean t = Column.isDebugMode();
		Order order = ((OrderRow)data).getOrder();
		boolean empty = Order.isEmpty(order);
		// In debug mode editability is just whether the order is empty; otherwise it matches
		// renderCell: type code 54 and a trader API that allows modification.
		if (t) {
			return empty;
		}
		if (empty) {
			return false;
		}
		TraderApi api = getContext().getSessionServices().getTraderApiProvider().getTraderApi(order);
		int attrId = order.getTypeCode();
		return attrId == 54 && api.canModify(false);
	}

	@Override
	public Tag getTag() {
		return Tags.GOOD_TILL_DATE;
	}

	@Override
	public boolean isEnabledFor(OrderRow row) {
        return isEnabledForOrder(row);
	}

	@Override
	public FlowLineDecoration getFlowLineDecoration() {
		return FlowLineDecoration.NONE;
	}
	
	private void createEditor() {
		this.cellEditor = JTSDateCellEditor.newDateTimeEditorInstance();
    }

}
