/*
 * Builds a panel for a subscription offer. It holds an unselected header entry with the title, an
 * HTML link pane wired to a SidecarActionListener, and, when the permission is not granted, a
 * checkbox row. openSubscriptionMgmt and openSubscriptionMgmtFor let other classes in the package
 * reach the private onOpenSubscriptionMgmt, which passes the stored subscription names to
 * SsoAction.SUBSCRIPTION_MANAGEMENT. updateFrom copies the header text and the names from another
 * panel.
 */
package veldaren.sidecar;

import feature.font.FontType;
import feature.ssoserver.SsoAction;

import java.awt.FlowLayout;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import veldaren.html.HtmlColors;
import veldaren.html.HtmlPaneFactory;

import scanner.permission.Permission;
import scanner.sidecar.SidecarPanelLayout;

import trader.common.tag.Tags;

public class SidecarSubscriptionPanel extends JPanel
{
    private SidecarEntryLabel header;
    /**
     * Passed to SsoAction.buildArgs when management opens; updateFrom makes this refer to the
     * other panel's set object.
     */
    private Set<String> subscriptions;
    final CollapsibleSection section;

    public SidecarEntryLabel getHeader()
    {
        return this.header;
    }

    /**
     * Opens the subscription management of the given panel from outside the class.
     */
    /** Opens subscription management for the panel, as openSubscriptionMgmt. */
    static void openSubscriptionMgmtFor(SidecarSubscriptionPanel instance)
    {
        openSubscriptionMgmt(instance);
    }

    static void openSubscriptionMgmt(SidecarSubscriptionPanel instance)
    {
        instance.onOpenSubscriptionMgmt();
    }

    public SidecarSubscriptionPanel(CollapsibleSection x, FontType fontType, String title, Set subscriptionNames, Permission feature)
    {
        super();
        this.section = x;

        this.setLayout(new SidecarPanelLayout());
        this.setOpaque(false);

        this.subscriptions = subscriptionNames;

        this.header = new SidecarEntryLabel(fontType,new SidecarText(title));
        // The header starts unselected, unlike a new SidecarEntryLabel.
        this.header.setSelected(false);

        JTextPane htmlPane = HtmlPaneFactory.getInstance().createPane(
                Tags.SUBSCRIPTION_LINK.text(), fontType.font(),
                new SidecarActionListener(this,x));

        htmlPane.setFont(fontType.font());
        htmlPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 20));
        htmlPane.setOpaque(false);

        StyleSheet styleSheet = new StyleSheet();
        styleSheet.addRule(HtmlColors.linkRule(UIManager.getColor("NewsHTMLContentPanelHtmlLink.foreground")));
        ((HTMLDocument)htmlPane.getDocument()).getStyleSheet().addStyleSheet(styleSheet);

        JPanel checkPanel = new JPanel();
        checkPanel.setOpaque(false);

        checkPanel.setLayout(new FlowLayout(0));

        if (SidecarDialog.getGuard() != null)
        {
            // The checkbox is added only when the permission is not granted; its listener gets the
            // panel, the section, the permission and the checkbox itself.
            if (!feature.isGranted())
            {
                JCheckBox txt = Tags.SUBSCRIPTION_CHECKBOX.createCheckBox();
                txt.setOpaque(false);
                txt.setFont(fontType.font());
                txt.setAlignmentX(0.0F);
                txt.addActionListener(new CheckBoxActionListener(this,x,feature,txt));

                checkPanel.add(txt);
            }

            // The order of these calls sets the row order: header, link pane, then checkbox row.
            this.add(this.header);
            this.add(htmlPane);
            this.add(checkPanel);
        }
    }

    public void updateFrom(SidecarSubscriptionPanel pn)
    {
        this.header.setText(pn.header.getText());
        this.subscriptions = pn.subscriptions;
        // While SidecarDialog.getGuard() is non-null, the XOR inverts the other panel's selection:
        // a selected source header leaves this one unselected, and the reverse.
        this.header.setSelected(pn.getHeader().isSelected() ^ SidecarDialog.getGuard() != null);
    }

    private void onOpenSubscriptionMgmt()
    {
        // Reads the field at call time, so a set taken over by updateFrom is the one that is
        // opened.
        SsoAction.SUBSCRIPTION_MANAGEMENT.open(SsoAction.buildArgs(this.subscriptions));
    }
}
