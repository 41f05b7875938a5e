/*
 * Hosts two event calendar panes in one daily-lineup tab and shares config, font type and context
 * key with them. The constructor casts both panes and then builds the visible panel once. With the
 * webapp calendar flag on, that panel is only the primary pane's view; otherwise it is a
 * DualDateHeader showing both views. View-mode changes and teardown are passed on to the pieces
 * that need them.
 */
package feature.calendars.unified;

import feature.calendars.webapp.CalendarWebappView;
import feature.font.FontType;

import javax.swing.JPanel;

import veldaren.wintab.AbstractWintabView;
import veldaren.wintab.NullWintabView;
import veldaren.wintab.PercentLookupImpl;
import veldaren.wintab.WintabTab;
import veldaren.wintab.WintabTabType;
import veldaren.wintab.grid.WintabViewMode;

import trader.common.ContextKey;
import trader.common.Icons;
import trader.configuration.data.TraderConfig;

public class DualCalendarPane extends AbstractWintabView{
	@Override public FontType getFontType() {
		return FontType.DAILY_LINEUP;
	}

	
	@Override public TraderConfig getTraderConfig() {
		return getDesktopRegistry().getSession().getConfigManager().getCurrentConfig().getDailyLineupConfig();
	}

	@Override public ContextKey getContextKey() {
        return Icons.DAILY_LINEUP;
	}

	private final EventCalendarPane primary;
	private final EventCalendarPane secondary;

	public EventCalendarPane getPrimary() {
		return primary;
	}

	public EventCalendarPane getSecondary() {
		return secondary;
	}

	private final JPanel panel2;
	private final WintabTabType gridLayout = new NullWintabView();
	


	@Override public WintabTabType getViewModel() {
		return gridLayout;
	}
	
	/**
	 * Both arguments must be EventCalendarPane instances or the casts throw; primary and secondary
	 * must be assigned before buildPanel reads their views.
	 */
	DualCalendarPane(PercentLookupImpl desktopRegistry, AbstractWintabView p1, AbstractWintabView p2) {
		super(desktopRegistry);

		this.primary = (EventCalendarPane) p1;
		this.secondary = (EventCalendarPane) p2;
		this.panel2 = buildPanel();
		setView(this.panel2);
	}

	/**
	 * The flag is read only here, so the kind of panel stays fixed for the pane's life.
	 */
	private JPanel buildPanel()
    {
        if (getDesktopRegistry().getFeatureFlags().isWebappCalendarEnabled())
        {
            // Webapp uses a single panel
            return primary.getView();
        }

        return new DualDateHeader(primary.getView(), secondary.getView());
    }
	
    @Override
    public void destroy() {
        // Header listeners are removed only on the first destroy; a webapp panel, which is the
        // primary view itself, is destroyed before the base teardown.
        if(!isDestroyed() && panel2 instanceof DualDateHeader) {
            ((DualDateHeader)panel2).removeListeners();
        } 
        else if(panel2 instanceof CalendarWebappView) {
            ((CalendarWebappView)panel2).destroy();
        }

        super.destroy();
    }

    @Override
    public void setViewMode(WintabViewMode viewMode) {
        primary.setViewMode(viewMode);
        secondary.setViewMode(viewMode);
    }
}
