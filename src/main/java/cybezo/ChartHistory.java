package cybezo;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.Contract2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import solleza.AbstractHmdsDataClient;
import solleza.xml.Bar;
import solleza.xml.Event;
import solleza.xml.Query;
import solleza.xml.QueryError;
import solleza.xml.QueryId;
import solleza.xml.ResultSet;

import trader.common.data.DataCallback;

/**
 * The price history of a chart tab: it asks the historical data service for the daily bars of
 * the view's contract and draws them in the view as they come. A contract is entered in the
 * tab's symbol field (looked up at the server) or is the one the chart was opened for.
 */
public class ChartHistory extends AbstractHmdsDataClient {

	private static final Logger LOG = LogManager.getLogger(ChartHistory.class);

	/** Listing the typed symbol is looked up on. */
	static final String EXCHANGE = "SMART";
	/** Size and span of the bars asked for: daily bars of the last year. */
	static final String BAR_SIZE = "1 day";
	static final String DURATION = "1 Y";

	/** Numbers the requests of the session's charts. */
	private static final java.util.concurrent.atomic.AtomicInteger REQUESTS = new java.util.concurrent.atomic.AtomicInteger();

	private final ChartTabView view;
	private final JTextField symbolField = new JTextField(8);
	private final JLabel status = new JLabel(" ");
	private final JPanel entry = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
	private volatile Query current;

	public ChartHistory(ChartTabView view) {
		this.view = view;
		entry.add(new JLabel("Symbol"));
		entry.add(symbolField);
		entry.add(status);
		symbolField.addActionListener(e -> showSymbol(symbolField.getText()));
	}

	/** The bar the contract is entered in, for the tab's toolbar. */
	public JPanel getEntry() {
		return entry;
	}

	public JTextField getSymbolField() {
		return symbolField;
	}

	/** What the chart last reported: the request, the bars received or the error. */
	public String getStatusText() {
		return status.getText().trim();
	}

	/** Loads the history of the contract the view shows, when it shows one. */
	public void load() {
		Contract2 contract = view.getContract();
		if (contract != null && !contract.isEmpty() && contract.getConid() > 0) {
			symbolField.setText(contract.getSymbol());
			request(contract);
		}
	}

	/** Looks the symbol up at the server, then shows its contract's history. */
	public void showSymbol(String text) {
		String symbol = text == null ? "" : text.trim().toUpperCase(java.util.Locale.ROOT);
		if (symbol.isEmpty()) {
			return;
		}
		showStatus("Looking up " + symbol);
		ClientContext.getInstance().symbolUtils().lookUpStock(symbol, EXCHANGE, new DataCallback() {
			@Override
			public void onData(Contract2 contract) {
				SwingUtilities.invokeLater(() -> {
					view.setContract(contract);
					request(contract);
				});
			}

			@Override
			public void onError(String message) {
				SwingUtilities.invokeLater(() -> showStatus(message));
			}
		});
	}

	/** Asks for the daily bars of the contract up to now (no end time); the bars of an earlier request are dropped. */
	public void request(Contract2 contract) {
		Query previous = current;
		if (previous != null) {
			solleza.cache.QueryCache.getInstance().unsubscribe(this, previous);
		}
		Query query = new Query();
		query.setRequestId(new QueryId(getName(), String.valueOf(REQUESTS.incrementAndGet()), 0));
		query.setContract(contract);
		query.setContractId(String.valueOf(contract.getConid()));
		query.setSymbol(contract.getSymbol());
		query.setExchange(contract.getExchange());
		query.setCurrency(contract.getCurrency());
		query.setSecType(contract.getSecType());
		query.setDataType("Trades");
		query.setBarSizeLabel(BAR_SIZE);
		query.setStep(DURATION);
		query.setRegularHoursOnly(true);
		current = query;
		view.clear();
		showStatus("Loading " + contract.getSymbol());
		ClientContext.getInstance().sendRequest(query, this);
	}

	@Override
	public void onResult(QueryId queryId, ResultSet result) {
		Query query = current;
		if (query == null || (queryId != null && !queryId.equals(query.getQueryId()))) {
			return;
		}
		SwingUtilities.invokeLater(() -> {
			if (current != query) {
				return;
			}
			for (Event event : result.getEvents()) {
				if (event instanceof Bar) {
					Bar bar = (Bar) event;
					view.addBar(bar.getTimeMillis(), bar.getOpen(), bar.getHigh(), bar.getLow(), bar.getClose());
				}
			}
			if (result.isFinished()) {
				showStatus(view.getBarCount() + " bars");
			}
			view.refresh();
		});
	}

	@Override
	public void onError(QueryId queryId, QueryError error) {
		reportError(queryId, error);
	}

	@Override
	public String getName() {
		return "Chart";
	}

	@Override
	public int getPriority() {
		return 1;
	}

	@Override
	public DelayedState getDelayedState() {
		return DelayedState.NOT_SUPPORTED;
	}

	/** The failure of the query shows in the chart's status. */
	@Override
	public void reportError(QueryId queryId, QueryError error) {
		LOG.info("History query {} failed: {}", queryId, error);
		SwingUtilities.invokeLater(() -> showStatus(error == null ? "No data" : error.getMessage()));
	}

	private void showStatus(String text) {
		status.setText(text == null || text.isEmpty() ? " " : text);
	}
}
