package feature.rss.tabable;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import belvalio.AbstractContent;

import feature.rss.NewsObserver;

import jclient.ContractUtils;
import jclient.Instrument2;

import trader.tab.Tab;

/**
 * A news tab for a set of instruments: one line per instrument with its latest headline. Items
 * added later join the set and the lines are rebuilt.
 */
public class NewsTabableBase extends Tab {

	private final Set<Instrument2> items = new LinkedHashSet<>();
	private final DefaultListModel<String> lines = new DefaultListModel<>();

	public NewsTabableBase(AbstractContent content) {
		super(content);
		NewsPanel panel = new NewsPanel();
		setTabContent(panel);
		setPanel(panel);
		setTitle("News");
	}

	/** Adds the instruments whose news the tab shows; ones it shows already are skipped. */
	public void addItems(Collection<Instrument2> instruments) {
		boolean changed = false;
		synchronized (items) {
			for (Instrument2 instrument : instruments) {
				if (instrument != null && !Instrument2.isEmpty(instrument)) {
					changed |= items.add(instrument);
				}
			}
		}
		if (changed) {
			onRefresh();
		}
	}

	/** The instruments the tab shows, in the order they were added. */
	public List<Instrument2> getItems() {
		synchronized (items) {
			return new ArrayList<>(items);
		}
	}

	/** Rebuilds one line per instrument: its symbol and latest headline. */
	@Override
	public void onRefresh() {
		super.onRefresh();
		lines.clear();
		for (Instrument2 instrument : getItems()) {
			ContractUtils details = instrument.getContract();
			NewsObserver news = details == null ? null : details.getNewsObserver();
			String headline = news == null || !news.isAvailable() ? "" : news.getHeadline();
			lines.addElement(headline.isEmpty() ? instrument.getSymbol() : instrument.getSymbol() + ": " + headline);
		}
		setSubtitle(String.valueOf(items.size()));
	}

	/** The tab's page: the list of headlines. */
	private final class NewsPanel extends JPanel implements NewsTabable {

		NewsPanel() {
			super(new BorderLayout());
			add(new JScrollPane(new JList<>(lines)), BorderLayout.CENTER);
		}

		@Override
		public NewsTabableBase getTabable() {
			return NewsTabableBase.this;
		}
	}
}
