/*
 * Builds the quote zone: three value labels in a labels card and a permission-buttons card,
 * swapped in one CardLayout, all driven by a WintabQuoteModel over the given contract source. The
 * constructor installs the labels, assembles the cards, colours the panels from the contract's
 * instrument state, then registers on the model and on the session's order-entry modes, and
 * destroy removes those registrations. Model events arrive as PricingLoader objects through the
 * static handleEvent bridge and decide whether to hide the panel, recolour it, clear icons or
 * schedule the permissions card after a 300 delay. A static int-array guard, created when the
 * class loads if absent, selects which branch many methods take.
 */
package veldaren.wintab.quotezone;

import feature.company.fundamentals.logic.FirstLabelLogic;
import feature.company.fundamentals.logic.SecondLabelLogic;
import feature.company.fundamentals.logic.ThirdLabelLogic;
import feature.font.FontType;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JPanel;

import app.marketdata.MarketDataType;

import jclient.TopView;
import jclient.LabelTextSync;
import jclient.Contract2;
import jclient.ClientContext;
import jclient.InstrumentState;
import jclient.orderentrymode.OrderEntryMode2;
import jclient.record.KeepAlivePreference;

import veldaren.plaf.PanelDecorator;
import veldaren.wintab.ContractSource;
import veldaren.wintab.WintabEventListener;

import jutils.ColorPalette;
import jutils.StringUtils;

import trader.common.ComponentUtils;

import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

public class QuoteZonePanel implements Disposable
{
	protected static ClientContext getSession()
	{
		return ClientContext.getInstance();
	}
	/**
	 * Card names for the CardLayout; ShowPermissionsTask passes the same literal, so the two must
	 * stay equal.
	 */
	private final static String VIEW_PERMISSIONS_CARD = "view_permissions";
	private final static String VIEW_LABELS_CARD = "view_labels";
	private final WintabQuoteModel model;
	/**
	 * Holds the labels in order first, second, third; the install loop and clearIcons walk this
	 * list.
	 */
	private final List<PercentLookupImpl> buttons = new ArrayList<>();
	private final PercentLookupImpl firstButton;
	private final PercentLookupImpl secondButton;
	private final PercentLookupImpl thirdButton;
	private final Checks permissionButtons;
	private final KeepAlivePreference keepAlivePreference;
	private final JPanel labelsPanel;
	private final JPanel buttonsPanel;
	private final QuoteCardPanel cardPanel;
	/**
	 * Last visibility asked for through setPanelVisible; showCard reapplies it so that switching
	 * cards does not unhide a hidden panel.
	 */
	private boolean visible = true;
	private final FontType fontType;
	/**
	 * PromoAction is added to the model and PositionEntry to the session's order-entry modes;
	 * destroy removes both.
	 */
	private WintabEventListener eventListener = new PromoAction(this);
	private final OrderEntryMode2 accessListener = new PositionEntry(this);

	public Component getCardPanel()
	{
		return cardPanel;
	}

	/** The component showing the quote zone. */
	public Component getComponent()
	{
		return getCardPanel();
	}

	/** The component a contract field wraps: the quote zone's own component. */
	public Component getContractComponent()
	{
		return getComponent();
	}

	public Component getPanel()
	{
		return getCardPanel();
	}

	/**
	 * Creates the guard when the class first loads, unless one is already set.
	 */
	static
	{
		final int[] g = getGuard();
		if (g == null)
			setGuard(new int[1]);
	}

	public QuoteZonePanel(final ContractSource source, final KeepAlivePreference keepAlivePreference, final FontType fontType)
	{
		this(source, keepAlivePreference, fontType, false);
	}

