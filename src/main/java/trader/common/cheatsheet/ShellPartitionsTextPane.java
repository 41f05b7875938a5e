/*
 * Builds a read-only HTML pane that fills the shell help text tag with the partition name and
 * three link texts, and opens the matching URL in an external browser when one of those links is
 * activated. The partition URL comes from ControlFlags, and the tour and alternate URLs are read
 * once from the application services. A link text goes through HelpLinkTexts.toHtml only when its
 * URL is non-null; otherwise it stays plain text.
 */
package trader.common.cheatsheet;

import javax.swing.JEditorPane;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTMLEditorKit;

import feature.marketdata.client.HelpLinkTexts;

import trader.common.tag.Tags;

import twslaunch.trader.common.ExternalBrowser;

/**
 * Html pane showing the help text and links of a <code>ControlFlags</code>.
 */
final class ShellPartitionsTextPane extends JTextPane {
    final ControlFlags shell;

    private ShellPartitionsTextPane(final ControlFlags shell) {
        super();
        this.shell = shell;

        // basic html pane setup
        setEditorKit(new HTMLEditorKit());
        setEditable(false);
        setContentType("text/html");
        putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        // Font and background come from ControlFlags for this shell. HONOR_DISPLAY_PROPERTIES, set
        // just above, is what lets setFont style the HTML text.
        setFont(ControlFlags.fontType(shell).font());
        setBackground(ControlFlags.background());
        final String shellTourUrl = CheatSheetPanelBase.appContext().getServices().getShellUrl();
        final String shellAltUrl = CheatSheetPanelBase.appContext().getServices().getShellAltUrl();
        // setup link actions for the pane
        addHyperlinkListener(e -> onHyperlink(shellTourUrl, shellAltUrl, e));
        // a link text is only converted when its url is set
        final String shellOnTDriveUrl = (ControlFlags.partitionUrl(shell) == null)
                ? Tags.SHELL_PARTITION_LINK.text()
                : HelpLinkTexts.toHtml(Tags.SHELL_PARTITION_LINK.text(), false);

        final String takeTourUrl = (shellTourUrl == null)
                ? Tags.SHELL_TOUR_LINK.text()
                : HelpLinkTexts.toHtml(Tags.SHELL_TOUR_LINK.text(), false);
        final String shellHelpUrl = (shellAltUrl == null)
                ? Tags.SHELL_HELP_LINK.text()
                : HelpLinkTexts.toHtml(Tags.SHELL_HELP_LINK.text(), false);
        // set the shell pane help text
        setText(
                Tags.SHELL_HELP_TEXT.text(
                        new String[]
                                {
                                        ControlFlags.partitionName(shell),
                                        shellOnTDriveUrl,
                                        shellHelpUrl,
                                        takeTourUrl
                                }
                )
        );
    }

    /**
     * Only ACTIVATED events are handled, so hover enter and exit do nothing. A link is identified
     * by comparing the event description with the raw tag texts, and any other description is only
     * logged as a warning.
     */
    private void onHyperlink(final String shellTourUrl, final String shellAltUrl, final HyperlinkEvent e) {
        if (HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())) {
            final String url = e.getDescription();
            if (url.equals(Tags.SHELL_PARTITION_LINK.text())) {
                ExternalBrowser.open(ControlFlags.partitionUrl(shell));
            } else if (url.equals(Tags.SHELL_TOUR_LINK.text())) {
                ExternalBrowser.open(shellTourUrl);
            } else if (url.equals(Tags.SHELL_HELP_LINK.text())) {
                ExternalBrowser.open(shellAltUrl);
            } else {
                ControlFlags.logger().warn("Unknown HyperlinkEvent in ShellPartitionsTextPane");
            }
        }
    }
}
