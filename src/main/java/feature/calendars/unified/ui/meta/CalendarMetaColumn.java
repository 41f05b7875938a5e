/*
 * A sortable, non-editable table column that shows one meta field of a calendar event for each
 * row. The constructor fixes the event type, field, view mode and width, and outside headless runs
 * it builds a CalendarCellRenderer that carries the small info icon. renderCell fills that
 * renderer with the row's display text, subtext, font and an icon looked up from the row's icon
 * key. Tooltips and clicks then ask the renderer whether the mouse is over that icon. A static
 * unified/legacy flag, set to unified when the class loads, chooses the branch taken here and in
 * the other classes of this package.
 */
package feature.calendars.unified.ui.meta;

import feature.calendars.content.CalendarContent;
import feature.calendars.shared.lib.CalendarIconKey;
import feature.calendars.shared.meta.CalendarMetaEvent;
import feature.calendars.shared.meta.CalendarMetaField;
import feature.calendars.ui.CalendarCellRenderer;
import feature.calendars.unified.CalendarEventUtils;
import feature.font.FontType;
import feature.selector.SelectorKind;
import feature.selector.menu.MenuSupport;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;

import jtable.basic.NonEditableColumn;

import veldaren.MouseEventUtils;
import veldaren.wintab.grid.WintabViewMode;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import twslaunch.trader.common.IconSource;

public class CalendarMetaColumn<T extends CalendarMetaRow> extends NonEditableColumn<T, CalendarMetaTableModel<T>> {
	public static final Logger LOG = LogManager.getLogger(CalendarMetaColumn.class);
	
	private static final int DEFAULT_WIDTH = 80;
	private static final String DIAMOND_KEY = "diamond";
	
	/**
	 * Set on cells whose row has no icon key. It is replaced with a new InfoIconSpacer each time a
	 * row that has a key is rendered, and stays null until the first such row.
	 */
	private Icon m_spacerIcon;
	private CalendarCellRenderer m_renderer;
	private final CalendarMetaField m_metaData;
	private CalendarMetaEvent m_eventType;
	private int m_width;
	private boolean m_startFromSpace;
	
	private final WintabViewMode m_viewMode;
	private Icon m_tooltipIconSample;
	private String m_title;
	
	/**
	 * One flag shared by every column and read across the package; isLegacyMode returns its
	 * negation.
	 */
	private static boolean unifiedMode;
	static {
		setUnifiedMode(true);
	}
	
	protected CalendarMetaEvent getEventType() {
		return m_eventType;
	}
	
	public WintabViewMode getViewMode() {
		return m_viewMode;
	}
	
	public CalendarMetaField getMetaData() {
		return m_metaData;
	}
	
	@Override
	public void setStartFromSpace(boolean startFromSpace) {
		m_startFromSpace = startFromSpace;
	}
	
	/** Puts a gap before the cell texts, as after a right-aligned column. */
	public void setLeftGap(boolean leftGap) {
		setStartFromSpace(leftGap);
	}

	public static ClientContext getClientInstance() {
		return ClientContext.getInstance();
	}
	
	public static CalendarContent getCalendarConfig() {
		return getClientInstance().getCalendarService().getConfig();
	}

	public CalendarMetaColumn(CalendarMetaEvent eventType, CalendarMetaField metaData, WintabViewMode viewMode) {
		super();
		if(!isLegacyMode()) {
			m_eventType = eventType;
			if(!StringUtils.isHeadless()) {
				m_renderer = new CalendarCellRenderer(getInfoIcon(), false);
				if(isLegacyMode()) {
					m_renderer = null;
				}
			} else {
				m_renderer = null;
			}			
		} else {
			m_renderer = null;
		}
		m_metaData = metaData;
		// In unified mode a width of zero or less falls back to DEFAULT_WIDTH. For example, a
		// result of 0 gives 80, while a result of 120 is kept.
		int width = CalendarEventUtils.getColumnWidth(m_metaData, m_eventType, viewMode);
		if(!isLegacyMode()) {
			width = width > 0 ? CalendarEventUtils.getColumnWidth(m_metaData, m_eventType, viewMode) : DEFAULT_WIDTH;
		}
		m_width = width;
		m_viewMode = viewMode;
	}

	@Override
	public boolean isSortable() {
		return true;
	}

	@Override
	public int getAlignment() {
		return CalendarEventUtils.getAlignment(m_metaData);
	}

	@Override
	public int getWidth() {
		return m_width;
	}
	
	@Override
	public String getHeaderText() {
		// In unified mode the title is computed from the field name on the first call and cached
		// in m_title after that.
		return !isLegacyMode() ? m_title != null ? m_title : (m_title = CalendarEventUtils.getTitle(m_metaData.getName())) : m_title;
	}
	
	@Override
	public TableCellRenderer getCellRenderer(CalendarMetaTableModel<T> model) {
		return m_renderer;
	}