	@SuppressWarnings("deprecation")
	public QuoteZonePanel(final ContractSource source, final KeepAlivePreference keepAlivePreference, final FontType fontType, boolean showSummary)
	{
		// The guard is read once, so this constructor uses the value current at its start
		// throughout.
		final int[] g = getGuard();
		this.model = new WintabQuoteModel(source, keepAlivePreference);
		this.fontType = fontType;

		this.firstButton = new PortfolioObserver(this, model, new FirstLabelLogic(), null);
		this.secondButton = new AbsoluteChangeLabel(this, model, new SecondLabelLogic());
		// The second and third labels start with white text, the same colour clearIcons later sets
		// on all three.
		secondButton.setForeground(Color.WHITE);
		this.thirdButton = new ClearingHandler(this, model, new ThirdLabelLogic());
		thirdButton.setForeground(Color.WHITE);

		this.keepAlivePreference = keepAlivePreference;

		permissionButtons = new Checks(model, keepAlivePreference);

		buttonsPanel = ComponentUtils.createFlowPanel(2);
		buttonsPanel.add(Box.createHorizontalStrut(3));
		buttonsPanel.add(secondButton);
		buttonsPanel.add(Box.createHorizontalStrut(6));
		buttonsPanel.add(thirdButton);
		buttonsPanel.add(Box.createHorizontalStrut(5));
		labelsPanel = ComponentUtils.createFlowPanel(2);

		labelsPanel.add(firstButton);
		labelsPanel.add(Box.createHorizontalStrut(3));
		labelsPanel.add(buttonsPanel);

		buttons.add(firstButton);
		buttons.add(secondButton);
		buttons.add(thirdButton);

		// Installs each label in list order; without the guard the loop stops after the first
		// label.
		final Iterator<PercentLookupImpl> iterator = buttons.iterator();
		while (iterator.hasNext())
		{
			iterator.next().install();
			if (g == null)
				break;
			if (g != null)
				continue;
			StringUtils.log(StringUtils.currentTrace());
		}

		// The labels card is added first, so CardLayout shows it until showCard switches to the
		// permissions card.
		cardPanel = new QuoteCardPanel(new PercentLookupImpl[] { firstButton, secondButton, thirdButton });
		cardPanel.setOpaque(false);
		cardPanel.setLayout(new CardLayout());
		cardPanel.add(labelsPanel, VIEW_LABELS_CARD);
		cardPanel.add(permissionButtons, VIEW_PERMISSIONS_CARD);

		// These run only after the panels exist, because they set the panels' backgrounds and may
		// schedule the permissions card.
		updateBackground();
		updateLabelBackground();
		getKeepAlivePreference();
		if (g != null)
			model.addListener(eventListener);
		// With showSummary and a contract that is set, the zone tracks the contract's underlying
		// instead of the contract itself.
		if (g != null && showSummary && !Contract2.isUnset(source.getContract()))
		{
			model.changeContract(source.getContract().getUnderlying());
		}
		else
		{
			model.changeContract(source.getContract());
		}
		getSession().getOrderEntryModes().addListener(accessListener);

	}

	@Override
	public void destroy()
	{
		// The model listener is removed before the model is destroyed, and then the order-entry
		// listener goes.
		model.removeListener(eventListener);
		model.destroy();
		getSession().getOrderEntryModes().removeListener(accessListener);
	}

	@SuppressWarnings("deprecation")
	public void setPanelVisible(final boolean v)
	{
		// The flag is kept so that later showCard calls respect it.
		visible = v;
		cardPanel.setVisible(v);
	}

