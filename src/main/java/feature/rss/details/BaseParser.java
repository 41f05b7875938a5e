package feature.rss.details;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.KeyListener;
import java.awt.print.PrinterException;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BoundedRangeModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTMLEditorKit;

import jutils.StringUtils;

import feature.marketdata.MarketDataRequest;
import feature.rss.NewsItem;

/**
 * Panel showing one news story as HTML: its headline, time and feed as the display options ask,
 * the contract and account it is shown for, and its text. Until a story is displayed it shows the
 * text it was created with.
 */
public class BaseParser extends JPanel {

    private static final NewsItem NO_ITEM = new NewsItem(null, "", "", "", null, 0L, null);

    private final JTextPane textPane = new JTextPane();
    private final JScrollPane scrollPane = new JScrollPane(textPane);
    private NewsItem currentItem = NO_ITEM;
    private MarketDataRequest request = MarketDataRequest.NONE;
    private AccountSpecs accountSpecs;

    public BaseParser(String content) {
        super(new BorderLayout());
        textPane.setEditorKit(new HTMLEditorKit());
        textPane.setEditable(false);
        textPane.setText(StringUtils.toHtml(content == null ? "" : content));
        scrollPane.setBorder(null);
        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Shows the story. A null request stands for none; specs, when given, name the account in the
     * header. The view is scrolled back to the top.
     */
    public void display(NewsItem item, MarketDataRequest request, AccountSpecs specs, int options) {
        this.currentItem = item == null ? NO_ITEM : item;
        this.request = request == null ? MarketDataRequest.NONE : request;
        this.accountSpecs = specs;
        textPane.setText(toHtml(currentItem, this.request, specs, options));
        textPane.setCaretPosition(0);
        SwingUtilities.invokeLater(() -> scrollPane.getVerticalScrollBar().setValue(0));
    }

    private static String toHtml(NewsItem item, MarketDataRequest request, AccountSpecs specs, int options) {
        StringBuilder html = new StringBuilder("<html><body>");
        if ((options & NewsreadContentHolder.SHOW_HEADLINE) != 0 && !item.getHeadline().isEmpty()) {
            html.append("<h3>").append(StringUtils.escapeHtml(item.getHeadline())).append("</h3>");
        }
        StringBuilder line = new StringBuilder();
        Date time = item.getTime();
        if ((options & NewsreadContentHolder.SHOW_TIME) != 0 && time != null) {
            line.append(StringUtils.escapeHtml(DateFormat.getDateTimeInstance().format(time)));
        }
        String source = item.getProvider().sourceCode();
        if ((options & NewsreadContentHolder.SHOW_SOURCE) != 0 && source != null && !source.isEmpty()) {
            appendPart(line, source);
        }
        if (request.hasContract()) {
            appendPart(line, request.getContract().getSymbol());
        }
        if (specs != null && !specs.getAccountId().isEmpty()) {
            appendPart(line, specs.getAccountId());
        }
        if (line.length() > 0) {
            html.append("<p><i>").append(line).append("</i></p>");
        }
        html.append("<div>").append(bodyHtml(item.getBody())).append("</div>");
        return html.append("</body></html>").toString();
    }

    /** An HTML text goes in without its html and body tags; plain text is escaped, lines kept. */
    private static String bodyHtml(String body) {
        if (StringUtils.isHtml(body)) {
            return body.replaceAll("(?i)</?(html|body)[^>]*>", "");
        }
        return StringUtils.escapeHtml(body).replace("\r\n", "\n").replace("\n", "<br>");
    }

    private static void appendPart(StringBuilder line, String text) {
        if (line.length() > 0) {
            line.append(" &middot; ");
        }
        line.append(StringUtils.escapeHtml(text));
    }

    /** The story shown; a story of no id and no text before the first display. */
    public NewsItem getCurrentItem() {
        return currentItem;
    }

    /** The request the story was shown with; NONE when none was given. */
    public MarketDataRequest getRequest() {
        return request;
    }

    /** The account the story was shown for; null for none. */
    public AccountSpecs getAccountSpecs() {
        return accountSpecs;
    }

    /** Whether the view shows the end of the story. */
    public boolean isScrolledToEnd() {
        BoundedRangeModel m = scrollPane.getVerticalScrollBar().getModel();
        return m.getValue() + m.getExtent() >= m.getMaximum();
    }

    /** Whether the view shows the start of the story. */
    public boolean isScrolledToStart() {
        return scrollPane.getVerticalScrollBar().getModel().getValue() <= 0;
    }

    /** Shows the story in the font. */
    public void applyFont(Font font) {
        if (font != null) {
            setFont(font);
            textPane.setFont(font);
            textPane.putClientProperty(JTextPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        }
    }

    /** Prints the story with the print dialog; false when the user cancelled. */
    public boolean printContent() throws PrinterException {
        return textPane.print();
    }

    /**
     * Keys typed while the story has the focus reach the text pane, so listeners are added to it
     * as well.
     */
    @Override
    public synchronized void addKeyListener(KeyListener l) {
        super.addKeyListener(l);
        textPane.addKeyListener(l);
    }

    @Override
    public synchronized void removeKeyListener(KeyListener l) {
        super.removeKeyListener(l);
        textPane.removeKeyListener(l);
    }
}
