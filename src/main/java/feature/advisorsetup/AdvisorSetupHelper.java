/*
 * Supplies the colours, layouts and link handling shared by advisor setup panels. styleSection
 * gives a panel three grid columns: a scroll section with the title, main content and any message
 * card; a vertical separator; and a form section that holds the configuration panel. The interface
 * defaults createScrollPanel and createFormPanel call back into this class through scrollSectionOf
 * and formSectionOf. openLinkWhenReady resolves a URL handle asynchronously and opens it through
 * the browser service, logging failures instead of throwing them.
 */
package feature.advisorsetup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.concurrent.CompletableFuture;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JViewport;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.action.BrowserLauncher;

import jfix.PresetValueHandle;

import veldaren.CompactGridLayout;
import veldaren.OrderListener;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helpers to construct and style the layouts of advisor setup panels
 */
public class AdvisorSetupHelper
{
    private static final Logger LOG = LogManager.getLogger(AdvisorSetupHelper.class);

    private static final Color BACKGROUND = new Color(21, 21, 21);

    private static final Color BLACK = new Color(0, 0, 0);

    private static final Color PANEL_BACKGROUND = new Color(25, 25, 25);

    private static final Color SEPARATOR_COLOR = new Color(75, 76, 77);

    public static Color background()
    {
        return BACKGROUND;
    }

    public static Color black()
    {
        return BLACK;
    }

    public static Color panelBackground()
    {
        return PANEL_BACKGROUND;
    }

    public static Color separatorColor()
    {
        return SEPARATOR_COLOR;
    }

    /**
     * Columns follow the order of the add calls. The scroll section takes all extra width through
     * weightx 1, the separator stretches only vertically, and the form keeps its preferred size,
     * anchored to the top.
     */
    public static <T extends JComponent & AdvisorSetupPanel> void styleSection(T target)
    {
        target.setLayout(new GridBagLayout());
        target.setBackground(background());
        target.setOpaque(true);

        JPanel advisorSection = ((AdvisorSetupPanel) target).createScrollPanel();
        JSeparator separator = new JSeparator(JSeparator.VERTICAL);
        separator.setForeground(black());

        JPanel messageSection = ((AdvisorSetupPanel) target).createFormPanel();

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.weighty = 1.0d;
        constraints.fill = GridBagConstraints.BOTH;

        GridBagConstraints separatorConstraints = new GridBagConstraints();
        separatorConstraints.fill = GridBagConstraints.BOTH;
        separatorConstraints.weightx = 1.0d;
        separatorConstraints.weighty = 1.0d;

        GridBagConstraints configurationConstraints = new GridBagConstraints();
        configurationConstraints.anchor = GridBagConstraints.NORTH;

        // Going by the code, separatorConstraints sizes the scroll section and constraints sizes
        // the separator.
        target.add(advisorSection, separatorConstraints);
        target.add(separator, constraints);
        target.add(messageSection, configurationConstraints);
    }

    private static JPanel createScrollSection(AdvisorSetupPanel setupPanel)
    {
        JComponent scrollable = setupPanel.getContent();

        scrollable.setOpaque(false);
        JScrollPane accountScrollPane = new WidthLimitedScrollPane(scrollable, setupPanel);

        JViewport viewport = accountScrollPane.getViewport();
        viewport.setOpaque(false);
        accountScrollPane.setOpaque(false);
        accountScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        // These insets only carry the empty border sizes: 10 above, 20 below and none at the
        // sides.
        Insets scrollInsets = new Insets(10, 0, 20, 0);

        accountScrollPane.setBorder(BorderFactory.createEmptyBorder(
                scrollInsets.top,
                scrollInsets.left,
                scrollInsets.bottom,
                scrollInsets.right));

        final JLabel titleLabel = setupPanel.getTitleLabel();
        titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        titleLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        titleLabel.setOpaque(false);

        titleLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        titleLabel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));

        JPanel scrollPanel = new JPanel();

        scrollPanel.setOpaque(true);
        scrollPanel.setBackground(panelBackground());

        scrollPanel.setBorder(BorderFactory.createEmptyBorder(10, 28, 10, 30));
        // A vertical box stacks the title, the scroll pane and, when attached, the message card,
        // in that order.
        scrollPanel.setLayout(new BoxLayout(scrollPanel, BoxLayout.Y_AXIS));

        scrollPanel.add(titleLabel);
        scrollPanel.add(accountScrollPane);

        AdvisorMessagePanel messages = setupPanel.getMessagePanel();

        // attachTo adds the card only when the panel is active and the card is its current
        // message; otherwise the section holds just the title and the content.
        if (null != messages)
        {
            messages.attachTo(scrollPanel);
        }

        return scrollPanel;
    }

    private static JPanel createFormSection(AdvisorSetupPanel setupPanel)
    {
        OrderListener components = setupPanel.getConfigurationPanel();

        // prepare() runs before the component count is read, so the grid is sized to the
        // components present after it.
        components.prepare();

        int PAD = 7;

        components.setLayout(new SpringLayout());
        // Builds one column with one row per component and passes PAD (7) as the spacing to the
        // compact grid.
        CompactGridLayout.makeCompactGrid(components, components.getComponentCount(), 1, 0, PAD, 0, PAD);

        JPanel configPanel = new JPanel(new BorderLayout(5, 5));
        Insets formInsets = new Insets(30, 20, 10, 30);
        configPanel.setBorder(BorderFactory.createEmptyBorder(formInsets.top, formInsets.left, formInsets.bottom, formInsets.right));
        configPanel.add(components, BorderLayout.NORTH);

        components.setOpaque(false);
        configPanel.setOpaque(true);
        configPanel.setBackground(background());

        return configPanel;
    }

    public static CompletableFuture<Void> openLinkWhenReady(PresetValueHandle valueHandle)
    {
        // The returned future completes after the browser call. If fetching the value completes
        // exceptionally, openExternalLink is skipped and the returned future also completes
        // exceptionally.
        return valueHandle.fetchValue().thenAccept(AdvisorSetupHelper::openExternalLink);
    }

    private static void openBrowser(String uri)
    {
        try
        {
            // The browser service is looked up by name on each call; lookup failures, a service of
            // the wrong type and openUrl errors all reach the catch and are logged.
            BrowserLauncher browserLauncher = (BrowserLauncher) ClientContext.getInstance().getServiceRegistry().lookup("WebBrowserMgr");

            browserLauncher.openUrl(uri);
        }
        catch (Exception browserException)
        {
            LOG.error("Exception while opening link: ", browserException);
        }
    }

    private static void openExternalLink(String url)
    {
        // An empty value only logs a warning, so a handle that resolves without a URL does nothing
        // the user can see.
        if (StringUtils.isEmpty(url))
        {
            LOG.warn("external link clicked but on demand url it not available");
            return;
        }

        openBrowser(url);
    }

    static JPanel scrollSectionOf(AdvisorSetupPanel setupPanel)
    {
        return createScrollSection(setupPanel);
    }

    static JPanel formSectionOf(AdvisorSetupPanel setupPanel)
    {
        return createFormSection(setupPanel);
    }
}
