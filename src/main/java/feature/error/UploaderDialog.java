/*
 * Shows a client frame asking whether to send an error report for a given report file. It displays
 * a header, a formatted body, the cause in a tooltip, an option checkbox, and send and don't-send
 * buttons that both receive the file. The window-framework overrides give it a fixed tag plus a
 * per-instance numeric id, treat it as minimized only when iconified, and answer false or null to
 * the on-top, snapping, parent, container and desktop queries. The constructor itself lays out,
 * packs, centres and shows the frame, and chooseFont picks its font from the client settings.
 */
package feature.error;

import feature.font.FontRegistry;
import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.FrameDecorator;

import ji18n.Language;

import veldaren.OnTopManager;
import veldaren.OrderListener;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tags;
import trader.common.tag.TagCheckBox;

import trader.configuration.gui.StatusReporter;

import twslaunch.desktop.InternalFrameHandle;
import twslaunch.jclient.ClientFrame;
import twslaunch.jutils.FontDefaults;

public class UploaderDialog extends ClientFrame {

    private static final Logger logger = LogManager.getLogger(UploaderDialog.class);

    private static final String WINDOW_TAG = "Uploader Dialog";

    private final TagCheckBox checkBox;

    private final String instanceId;

    @Override
    public final boolean isMinimized() {
        String key = ProblemReportDialog.getKey();

        // Masking keeps only the ICONIFIED bit, so a frame that is both iconified and maximized
        // still counts as minimized. With a key set, the masked value is mapped to 1 or 0; either
        // way the result is true only when that bit is set.
        int state = getExtendedState() & JFrame.ICONIFIED;
        if (key != null) {
            state = state == JFrame.ICONIFIED ? 1 : 0;
        }
        return state != 0;
    }

    @Override
    public final int frameState() {
        return getState();
    }

    @Override
    public String windowTag() {
        return WINDOW_TAG;
    }

    @Override
    public String windowTagSecondary() {
        return instanceId;
    }

    @Override
    public boolean onTop() {

        return false;
    }

    @Override
    public boolean groupSnapped() {
        return false;
    }

    @Override
    public String containerMarker() {
        return null;
    }

    @Override
    public String desktopTabName() {
        return null;
    }

    @Override
    public InternalFrameHandle internalFrame() {
        return null;
    }

    @Override
    public boolean destroyed() {
        return false;
    }

    @Override
    public boolean canBeParent() {
        return false;
    }

    /**
     * Shared by all uploader frames. getAndIncrement gives the first frame id "0", the next "1",
     * and so on, and concurrent constructions get distinct ids.
     */
    private static AtomicInteger instanceCounter = new AtomicInteger();

    /**
     * With a key set, font settings present and fonts enabled, this returns the global font type's
     * font, or the registry default when that font is null. Otherwise, having no settings falls
     * back to FontDefaults, and with settings the global-font flag chooses the registry default
     * (on) or FontDefaults (off). With a null key, having settings alone selects the registry
     * default.
     */
    private Font chooseFont() {
        String key = ProblemReportDialog.getKey();

        Font font;
        boolean settings = ClientContext.hasSettings();

        if (key != null) {
            if (settings) {
                settings = ClientContext.instance().settings().isFontEnabled();
                if (key != null) {
                    if (settings) {
                        font = FontType.GLOBAL.font();

                        if (key == null) {
                            return font;
                        }

                        font = font != null ? FontType.GLOBAL.font() : FontRegistry.defaultFont;
                        return font;
                    }
                }
            }

            settings = ClientContext.hasSettings();
        }

        if (key != null) {

            if (!settings) {
                return FontDefaults.defaultFont();
            }

            settings = ClientContext.instance().settings().isGlobalFontEnabled();
        }

        if (settings) {
            return FontRegistry.defaultFont;
        } else {
            return FontDefaults.defaultFont();
        }
    }

    public UploaderDialog(String cause, File callback) {
        // The title and both texts below read ClientContext.instance().settings() without the
        // hasSettings check that chooseFont makes.
        super(StringUtils.format(Language.get("Error_Reporting_Title"), ClientContext.instance().settings().productName()));
        // The frame font is set before any children exist. chooseFont is evaluated again later and
        // applied across the finished component tree.
        setFont(chooseFont());

        // Secondary tag that tells the uploader windows apart.
        instanceId = String.valueOf(instanceCounter.getAndIncrement());

        String header = StringUtils.format(Language.get("Error_Reporting_Header"), ClientContext.instance().settings().vendorName());
        String body = StringUtils.format(Language.get("Error_Reporting_Body_formatted"), ClientContext.instance().settings().productName());

        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.setOpaque(false);

        StatusReporter statusLabel = new StatusReporter(header);
        // The cause appears only in the status label's tooltip, converted to HTML.
        statusLabel.setToolTipText(StringUtils.toHtml("Cause: " + cause));
        contentPanel.add(statusLabel, BorderLayout.NORTH);

        JPanel bodyPanel = new JPanel();
        bodyPanel.setLayout(new BoxLayout(bodyPanel, BoxLayout.PAGE_AXIS));

        bodyPanel.add(ComponentUtils.createSpacer());
        bodyPanel.add(ComponentUtils.createFiller());

        JLabel textLabel = new JLabel(body);
        final String callbackKey = ProblemReportDialog.getKey();
        textLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        bodyPanel.add(textLabel);
        contentPanel.add(bodyPanel, BorderLayout.CENTER);

        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());

        // Both actions receive the same report file, so the send and don't-send paths act on one
        // file. The OrderListener panel then lays out the two buttons.
        JButton primaryButton = new PricingLoader(this, Language.get("Send_Error_Report"), callback).toButton();
        JButton cancelButton = new DontSendAction(this, Language.get("Dont_Send"), callback).toButton();
        OrderListener buttons = new OrderListener();
        buttons.add(primaryButton);
        buttons.add(cancelButton);
        buttons.layoutButtons();

        southPanel.add(ComponentUtils.createSpacer(), BorderLayout.NORTH);
        checkBox = new TagCheckBox(Tags.UPLOADER_OPTION);
        checkBox.setSelected(false); //- Start with a deselected option.
        checkBox.setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 20));
        southPanel.add(checkBox, BorderLayout.CENTER);
        southPanel.add(buttons, BorderLayout.SOUTH);

        contentPanel.add(southPanel, BorderLayout.SOUTH);

        // Captured from the key read while the body was built, and used only after the frame has
        // been shown.
        final boolean hasKey = callbackKey != null;
        add(contentPanel, BorderLayout.CENTER);

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        ComponentUtils.applyRootPane(this);
        FrameDecorator.decorate(this, Icons.ERROR_REPORT.getIcon());
        ComponentUtils.applyFont(chooseFont(), this);

        // Packing comes before centring so the final size is used to place the window, and the
        // frame is put on top before it becomes visible.
        pack();
        StringUtils.centerWindow(this);

        OnTopManager.setOnTop(this, true);
        setVisible(true);

        // When no key is set, the current stack trace is passed to reportLater once the frame is
        // visible.
        if (!hasKey) {
            StringUtils.reportLater(StringUtils.currentTrace());
        }
    }

    /**
     * Package-level access to the otherwise private option checkbox.
     */
    static TagCheckBox getCheckBox(UploaderDialog dialog) {
        return dialog.checkBox;
    }

    static Logger getLogger() {
        return logger;
    }

}
