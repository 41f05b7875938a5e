package trader.configuration.gui;

import feature.clientqueryengine.QueryResultPanel;
import feature.messages.Message2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Map;
import java.util.regex.Matcher;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import jutils.StringUtils;

import twslaunch.jutils.thread.DelayedTask;

import trader.common.tag.Tags;

/**
 * The panel of a what-if answer inside an order confirmation: the icon, the message in its color
 * (headed by the message title when asked), the components the caller adds, the buttons of the
 * message's actions and, when asked, the answers of the query engine. With polling on, the query
 * engine panel is refreshed every few seconds while the panel is shown.
 */
public class WhatIfMessagePanel extends JPanel {
    private static final int POLL_MILLIS = 5000;

    private final JPanel componentPanel = new JPanel();
    private final JPanel actionPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 0));
    private final JLabel iconLabel = new JLabel();
    private final JTextPane messagePane = new JTextPane();
    private final QueryResultPanel queryEngine;
    private DelayedTask pollTask;
    private boolean fundsOnHold;

    private WhatIfMessagePanel(String text, Color color, String title, QueryResultPanel queryEngine) {
        super(new BorderLayout(6, 4));
        this.queryEngine = queryEngine;
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        messagePane.setContentType("text/html");
        messagePane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        messagePane.setEditable(false);
        messagePane.setOpaque(false);
        messagePane.setFocusable(false);
        if (color != null) {
            messagePane.setForeground(color);
        }
        messagePane.setText(toHtml(title, text));

        componentPanel.setLayout(new BoxLayout(componentPanel, BoxLayout.PAGE_AXIS));
        componentPanel.setOpaque(false);
        actionPanel.setOpaque(false);

        JPanel center = new JPanel(new BorderLayout(0, 4));
        center.setOpaque(false);
        center.add(messagePane, BorderLayout.NORTH);
        center.add(componentPanel, BorderLayout.CENTER);
        center.add(actionPanel, BorderLayout.SOUTH);

        add(iconLabel, BorderLayout.WEST);
        add(center, BorderLayout.CENTER);
        if (queryEngine != null) {
            add(queryEngine, BorderLayout.SOUTH);
        }
    }

    /**
     * Creates the panel of the message.
     *
     * @param owner the confirmation it is shown in
     * @param text the message text
     * @param color the color the message is drawn in
     * @param messages the message setting the answer belongs to; its title heads the text when
     *        useTitle is set
     * @param useTitle whether the message title heads the text
     * @param poll whether the query engine answers are refreshed while shown
     * @param queryEngine the query engine panel shown below, or null
     * @param actions the buttons of the message's actions, by name
     */
    public static WhatIfMessagePanel create(Component owner, String text, Color color, Message2 messages,
            boolean useTitle, boolean poll, QueryResultPanel queryEngine, Map<?, ?> actions) {
        String title = useTitle && messages != null ? messages.getTitle() : null;
        WhatIfMessagePanel panel = new WhatIfMessagePanel(text, color, title, queryEngine);
        panel.setName(owner == null ? null : owner.getName());
        if (actions != null) {
            for (Map.Entry<?, ?> entry : actions.entrySet()) {
                if (entry.getValue() instanceof Action) {
                    JButton button = new JButton((Action) entry.getValue());
                    if (StringUtils.isEmpty(button.getText())) {
                        button.setText(String.valueOf(entry.getKey()));
                    }
                    panel.actionPanel.add(button);
                }
            }
        }
        panel.actionPanel.setVisible(panel.actionPanel.getComponentCount() > 0);
        if (poll && queryEngine != null) {
            panel.pollTask = DelayedTask.create(POLL_MILLIS, POLL_MILLIS, panel::refreshQueries);
        }
        return panel;
    }

    private static String toHtml(String title, String text) {
        String body = text == null ? "" : text;
        if (!body.regionMatches(true, 0, "<html>", 0, 6)) {
            body = "<html>" + body.replace("\n", "<br>") + "</html>";
        }
        if (StringUtils.isNotEmpty(title)) {
            body = body.replaceFirst("(?i)<html>", Matcher.quoteReplacement("<html><b>" + title + "</b><br>"));
        }
        return body;
    }

    /** Adds a component below the message. */
    public void addComponent(JComponent component) {
        if (component != null) {
            componentPanel.add(component);
        }
    }

    /** Shows the icon to the left of the message. */
    public void addIcon(Icon icon) {
        iconLabel.setIcon(icon);
    }

    /** Marks the answer as one whose funds are held; a note says so below the message. */
    public void showFundsOnHold() {
        if (fundsOnHold) {
            return;
        }
        fundsOnHold = true;
        JLabel note = new JLabel(Tags.FUNDS_ON_HOLD.text());
        note.setForeground(messagePane.getForeground());
        componentPanel.add(note, 0);
    }

    public boolean isFundsOnHold() {
        return fundsOnHold;
    }

    public String getMessageText() {
        return messagePane.getText();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        if (pollTask != null) {
            pollTask.start();
        }
    }

    @Override
    public void removeNotify() {
        if (pollTask != null) {
            pollTask.stop();
        }
        super.removeNotify();
    }

    /** Refreshes the answers of the query engine while the panel is shown. */
    private void refreshQueries() {
        if (isShowing() && queryEngine != null) {
            queryEngine.scheduleRefresh();
        }
    }
}
