/*
 * Configurable order-creation action for a contract named by conid and exchange, with a
 * description and symbol kept in fields. execute asks the client's contract service for that
 * contract and gives a JournalEditorListener built on this action as the callback. Editing goes
 * through a ContractOrderPanel that getPanel creates once and reuses, checkPanel validates and
 * getText applies to a shared DEFAULT_INSTANCE to produce tooltip text. The static isValidFor and
 * dispatchFor let other classes in the package reach the private price check and hotkey dispatch.
 */
package pelbetec;

import java.awt.Component;

import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ExchangeProtocol;

import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionGroup;

import jutils.StringUtils;

import trader.common.hotkey.HotkeyHandler2;
import trader.common.ValidationException;

import trader.order.OrderActions;

/**
 * Hotkey action (user action) to create orders for a contract
 * given by conid and exchange. 
 */
public class CreateContractOrderAction extends CreateOrderAction {
	/**
	 * Scratch instance that getText fills from the panel, so tooltip text is formatted without
	 * changing this action's own fields.
	 */
	private static final CreateContractOrderAction	DEFAULT_INSTANCE = new CreateContractOrderAction();
	/**
	 * Excluded from Java serialization; created on the first getPanel call and reused afterwards.
	 */
	private transient ContractOrderPanel			panel;
	/**
	 * Stays 0 until setConid is called, and execute requests whatever value is set.
	 */
	private int				m_conid;
	private String			m_exchange;
	private String			m_description;
	private String			m_symbol;

	public CreateContractOrderAction() {
	}

	@Override
	public void setDescription(String description) {
		m_description = description;
	}

	@Override
	public void setExchange(String exchange) {
		m_exchange = exchange;
	}

	@Override
	public void setSymbol(String symbol) {
		m_symbol = symbol;
	}

	public void setConid(int conid) {
		m_conid = conid;
	}

	@Override
	public String getSymbol() {
		return m_symbol;
	}

	@Override
	public String getDescription() {
		return m_description;
	}

	public String getExchange() {
		return m_exchange;
	}

	public int getConid() {
		return m_conid;
	}

	@Override
	protected String getTitle(
			char localizationFlavor,
			SelectionGroup selection) {
		// Appends a space and the description; an unset description is appended by StringBuilder
		// as the text "null".
		return super.getTitle(
				localizationFlavor,
				selection) +
				new StringBuilder()
				.append(" ")
				.append(m_description);
	}

	@Override
	public void execute(
			ClientContext clientContext,
			Component component) {
		// The listener is built from this action and the component; it is the callback the
		// contract service receives for the requested conid and exchange.
		JournalEditorListener journalEditorListener = new JournalEditorListener(
				this,
				component,
				null);

		clientContext.getContractService()
		.requestContract(getConid(),
				getExchange(),
				ExchangeProtocol.DEFAULT,
				journalEditorListener);
	}

	@Override
	public JPanel getPanel(int localizationFlavor) {
		if (panel==null) {
			panel = new ContractOrderPanel(this, null);
		}
		// The flavor is set on every call, so the reused panel always carries the flavor most
		// recently requested.
		panel.setFlavor(localizationFlavor);
		return panel;
	}

	@Override
	public boolean checkPanel(JPanel secondPanel) throws ValidationException {
		// The argument must be the ContractOrderPanel from getPanel; any other JPanel fails the
		// cast with a ClassCastException.
		ContractOrderPanel firstPanel = ((ContractOrderPanel)secondPanel);
		return firstPanel.isValidInput();
	}

	private boolean hasValidPrices(Contract2 contract) {
		// Both the limit and stop prices are derived from the order defaults and the contract. The
		// contract counts as valid only if neither result equals Double.MAX_VALUE.
		double limit = OrderActions.getPrice(
				orderDefaults().getLimitReference(),
				orderDefaults().getLimitOffset(),
				orderDefaults().getLimitOffsetType(),
				orderDefaults().getPriceRule(),
				contract);
		double stopLimit = OrderActions.getPrice(
				orderDefaults().getStopReference(),
				orderDefaults().getStopOffset(),
				orderDefaults().getStopOffsetType(),
				orderDefaults().getPriceRule(),
				contract);

		return
				limit!=Double.MAX_VALUE &&
				stopLimit!=Double.MAX_VALUE;
	}

	private void dispatchHotkey(Contract2 contract, Component component) {
		HotkeyHandler2 hotkeyHandler = getHotkeyHandler(component);
		if (hotkeyHandler!=null) {
			// Builds a one-element selection holding the contract, a null second argument and the
			// component's source. Nothing happens when the component has no hotkey handler.
			HotkeySelection2[] selection = new HotkeySelection2[] {
					new HotkeySelection2(
							contract, 
							null, 
							getSource(component))
			};
			try {
				hotkeyHandler.handleAction(this, selection);
			} catch (ActionException ex) {
				StringUtils.error(ex);
			}
		}
	}

	@Override
	public boolean isEnabled(SelectionGroup group) {
		return group.getContext().canCreateOrders();
	}

	@Override
	public String getFullTooltip() {
		return formatTooltip(getTooltip());
	}

	@Override
	public String getText(JPanel component) throws ValidationException {
		// Needs panel to exist already, so getPanel must have run first. A false result from
		// applying it to DEFAULT_INSTANCE becomes a ValidationException.
		if (!panel.applyTo(DEFAULT_INSTANCE, true)) 
			throw new ValidationException("Intermediate description parcing is failed!");

		return formatTooltip(DEFAULT_INSTANCE.getTooltip());
	}

	static boolean isValidFor(
			CreateContractOrderAction action,
			Contract2 contract) {
		return action.hasValidPrices(contract);
	}

	static void dispatchFor(
			CreateContractOrderAction action,
	Contract2 contract,
	Component component) {
		action.dispatchHotkey(contract, component);
	}

}
