/*
 * Shows a banner with a disclaimer message, a link and a dismiss button for one message key,
 * attached to a blotter source. The constructor registers a DisclaimerActivityListener on the
 * source when it is a PortfolioContext2 or an ActivityMonitorSource, and destroy removes it
 * through the same interface. build lays out the HTML text and the ConsentAction button and leaves
 * the panel hidden. updateVisibility then decides whether to show it, from whether the source
 * enables the disclaimer and from the date of the last stored consent for the key.
 */
package portfolio;

import portfolio.ActivityListener;
import feature.activitymonitor.ui.ActivityMonitorSource;
import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.StringReader;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jfix.FixUtils;
import veldaren.plaf.ColorTransforms;
import veldaren.plaf.IconButton;
import veldaren.plaf.modern.ModernIconSupport;
import jutils.CalendarDate;
import jutils.StringUtils;
import trader.common.ComponentUtils;
import trader.common.Icons;
import twslaunch.trader.common.Disposable;

public class CryptoDisclaimerPanel extends JPanel implements Disposable {
    /**
     * A stored consent hides the banner for this many days; it shows again only once more than
     * this many days have passed.
     */
    private static final int CONSENT_DAYS = 14;
    private String messageKey;
    private final BlotterComponent source;
    private final ActivityListener monitorListener;

    public CryptoDisclaimerPanel(String messageKey_, BlotterComponent elem) {
        this.messageKey = messageKey_;
        source = elem;
        // The listener holds this panel, so activity events from the source reach it; destroy
        // needs the same instance to unregister.
        monitorListener = new DisclaimerActivityListener(this);
        // PortfolioContext2 sources register through their own addActivityListener. In both
        // branches build gets whether the source is an ActivityMonitorSource, which picks the
        // colour scheme.
        if(source instanceof PortfolioContext2) {
            ((PortfolioContext2)source).addActivityListener(monitorListener);
            this.build(source instanceof ActivityMonitorSource);
        } else {
            if(source instanceof ActivityMonitorSource) {
                ((ActivityMonitorSource)source).addActivityListener(monitorListener);
            }
            this.build(source instanceof ActivityMonitorSource);
        }
    }

    public void updateVisibility() {
        String lastconsent =  getApplication().getSettings().getConsents().getLastConsentDate(this.messageKey);
        String[] args = IdGenerator.getArgs();
        // The starting value is whether the source enables the disclaimer for this key; when it is
        // disabled and getArgs is null, the panel is hidden at once.
        boolean show = source.isDisclaimerEnabled(this.messageKey);
        if(args == null) {
            if(!show) {
                show = false;
                this.setVisible(show);
                return;
            }

            // With no stored consent date the banner shows. When a date exists, the check below
            // decides.
            show = StringUtils.isEmpty(lastconsent);
        }

        if(args == null) {
            if(!show) {
                // shown again once the last consent is older than the allowed number of days
                long days = CalendarDate.daysBetween(CalendarDate.parse(lastconsent), CalendarDate.today());
                // The day count runs from the consent date to today. For example, 14 days gives 14
                // > 14, which is false, so the banner stays hidden; 15 days shows it.
                show = days > CONSENT_DAYS;
                if(args == null) {
                    if(show) {
                        show = true;
                    } else {
                        show = false;
                    }
                }
            } else {
                show = true;
            }
        }

        boolean visible = show;
        this.setVisible(visible);
    }

    @Override
    public void destroy() {
        String[] args = IdGenerator.getArgs();
        // A PortfolioContext2 returns here, so its listener is removed only through the interface
        // it was added with.
        if(args == null && this.source instanceof PortfolioContext2) {
            ((PortfolioContext2)this.source).removeActivityListener(this.monitorListener);
            return;
        }

        if(args != null || this.source instanceof ActivityMonitorSource) {
            ((ActivityMonitorSource)this.source).removeActivityListener(this.monitorListener);
        }

    }

    private static final ClientContext getApplication() {
        return ClientContext.instance();
    }

    public void applyFont(Font font) {
        ComponentUtils.applyFont(font, this);
    }

