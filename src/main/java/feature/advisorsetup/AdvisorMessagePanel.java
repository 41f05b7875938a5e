/*
 * Builds a rounded card that shows a titled message, a dismiss button and up to two link buttons
 * inside an advisor setup panel. The constructor lays the card out in three grid rows: title with
 * the dismiss button, the read-only message text, then the links. attachTo adds the card to a
 * parent only when its setup panel is active and still names this card as its message panel, and
 * it remembers that parent for detach. Pressing dismiss marks the message inactive and detaches
 * the card. Pressing a link fetches its URL asynchronously and opens it in a browser.
 */
package feature.advisorsetup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

import feature.messages.Message2;

import jfix.PresetValueHandle;

import veldaren.RoundedPanel;
import veldaren.plaf.buttons.SizedIconButton;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * A dismissable message with link buttons, shown in an advisor setup panel
 */
public class AdvisorMessagePanel
{
    /**
     * Owner queried by attachTo to decide whether this card may be shown.
     */
    private final AdvisorSetupPanel setupPanel;

    private JPanel panel;

    /**
     * Container the card was attached to; detach clears it.
     */
    private JPanel parentPanel;

    /**
     * Created only when an instructions URL handle is given, so it may stay null.
     */
    private JButton secondaryButton;

    private JButton primaryButton;

    private SizedIconButton dismissButton;

    private JTextPane messageText;

    private JLabel titleLabel;

    public AdvisorMessagePanel(AdvisorSetupPanel setupPanel,
            final Message2 message,
            Tag title,
            PresetValueHandle messageUrl,
            PresetValueHandle instructionsUrl)
    {
        this.setupPanel = setupPanel;

        panel = new RoundedPanel(10);

        panel.setLayout(new GridBagLayout());
        panel.setOpaque(true);
        panel.setBackground(AdvisorSetupHelper.panelBackground());
        panel.setForeground(AdvisorSetupHelper.separatorColor());
        panel.setAlignmentX(Component.LEFT_ALIGNMENT);

        titleLabel = new JLabel(Tags.ADVISOR_MESSAGE_TITLE.format(new String[]{title.getText()}));
        titleLabel.setForeground(Color.WHITE);
        titleLabel.setBackground(AdvisorSetupHelper.separatorColor());
        titleLabel.setOpaque(true);

        dismissButton = new SizedIconButton(Icons.DISMISS, Icons.DISMISS_HOVER);
        dismissButton.setUI(new AdvisorPanelLayoutHelper$IconButtonUI());

        dismissButton.setBorder(BorderFactory.createEmptyBorder());
        dismissButton.setAlignmentX(Component.LEFT_ALIGNMENT);
        dismissButton.setOpaque(true);
        dismissButton.setBackground(AdvisorSetupHelper.separatorColor());

        dismissButton.addActionListener(e -> onAcknowledge(message, e));

        String messageString = message.getText();

        messageText = new JTextPane();

        messageText.setEditable(false);
        messageText.setText(messageString);
        messageText.setOpaque(true);
        // Disabled so the text behaves as a static label; the disabled text colour is set to white
        // below so it stays readable.
        messageText.setEnabled(false);

        // With no highlighter, selected text is not highlighted.
        messageText.setHighlighter(null);
        messageText.setBackground(AdvisorSetupHelper.separatorColor());
        messageText.setDisabledTextColor(Color.WHITE);
        messageText.setForeground(Color.WHITE);

        // The primary button is always created, even when it is not added below, so applyFont can
        // set its font without a null check; messageUrl must therefore be non-null.
        primaryButton = createLinkButton(Tags.ADVISOR_MESSAGE_LINK, messageUrl);

        if (null != instructionsUrl)
        {
            secondaryButton = createLinkButton(Tags.ADVISOR_INSTRUCTIONS_LINK, instructionsUrl);
        }

        GridBagConstraints titleConstraints = new GridBagConstraints();
        titleConstraints.weightx = 1.0d;
        titleConstraints.anchor = GridBagConstraints.WEST;
        titleConstraints.insets = new Insets(20, 17, 0, 0);

        GridBagConstraints dismissConstraints = new GridBagConstraints();
        // REMAINDER ends the first row after the dismiss button, so the components that follow
        // start on new rows.
        dismissConstraints.gridwidth = GridBagConstraints.REMAINDER;
        dismissConstraints.anchor = GridBagConstraints.NORTHEAST;
        dismissConstraints.insets = new Insets(10, 0, 10, 10);

        GridBagConstraints messageTextConstraints = new GridBagConstraints();
        messageTextConstraints.gridx = 0;
        messageTextConstraints.gridy = 1;
        messageTextConstraints.fill = GridBagConstraints.HORIZONTAL;
        messageTextConstraints.insets = new Insets(20, 17, 0, 0);

        GridBagConstraints primaryConstraints = new GridBagConstraints();
        primaryConstraints.gridx = 0;
        primaryConstraints.gridy = 2;
        primaryConstraints.anchor = GridBagConstraints.WEST;
        primaryConstraints.insets = new Insets(40, 17, 30, 0);

        panel.add(titleLabel, titleConstraints);
        panel.add(dismissButton, dismissConstraints);
        panel.add(messageText, messageTextConstraints);

        // A link button is added only when its handle currently holds a value; without a value the
        // button exists but is not shown.
        if (messageUrl.hasValue())
        {
            panel.add(primaryButton, primaryConstraints);
        }

        if (null != instructionsUrl && instructionsUrl.hasValue())
        {
            // The same constraints object is reused here. GridBagLayout copies constraints when a
            // component is added, so moving them to column 1 leaves the primary button in column
            // 0, and the secondary button sits at the east end of the link row.
            primaryConstraints.gridx++;
            primaryConstraints.anchor = GridBagConstraints.EAST;
            primaryConstraints.insets = new Insets(40, 0, 30, 17);

            panel.add(secondaryButton, primaryConstraints);
        }
    }

