/*
 * Shows a cross-currency trade disclosure in an order confirmation when the currency of the
 * account positions differs from the account base currency. refreshValues either clears the panel
 * or starts an asynchronous disclosure request. refreshDisplay then attaches a continuation that
 * builds the content on the UI executor. The pending future is shared state, so a request exists
 * only after refreshValues has started one.
 */
package trader.order.confirm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.util.concurrent.CompletableFuture;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.text.html.HTMLEditorKit;

import jalrotor.AccountBalance;

import jclient.ClientContext;

import ji18n.Language;

import jfix.LinkParser;

import jutils.StringUtils;

import trader.cm.BalanceService;
import trader.cm.Disclosure;

import trader.common.Icons;
import trader.common.faq.FaqHelper;

import veldaren.html.HtmlPaneFactory;

public class CrossCurrencyDisclosurePanel extends ConfirmPanelBase {

    /**
     * Set by refreshValues and read by refreshDisplay.
     */
    private CompletableFuture<Disclosure> pendingDisclosure;

    @Override
    protected void buildLayout() {
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS)); 
    }

    @Override
    protected void refreshValues() {
        final BalanceService bs = ClientContext.getInstance().getBalanceService();
        final AccountBalance positions = bs.getPositions();

        // Request the disclosure only when the positions currency differs from the base currency
        if (positions == null || positions.getCurrency().equals(getPreview().getAccount().getBaseCurrency())) {
            clearContent();
        } else {
            pendingDisclosure = bs.requestDisclosure(getPreview().getAccount());
        }
    }

    @Override
    public void refreshDisplay() {
        if (pendingDisclosure != null) {
            // The continuation runs on the UI executor once the request completes, so the Swing
            // components are built on that executor.
            pendingDisclosure.thenAcceptAsync(this::onDisclosureLoaded, StringUtils.UI_EXECUTOR);
        }
    }

    private void buildDisclosure(Disclosure disclosure) {
        final BalanceService bs = ClientContext.getInstance().getBalanceService();
        final AccountBalance positions = bs.getPositions();

        // Show the disclosure only for a cross-currency order that requires it
        if (positions == null
                || positions.getCurrency().equals(getPreview().getAccount().getBaseCurrency())
                || getPreview().getAccount().isConversionExempt()
                || !disclosure.isRequired()) {

            clearContent();
            return;
        }

        // A later preview replaces the disclosure shown before.
        removeAll();
        JLabel messageText = new JLabel(Icons.INFO.withColor(getForeground()));
        messageText.setAlignmentY(BOTTOM_ALIGNMENT);
        add(messageText);

        final String link = LinkParser.CROSS_CURRENCY.getUrl();
        final String resource = "Cross_Currency_Trade_Disclosure";
        // The localized HTML text takes the cross-currency link as its single argument.
        final String html = Language.format(resource, new String[]{link});

        final JTextPane pane = new DisclosurePane(this);

        pane.setOpaque(false);
        pane.setFocusable(false);
        pane.setEditable(false);
        pane.setEditorKit(new HTMLEditorKit());
        pane.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
        // Makes the HTML pane use the component's own font and foreground settings.
        pane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        pane.setForeground(UIManager.getColor("CryptoReminder.foreground"));
        pane.setText(html);
        // The hyperlink listener receives this panel and the same link used in the text.
        pane.addHyperlinkListener(new MarketplaceReimportCallback(this, link));
        HtmlPaneFactory.setLinkColor(pane, Color.BLUE);
        add(pane);
    }

    /**
     * Opens the FAQ article over the parent window; the listener passed in receives the parent and
     * the source dialog.
     */
    private void showFaq(String articleId, Component sourceDialog, Window parent) {
        FaqHelper.showArticle(articleId, parent, false, new eventDescriptionFieldKey(this, parent, sourceDialog), null);
    }

    /**
     * Removes the border and all children, leaving an empty panel.
     */
    private void clearContent() {
        setBorder(null);
        removeAll();
    }

    private void onDisclosureLoaded(Disclosure disclosure) {
        buildDisclosure(disclosure);
    }
}