    private void build(boolean portfolio) {
        String[] args = IdGenerator.getArgs();
        // Clears earlier children so build can run again, and starts hidden until updateVisibility
        // decides.
        this.removeAll();
        this.setVisible(false);
        this.setOpaque(true);
        this.setLayout(new BorderLayout());
        int padDim = 5;
        Color borderColor1;
        Color borderColor2;
        Color backgroundColor;
        Color textColor;
        String linkColorHex;
        // A non-portfolio source reads the CryptoDisclaimer.* UIManager keys; a portfolio source
        // uses the Mosaic colours with white text.
        if(!portfolio) {
            borderColor1 = UIManager.getColor("CryptoDisclaimer.border1");
            borderColor2 = UIManager.getColor("CryptoDisclaimer.border2");
            backgroundColor = UIManager.getColor("CryptoDisclaimer.background");
            textColor = UIManager.getColor("CryptoDisclaimer.foreground");
            linkColorHex = UIManager.getString("CryptoDisclaimer.link.foreground");
        } else {
            borderColor1 = ColorTransforms.getColor("MosaicUIColors.background");
            borderColor2 = ColorTransforms.getColor("MosaicUIColors.background");
            backgroundColor = UIManager.getColor("MosaicUIColorsCryptoDisclaimer.background");
            textColor = Color.WHITE;
            linkColorHex = UIManager.getString("MosaicUIColorsCryptoDisclaimer.link.background");
        }

        int pad = ModernIconSupport.scaleDimension(null, 0.3D);
        // The padding is five times the scaled unit: a unit of 3 gives padDim 15, used for the
        // outer margin and the text inset.
        padDim = pad * padDim;
        this.setBackground(borderColor1);
        // An outer empty margin of padDim, painted in borderColor1 as the panel background, wraps
        // a 1-pixel line in borderColor2.
        this.setBorder(BorderFactory.createCompoundBorder(new EmptyBorder(padDim, padDim, padDim, padDim), BorderFactory.createLineBorder(borderColor2, 1)));
        JPanel contentPanel = new JPanel();
        contentPanel.setOpaque(true);
        contentPanel.setBackground(backgroundColor);
        JTextPane body = new JTextPane();

        String cId;
        // With getArgs null, the key is used as the consent id only if FixUtils.isValidId accepts
        // it, else the id is null. Any exception is rethrown wrapped in a RuntimeException.
        resolveId: {
            try {
                cId = this.messageKey;
                if(args != null) {
                    break resolveId;
                }

                if(!FixUtils.isValidId(cId)) {
                    cId = null;
                    break resolveId;
                }

                cId = this.messageKey;
            } catch (Exception ex) {
                throw new RuntimeException(unwrap(ex));
            }
        }

        String consentId = cId;
        String link = trader.common.tag.Tags.CRYPTO_DISCLAIMER.select(consentId).getText();
        String body1 = jfix.LinkParser.INSTANCE.forId(consentId).getUrl();
        // The message is the disclaimer text for the id, then the link tag formatted with the URL
        // and the link colour, turned into HTML.
        String message = StringUtils.toHtml(link + " " + trader.common.tag.Tags.CRYPTO_DISCLAIMER_LINK.format(new String[]{body1, linkColorHex}));
        body.setText(message);
        // setEditorKit installs a fresh document, so the message is loaded again through read
        // below. A read failure is only logged, and the panel is still built.
        body.setEditorKit(new HTMLEditorKit());
        body.setOpaque(false);
        body.setEditable(false);
        body.setForeground(textColor);
        body.setBorder(new EmptyBorder(padDim, padDim, padDim, 0));
        StringReader reader = new StringReader(message);

        try {
            body.read(reader, new HTMLDocument());
        } catch (Exception ex) {
            StringUtils.logError("Unable to load message document", ex);
        }

        body.addHyperlinkListener(new DisclaimerHyperlinkListener(this, consentId));
        // Makes the HTML pane use the component's own foreground and font instead of stylesheet
        // defaults.
        body.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
        ConsentAction consent = new ConsentAction(this);
        IconButton consentButton = new IconButton(consent, Icons.DISMISS);
        consentButton.setBorder(new EmptyBorder(pad, pad, pad, pad));
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(consentButton);
        buttonPanel.setBorder(new EmptyBorder(pad, pad, pad, pad));
        buttonPanel.setOpaque(false);
        // Axis 2 is BoxLayout.LINE_AXIS, so the text and the button column sit side by side.
        contentPanel.setLayout(new BoxLayout(contentPanel, 2));
        contentPanel.add(body);
        contentPanel.add(ComponentUtils.boxOf(3, new Component[]{buttonPanel, Box.createVerticalGlue()}));
        this.add(contentPanel, "Center");
        // The font is applied last so every child created above receives it.
        this.applyFont(FontType.MOSAIC.font());
    }

    static String getMessageKey(CryptoDisclaimerPanel panel) {
        return panel.messageKey;
    }

    static ClientContext getAppInstance() {
        return getApplication();
    }

    private static Exception unwrap(Exception ex) {
        // Returns its argument unchanged, so the RuntimeException wraps the original exception.
        return ex;
    }
}