    // adds this message panel to the parent only while it is the active setup panel's message
    void attachTo(final JPanel parent)
    {
        if (!setupPanel.isActive())
        {
            return;
        }

        AdvisorMessagePanel currentMessage = setupPanel.getMessagePanel();

        // Skips attaching when the setup panel has since switched to a different message panel, so
        // an outdated card is not shown.
        if (currentMessage != this)
        {
            return;
        }

        // Remembered so that detach removes the card from this exact parent.
        this.parentPanel = parent;
        parent.add(panel);
    }

    private void acknowledge(final Message2 message)
    {
        // The message is deactivated before the card is removed from view.
        message.setActive(false);

        detach();
    }

    public void detach()
    {
        // Falls back to the card's actual Swing parent when attachTo recorded none; with neither,
        // there is nothing to remove.
        Container container = this.parentPanel;

        if (null == container)
        {
            container = panel.getParent();
        }
        this.parentPanel = null;

        if (null == container)
        {
            return;
        }

        container.remove(panel);
        // Revalidate and repaint make the parent lay out and redraw without the removed card.
        container.revalidate();
        container.repaint();
    }

    public void applyFont(final Font componentsFont)
    {
        titleLabel.setFont(componentsFont.deriveFont(Font.BOLD));

        dismissButton.setFont(ComponentUtils.deriveFont(componentsFont, 2));

        messageText.setFont(componentsFont);

        primaryButton.setFont(componentsFont);

        //the secondary button is optional and may be null
        if (secondaryButton != null)
        {
            secondaryButton.setFont(componentsFont);
        }
    }

    public JComponent getPanel()
    {
        return panel;
    }

    private JButton createLinkButton(Tag aLabel, PresetValueHandle url)
    {
        JButton button = new AdvisorUrlButton(aLabel, Icons.EXTERNAL_LINK);

        button.setUI(new AdvisorPanelLayoutHelper$UrlButtonUI());

        button.setHorizontalAlignment(SwingConstants.LEFT);
        button.setHorizontalTextPosition(SwingConstants.LEFT);

        button.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);

        button.setOpaque(false);
        button.setContentAreaFilled(false);
        button.setBorderPainted(false);
        button.setBorder(BorderFactory.createEmptyBorder());
        // The tooltip shows the URL value known when the button is built; an empty value leaves no
        // tooltip, while a click still fetches the value on demand.
        String urlValue = url.getValue();

        if (!StringUtils.isEmpty(urlValue))
        {
            button.setToolTipText(urlValue);
        }

        button.setForeground(Color.WHITE);
        button.setIconTextGap(8);

        button.addActionListener(actionEvent -> openLink(url, actionEvent));

        button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        return button;
    }

    /**
     * The event is unused; the handle resolves its URL asynchronously before the browser opens.
     */
    private static void openLink(PresetValueHandle url, final ActionEvent event)
    {
        AdvisorSetupHelper.openLinkWhenReady(url);
    }

    private void onAcknowledge(final Message2 message, ActionEvent actionEvent)
    {
        acknowledge(message);
    }
}
