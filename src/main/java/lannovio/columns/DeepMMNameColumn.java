package lannovio.columns;

import java.awt.event.MouseEvent;

import lannovio.BookEntry;

import norveza.columns.TooltipProvider;
import norveza.columns.TooltipColumn;

import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.Layout;

import jtable.basic.CellContext;

import trader.common.tag.Tags;

public class DeepMMNameColumn extends DeepColumn implements TooltipColumn {
	/**
	 * Transient, so Java serialization does not write it; it is assigned only in the constructor.
	 */
	private transient TooltipProvider tooltipProvider;

	@Override
	public Object getValue(OrderRow row) {
		return getLabel(row);
	}

	@Override
	public String getLabel(Object object) {
		// With a non-zero mode, objects that are not BookEntry get no label; in mode 0 the
		// cast is unchecked.
		if (DeepColumn.getColumnMode() != 0)
			if (!(object instanceof BookEntry))
				return null;
		BookEntry handler = (BookEntry) object;
		return handler.getName();
	}

	/**
	 * With a non-zero mode, a BookEntry is enabled only if its own isActive() is true. In
	 * mode 0 any BookEntry counts as enabled. Other objects are never enabled.
	 */
	@Override
	public boolean isEnabledFor(Object object) {
		int fallbackValue = DeepColumn.getFallbackValue();
		boolean isHandler = object instanceof BookEntry;
		if (fallbackValue == 0) {
			if (isHandler)
				return ((BookEntry) object).isActive();
			isHandler = false;
		}
		return isHandler;
	}

	@Override
	public boolean isRequired() {
		return true;
	}

	@Override
	public void initialize(ClientContext clientContext, Layout layout, int n) {
		// The id 530 is always used; n is ignored.
		super.initialize(clientContext, layout, 530);
	}

	@Override
	public String getTooltip(CellContext cellContext, Object object,
			MouseEvent mouseEvent) {
		return tooltipProvider.getTooltipText(this, object, mouseEvent);
	}

	public DeepMMNameColumn() {
		super(530, 1800);
		this.m_alignment = 2;
		this.m_width = 60;
		setTitle(Tags.MM_NAME.getDisplayName());
		setTooltip(Tags.MM_NAME_TIP.getDisplayName());
		this.tooltipProvider = new TooltipProvider();
	}
}