	private void handleEvent(final PricingLoader event)
	{
		final int[] g = getGuard();
		// TYPE_SWITCH maps the event type's ordinal to a case from 1 to 4, and any other value
		// does nothing. With the guard, case 1 hides the panel and runs case 2, which stops after
		// recolouring, and case 3 stops after scheduling the permissions card; without the guard
		// every case runs on into the next.
		switch (MouseHandler.TYPE_SWITCH[event.getType().ordinal()])
		{
			case 1:
				cardPanel.setVisible(false);
				// falls through to refresh the view
			case 2:
				getKeepAlivePreference();
				updateBackground();
				if (g != null)
					break;
			case 3:
				scheduleShowPermissions(model.getContract());
				if (g != null)
					break;
			case 4:
				// With a contract present, icons are cleared either way, but a refresh is
				// scheduled only when the state has TOP market data and the permissions card is
				// showing; with no contract, or no guard, a refresh is always scheduled.
				if (g != null && !Contract2.isNull(model.getContract()))
				{
					if (!model.getContract().getRecords().getState(keepAlivePreference).hasMarketData(MarketDataType.TOP))
					{
						this.clearIcons();
					}
					else
					{
						if (permissionButtons.isShowing())
							scheduleRefresh();
						this.clearIcons();
					}
				}
				else
				{
					scheduleRefresh();
					this.clearIcons();
				}
				updateBackground();
				break;
			default:
			break;
		}
	}
	
	protected Color getBackgroundColor()
	{
		return PanelDecorator.getPanelBackground();
	}

	private Color getHighlightColor()
	{
		return PanelDecorator.getPanelHighlight();
	}

	private Font getTextFont()
	{
		return feature.font.FontSupport.getFont(fontType);
	}

	/**
	 * Gives each label white text. With the guard its text is refreshed, and LabelTextSync is
	 * applied while order-entry modes are enabled for the resolved contract; otherwise the icon is
	 * removed. Without the guard only the first label is touched and its icon cleared.
	 */
	private void clearIcons()
	{
		final int[] g = getGuard();
		final Iterator<PercentLookupImpl> iterator = buttons.iterator();
		while (iterator.hasNext())
		{
			final PercentLookupImpl button = iterator.next();
			button.setForeground(Color.WHITE);
			if (g != null)
			{
				button.updateText();
				if (getSession().getOrderEntryModes().isEnabled(model.resolveContract()))
				{
					LabelTextSync.apply(button);
					if (g == null)
						button.setIcon(null);
				}
				else
				{
					button.setIcon(null);
				}
			}
			else
			{
				button.setIcon(null);
			}
			if (g == null)
				break;
		}
	}

	/**
	 * Starts from the default background and uses the permission colour only when the resolved
	 * contract's state is active and, with the guard, also has TOP market data; a null contract
	 * keeps the default.
	 */
	private void updateBackground()
	{
		final int[] g = getGuard();
		labelsPanel.setBackground(getBackgroundColor());
		final Contract2 contract = model.resolveContract();
		if (g != null)
		{
			if (Contract2.isNull(contract))
				return;
		}
		final InstrumentState view = contract.getRecords().getState(keepAlivePreference);
		boolean isColorFilled = view.isActive();
		if (g != null)
		{
			if (!isColorFilled)
				return;
			isColorFilled = view.hasMarketData(MarketDataType.TOP);
		}
		if (isColorFilled)
			labelsPanel.setBackground(ColorPalette.toPanelColor(ComponentUtils.getPermissionColor()));
	}

	private void updateLabelBackground()
	{
		final Contract2 contract = model.resolveContract();
		final int[] g = getGuard();
		// The flag first means the contract is null. With the guard it becomes
		// active-with-TOP-data, and a null contract ends as false and gets the default colour;
		// without the guard, a null contract leaves the background as it was.
		boolean isColorFilled = Contract2.isNull(contract);
		if (g != null)
		{
			if (!isColorFilled)
			{
				final InstrumentState state = contract.getRecords().getState(keepAlivePreference);
				isColorFilled = state.isActive() && state.hasMarketData(MarketDataType.TOP);
				if (isColorFilled)
				{
					buttonsPanel.setBackground(ColorPalette.toPanelColor(ComponentUtils.getPermissionColor()));
				}
			}
			else
			{
				isColorFilled = false;
			}
		}
		if (!isColorFilled)
			buttonsPanel.setBackground(getBackgroundColor());
	}