	@Override
	public void renderCell(CalendarMetaTableModel<T> model, T row, Component renderer, boolean isSelected, boolean hasFocus) {
		// In unified mode, marker rows are left untouched, and a renderer of any other class is
		// logged and skipped, because the cast below needs a CalendarCellRenderer.
		boolean legacyMode = isLegacyMode();
		if(!legacyMode) {
			if(row instanceof CalendarMetaMarker) {
				return;
			}
			if(!(renderer instanceof CalendarCellRenderer)) {
				LOG.warn("CalendarMetaColumn: invalid renderer {}", renderer);
				return;
			}
		} else if(!(row instanceof CalendarMetaMarker)) {
			LOG.warn("CalendarMetaColumn: invalid renderer {}", renderer);
			return;
		}
		CalendarCellRenderer cellRenderer = (CalendarCellRenderer) renderer;
		String text = row.getDisplayText(m_eventType, m_metaData);
		cellRenderer.setSubtext(row.getValue(m_metaData));
		cellRenderer.setHorizontalAlignment(getAlignment());
		// In unified mode the leading gap is added only to non-empty text, so blank cells stay
		// blank.
		if(m_startFromSpace && (legacyMode || StringUtils.isNotEmpty(text))) {
			text = " " + text;
		}
		cellRenderer.setText(text);	
		cellRenderer.setFont(ComponentUtils.deriveFont(FontType.UNIFIED_CALENDAR.font(), -2));
		CalendarIconKey key = row.getIconKey(m_metaData);
		if(key != null) {
			int textPosition = getAlignment();
			// In unified mode the text goes on the side opposite the cell alignment: a
			// LEFT-aligned cell places its text right of the icon, and any other alignment places
			// it left.
			if(!legacyMode) {
				textPosition = textPosition == SwingConstants.LEFT ? SwingConstants.RIGHT : SwingConstants.LEFT;
			}
		    cellRenderer.setHorizontalTextPosition(textPosition);
			cellRenderer.setIcon(CalendarEventUtils.getIcon(key));
			m_spacerIcon = new InfoIconSpacer(this);
			if(legacyMode) {
				cellRenderer.setIcon(m_spacerIcon);
			}
		} else {
			// The icon is set on every path because the renderer component is reused from cell to
			// cell; skipping this would leave the previous row's icon showing.
			cellRenderer.setIcon(m_spacerIcon);
		}
		styleComponent(cellRenderer, getViewMode());
		if(legacyMode) {
			LOG.warn("CalendarMetaColumn: invalid renderer {}", renderer);
		}
	}
	
	private Icon getInfoIcon() {
		// In unified mode the icon is read from the UIManager entry "icon.smallInfo" through
		// IconSource on first use and cached in m_tooltipIconSample.
		return !isLegacyMode() ? m_tooltipIconSample != null ? m_tooltipIconSample : (m_tooltipIconSample = ((IconSource)UIManager.get("icon.smallInfo")).getIcon()) : m_tooltipIconSample;
	}
	
	public Object getCellValue(T row) {
		return row.getDisplayText(m_eventType, m_metaData);
	}
	
	protected void styleComponent(Component component, WintabViewMode viewMode) {
		CalendarEventUtils.styleComponent(component, viewMode);
	}
	
	@Override
	public String getTooltipText(CalendarMetaTableModel<T> model, T row, MouseEvent event) {
		String tooltipText = null;
		boolean unifiedMode = isUnifiedMode();
		// In unified mode, hovering the icon returns the row's click text. Otherwise the key's
		// tooltip is shown only when the click count is 1 or isOnIconFor(event, false) holds, and
		// null is returned when the row has no icon key.
		boolean onIcon = m_renderer.isOnIcon(event);
		if(unifiedMode) {
			if(onIcon) {
				return row.getClickText();
			}
			if(event.getClickCount() != 1 && !m_renderer.isOnIconFor(event, false)) {
				return tooltipText;
			}
		} else if(!onIcon) {
			return tooltipText;
		}
		CalendarIconKey key = row.getIconKey(m_metaData);
		if(unifiedMode && key == null) {
			return tooltipText;
		}
		tooltipText = key.getTooltip();
		return tooltipText;
	}

	@Override
	public void handleClick(CalendarMetaTableModel<T> model, T row, MouseEvent event) {
		// Consuming the event stops further handling of a click that lands on the icon. The flag
		// comes from hasValue, which is true when the row's display text is empty.
		if(m_renderer.isOnIconFor(event, hasValue(row))) {
			MouseEventUtils.consume(event);
		}
	}
	
	private boolean hasValue(T row) {
		return StringUtils.isEmpty(row.getDisplayText(m_eventType, m_metaData));
	}
	
	/**
	 * In unified mode the action runs only when the feature is permitted; otherwise an upgrade
	 * offer is shown, wrapping the action in a PromoAction. In legacy mode nothing happens.
	 */
	protected void runIfPermitted(SelectorKind feature, Window window, Runnable action) {
		if(isUnifiedMode()) {
			if(getClientInstance().getPermissions().isAllowed(feature)) {
				action.run();
			} else {
				MenuSupport.showUpgradeOffer(window, new PromoAction(this, feature, action), feature.getName());
			}			
		}
	}
	
	/**
	 * Returns null until getInfoIcon has cached the icon for this column.
	 */
	static Icon getColumnInfoIcon(CalendarMetaColumn column) {
		return column.m_tooltipIconSample;
	}

	public static void setUnifiedMode(boolean unifiedMode) {
		CalendarMetaColumn.unifiedMode = unifiedMode;
	}

	public static boolean isUnifiedMode() {
		return unifiedMode;
	}
	
	public static boolean isLegacyMode() {
		return !isUnifiedMode();
	}
}
