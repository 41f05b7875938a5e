/*
 * Switches, through a CardLayout, between a caller-supplied news component and a read-only HTML
 * message that invites the user to configure news. The constructor builds both cards and shows the
 * content card only when the client's RSS settings report being configured, and setContentVisible
 * flips the card later. Link events reach the private handleLink through the static handleLinkFor
 * method, and a click on the configure link opens the news configuration dialog. Settings calls
 * are forwarded to the content only when it is settings-aware, and detach unhooks the link
 * listener and empties the panel.
 */
package feature.rss.styled;

import feature.rss.browser.BrowserHelper;

import java.awt.CardLayout;
import java.awt.Window;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

import jclient.ClientContext;

import ji18n.Language;

import belvalio.ISettingsAware;

import veldaren.plaf.ThemeManager;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;

/**
 * a {@link javax.swing.JPanel} that shows the news content, or an HTML message with a configuration link
 * while news is not configured
 */
public class RssStyledPanel 
	extends JPanel
	implements ISettingsAware {
	private static final Logger logger = LogManager.getLogger(RssStyledPanel.class);

	/**
	 * Resolved once, at class load, through the language lookup; handleLink passes the same text
	 * to StringUtils.isLink to recognise the configure link.
	 */
	private static final String noRssHtml = Language.text("No_RSS_HTML");
	private static final String messageCard = "message";
	private static final String contentCard = "normal content";
	private static final String configureLink = "#configure";

	private final BrowserHelper browser;
	private final JComponent content; 
	private final JTextPane htmlPane = new JTextPane();
	private final CardLayout cards = new CardLayout();
	private final HyperlinkListener linkListener = new LinkListener(this);

	private ClientContext client() {
		return ClientContext.instance();
	}

	public RssStyledPanel(BrowserHelper browser, JComponent content) {
		super();

		this.browser = browser;
		this.content = content;

		htmlPane.setEditorKit(new HTMLEditorKit());
		htmlPane.setEditable(false);
		htmlPane.setBackground(ThemeManager.current().panelBackground());
		htmlPane.addHyperlinkListener(linkListener);
		htmlPane.setText(noRssHtml);

		/* the message pane reuses the browser's transfer handler */
		if (this.browser.transferHandler() != null) {
			htmlPane.setTransferHandler(this.browser.transferHandler());
		}

		JPanel noRssPanel = new JPanel();
		noRssPanel.setLayout(new BoxLayout(noRssPanel, BoxLayout.PAGE_AXIS));
		noRssPanel.add(ComponentUtils.filler());
		noRssPanel.add(htmlPane);
		noRssPanel.add(ComponentUtils.filler());

		setLayout(cards);
		add(this.content, contentCard);
		add(noRssPanel, messageCard);
		// The card is chosen from the configuration state at construction time only; if that state
		// changes later, setContentVisible has to be called.
		cards.show(this, client().features().rssSettings().isConfigured() ? contentCard : messageCard);
	}

	private void handleLink(String name) {
		// StringUtils.isLink receives the message HTML, the expected anchor and the clicked name;
		// any link it does not accept is only logged as a warning.
		if (StringUtils.isLink(noRssHtml, configureLink, name)) {
			// The main window is cast to Window, so the client's main window must be a
			// java.awt.Window or this throws ClassCastException.
			client().dialogs().show("News_Configuration", (Window) client().mainWindow());
			return;
		}
		logger.warn("link [" + name + "] is not expected");
	}

	public void setContentVisible(boolean flag) {
		cards.show(this, flag ? contentCard : messageCard);
	}

	@Override
	public void scrapeSettings() {
		if (content instanceof ISettingsAware) {
			((ISettingsAware) content).scrapeSettings();
		}
	}

	@Override
	public void applySettings() {
		if (content instanceof ISettingsAware) {
			((ISettingsAware) content).applySettings();
		}
	}

	/**
	 * The listener is removed before the children, so the HTML pane no longer calls back into this
	 * panel; afterwards the panel has no cards left to show.
	 */
	public void detach() {
		htmlPane.removeHyperlinkListener(linkListener);
		removeAll();
	}

	/**
	 * Static entry point that lets other classes in the package reach the private handleLink for a
	 * given panel.
	 */
	static void handleLinkFor(RssStyledPanel rssStyledPanel, String link) {
		rssStyledPanel.handleLink(link);
	}
}