	/**
	 * With the guard, a null contract is inaccessible, an entitled and unlocked state is
	 * accessible, and otherwise readiness decides; without it, entitlement alone decides.
	 */
	private boolean isAccessible(final Contract2 contract)
	{
		final int[] g = getGuard();
		if (g != null)
		{
			if (Contract2.isNull(contract))
				return false;
		}
		final InstrumentState view = contract.getRecords().getState(keepAlivePreference);
		final boolean entitled = view.isEntitled();
		if (g == null)
			return entitled;
		if (entitled && !view.isLocked())
			return true;
		return view.isReady();
	}

	private void scheduleShowPermissions(final Contract2 contract)
	{
		// The cast gives a delay of 300; ShowPermissionsTask checks accessibility again when it
		// runs.
		DelayedTask.schedule((int)300L, new ShowPermissionsTask(this, contract));
	}

	private void scheduleRefresh()
	{
		// SummaryModel is scheduled with the same 300 delay as the permissions task.
		DelayedTask.schedule((int)300L, new SummaryModel(this));
	}

	@SuppressWarnings("deprecation")
	private void showCard(final String type)
	{
		// The stored visibility is reapplied before the switch.
		cardPanel.setVisible(visible);
		((CardLayout)cardPanel.getLayout()).show(cardPanel, type);
	}

	/**
	 * Decides whether to schedule the permissions card. With the guard, a null contract does
	 * nothing; a regular or frozen top view or an active state, while the permission model has no
	 * buttons, recolours and schedules a refresh instead; otherwise accessibility decides. Without
	 * the guard a regular top view alone decides.
	 */
	private void getKeepAlivePreference()
	{
		final int[] g = getGuard();
		final Contract2 contract = model.getContract();
		if (g != null)
		{
			if (Contract2.isNull(contract))
				return;
		}
		final InstrumentState view = contract.getRecords().getState(keepAlivePreference);
		boolean show = view.hasTopView(TopView.REGULAR);
		if (g != null)
		{
			show = show || view.hasTopView(TopView.FROZEN) || view.isActive();
			if (show && !permissionButtons.getPermissionModel().hasButtons())
			{
				this.updateBackground();
				scheduleRefresh();
				return;
			}
			show = isAccessible(contract);
		}
		if (show)
		{
			scheduleShowPermissions(contract);
		}
	}

	/**
	 * Fires the contract event again and restarts the model's trigger, while the contract stays
	 * the same.
	 */
	public void refresh()
	{
		model.notifyContractChanged();
	}

	/**
	 * These static bridges give the package's helper classes access to private members; for
	 * example ShowPermissionsTask reaches isAccessible and showCard through them.
	 */
	static void handleEvent(final QuoteZonePanel panel, final PricingLoader event)
	{
		panel.handleEvent(event);
	}

	static void clearIcons(final QuoteZonePanel panel)
	{
		panel.clearIcons();
	}

	static Font getTextFont(final QuoteZonePanel panel)
	{
		return panel.getTextFont();
	}

	static JPanel getButtonsPanel(final QuoteZonePanel panel)
	{
		return panel.buttonsPanel;
	}

	static void updateLabelBackground(final QuoteZonePanel panel)
	{
		panel.updateLabelBackground();
	}

	static boolean isAccessible(final QuoteZonePanel panel, final Contract2 contract)
	{
		return panel.isAccessible(contract);
	}

	static void showCard(final QuoteZonePanel panel, final String type)
	{
		panel.showCard(type);
	}

	static WintabQuoteModel getModel(final QuoteZonePanel panel)
	{
		return panel.model;
	}

	static KeepAlivePreference getPreference(final QuoteZonePanel panel)
	{
		return panel.keepAlivePreference;
	}

	static Color getHighlightColor(final QuoteZonePanel panel)
	{
		return panel.getHighlightColor();
	}

	/**
	 * Replaces the guard read by every class in this package; WintabQuoteModel's constructor sets
	 * a new two-element array when StringUtils reports it has not started.
	 */
	public static void setGuard(final int[] value)
	{
		QuoteZonePanel.guard = value;
	}

	public static int[] getGuard()
	{
		return guard;
	}

	private static int[] guard;
}
