package feature.exitstrategy.ui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import feature.exitstrategy.ExitStrategyMouseHandler;
import feature.exitstrategy.ExitStrategyPanel;

import jalrotor.def.AccountSpec;

import jclient.Contract2;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;

import veldaren.contract.ContractComboEditor;
import veldaren.contract.QuoteElementSource;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * The view of an Exit Strategy tab: the contract editor on top, with the contracts picked before,
 * and below it the contract and account the strategy is for. A contract picked in the editor goes
 * to the panel's controller; the view follows the controller's changes.
 */
public class ExitStrategyPane extends JPanel implements ExitStrategyMouseHandler, QuoteElementSource, WintabEventListener {

	private static final long serialVersionUID = 1L;

	private final ExitStrategyPanel panel;
	private final ArQuoteElements history = new ArQuoteElements();
	private final ContractComboEditor editor;
	private final JLabel contractLabel = new JLabel();
	private final JLabel accountLabel = new JLabel();

	public ExitStrategyPane(ExitStrategyPanel panel) {
		super(new BorderLayout());
		this.panel = panel;
		Contract2 current = panel.getContent() == null ? null : panel.getContent().getInstrument();
		if (!Contract2.isEmpty(current)) {
			history.add(QuoteElement.create(current));
		}
		editor = new ContractComboEditor(this);
		JPanel details = new JPanel(new BorderLayout());
		details.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		details.add(contractLabel, BorderLayout.NORTH);
		details.add(accountLabel, BorderLayout.SOUTH);
		add(editor, BorderLayout.NORTH);
		add(details, BorderLayout.CENTER);
		panel.getController().addListener(this);
		showContract();
	}

	@Override
	public ContractComboEditor getContractEditor() {
		return editor;
	}

	@Override
	public ArQuoteElements getElements() {
		return history;
	}

	/** The picked contract goes first in the history and to the controller. */
	@Override
	public void addContract(Object editorId, Contract2 contract) {
		if (Contract2.isEmpty(contract)) {
			return;
		}
		history.removeIf(e -> contract.equals(e.getContract()));
		history.add(0, QuoteElement.create(contract));
		panel.getController().setContract(contract);
	}

	@Override
	public void removeElement(QuoteElement element) {
		history.remove(element);
	}

	@Override
	public void onEvent(WintabEvent event) {
		if (event == WintabEvent.EC_CHANGED) {
			SwingUtilities.invokeLater(this::showContract);
		}
	}

	/** Shows the controller's contract and the content's account. */
	private void showContract() {
		Contract2 contract = panel.getController().getContract();
		contractLabel.setText(Contract2.isEmpty(contract) ? "" : contract.getDescription());
		AccountSpec account = panel.getContent() == null ? null : panel.getContent().getAccount();
		accountLabel.setText(account == null ? "" : account.getAccountId());
		if (!Contract2.isEmpty(contract)) {
			editor.setContract(contract);
		}
	}

	/** Gives the editor and the details the font. */
	public void applyFont(Font font) {
		setFont(font);
		editor.setFont(font);
		contractLabel.setFont(font);
		accountLabel.setFont(font);
		revalidate();
		repaint();
	}
}
