/*
 * Builds the welcome cheat sheet as two columns: a title column holding the title, a list of HTML
 * links and a description, and a links column with an orders button and four icon rows. The
 * content of both columns depends on whether appContext() reports an advisor. Every click ends in
 * openWebApp, which reuses one web panel while it stays open. The font, both column panels and the
 * web panel are created lazily and cached in fields, so later layout and size calls work on the
 * same instances.
 */
package trader.common.cheatsheet;

import feature.desktop.DesktopStyles;
import feature.font.FontType;
import feature.webapp.WebAppFrame;
import feature.webapp.WebPanelUtils;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.CompletableFuture;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import jfix.PresetValueHandle;

import veldaren.plaf.ColorTransforms;

import jutils.ColorPalette;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.workspace.WorkspaceMode;

import twslaunch.jutils.ColorTools;

/**
 * Default cheat sheet panel
 */
class WelcomeCheatSheetPanel extends CheatSheetPanelBase {
    private static final Logger LOGGER = LogManager.getLogger(WelcomeCheatSheetPanel.class);
    /**
     * Returned by getCheatSheetSize when StringUtils.isValidSize rejects the computed width or
     * height.
     */
    private static final Dimension DEFAULT_SIZE = new Dimension(650, 400);

    /**
     * The template has nine %s slots: the body color, then a color and text pair for each of the
     * four links. The href fragments such as #video are what the hyperlink listener receives; the
     * customize item has no trailing image.
     */
    private static final String VIDEO_LINKS_HTML = (
            "<html>" +
                    "<body style=\"color:%s;\">" +
                    "<ul>" +
                    // first video link
                    "<li><a href=\"#video\" style=\"text-decoration: none;color:%s;\">" +
                    "&nbsp&nbsp;%s&nbsp;</a><img name=\"open_new_brs\"/>" +
                    "</li>" +
                    // take a quick tour link
                    "<li><a href=\"#quick_tour\" style=\"text-decoration: none;color:%s;\">" +
                    "&nbsp&nbsp;%s&nbsp;</a><img name=\"open_new_brs\"/>" +
                    "</li>" +
                    // customize the layout link
                    "<li><a href=\"#customize_layout\" style=\"text-decoration: none;color:%s;\">" +
                    "&nbsp&nbsp;%s&nbsp;</a>" +
                    "</li>" +
                    // fund account link
                    "<li><a href=\"#fund_account\" style=\"text-decoration: none;color:%s;\">" +
                    "&nbsp&nbsp;%s&nbsp;</a><img name=\"open_new_brs\"/>" +
                    "</li>" +

                    "</ul>" +
                    "</body>" +
                    "</html>"
    );

    private static final int FILL_HORIZONTAL = GridBagConstraints.HORIZONTAL;
    /**
     * The list template takes the body color and the joined list items.
     */
    private static final String LIST_HTML_TEMPLATE = "<html><body style=\"color:%s;\"><ul>%s</ul></body></html>";
    /**
     * The item template takes the href fragment, the link color and the link text, in that order.
     */
    private static final String ITEM_HTML_TEMPLATE = "<li><a href=\"#%s\" style=\"text-decoration: none;color:%s;\">&nbsp&nbsp;%s&nbsp;</a><img name=\"open_new_brs\"/></li>";

    /**
     * The single web panel opened by openWebApp; it stays null until the first supported URL is
     * opened.
     */
    private WebAppFrame webApp;
    private JPanel linksPanel;
    private JPanel titlePanel;
    private Font font;

    /**
     * layoutColumns runs here, so both column panels, the font and appContext() lookups are all
     * used during construction.
     */
    WelcomeCheatSheetPanel() {
        // Create and configure this panel
        super(new GridBagLayout());
        setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
        layoutColumns();
    }

    @Override
    public Font getCheatSheetFont() {
        // The font is computed once and cached, so a later change of workspace mode does not
        // resize it. With a 12-point text field font and a 13-point MOSAIC font, pro mode gives
        // max(12, 12) = 12 and other modes give max(12, 14) = 14; the result is never smaller than
        // the text field font.
        if (font == null) {
            final Font fld = UIManager.getFont("TextField.font");
            final int cheatSheetFontSize = FontType.MOSAIC.font().getSize();
            font = fld.deriveFont((float) Math.max(fld.getSize(), cheatSheetFontSize + getFontSizeDelta()));
        }

        return font;
    }

    private int getFontSizeDelta() {
        return WorkspaceMode.isPro()
                ? -1
                : 1;
    }

    private void layoutColumns() {
        // removeAll makes a repeat call replace the columns instead of adding them twice; the
        // cached panels themselves are reused.
        removeAll();
        final GridBagConstraints layout = new GridBagConstraints();

        // Setup gridbag layout
        layout.anchor = GridBagConstraints.WEST;
        // Both columns span every row, and weightx 2 against 1 gives the title column two thirds
        // of any extra width.
        layout.gridheight = GridBagConstraints.REMAINDER;
        layout.gridwidth = 1;
        layout.weightx = 2;
        layout.fill = FILL_HORIZONTAL;
        layout.gridx = 0;
        add(getTitlePanel(), layout);

        layout.gridx = 1;
        layout.weightx = 1;
        add(getLinksPanel(), layout);
    }

    /**
     * The title column is built once: the title at row 0 in the cheat sheet font plus 20 points,
     * the link list at row 1 with 30 pixels above it, and the description at row 2 with 15 pixels
     * above it.
     */
    private JPanel getTitlePanel() {
        if (titlePanel == null) {
            final JPanel panel = new JPanel();
            panel.setOpaque(false);
            panel.setLayout(new GridBagLayout());
            final GridBagConstraints gc = new GridBagConstraints();
            // title
            gc.anchor = GridBagConstraints.WEST;
            gc.gridx = 0;
            gc.gridy = 0;
            gc.gridwidth = GridBagConstraints.REMAINDER;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1;
            final JTextPane welcomePane = createHtmlPane(Tags.WELCOME_TITLE, getCheatSheetFont().deriveFont(getCheatSheetFont().getSize() + 20f));
            panel.add(welcomePane, gc);

            // video link
            gc.insets = new Insets(30, 0, 0, 0);
            gc.gridy++;
            final JTextPane videoLinksPane = createVideoLinksPane();
            panel.add(videoLinksPane, gc);

            // description
            gc.insets = new Insets(15, 0, 0, 0);
            gc.gridy++;
            final JTextPane desc = createHtmlPane(Tags.WELCOME_TEXT, getCheatSheetFont());
            panel.add(desc, gc);

            panel.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 10));
            titlePanel = panel;
        }
        return titlePanel;
    }

    /**
     * Row 0 holds the bold header in column 0 and the right-aligned orders button in column 1.
     * Each addLinkRow call then appends one section below, moving gc.gridy forward, so the same
     * constraints object must be passed through every call in order.
     */
    private JPanel getLinksPanel() {
        if (linksPanel == null) {
            final JPanel panel = new JPanel();
            panel.setBackground(ColorPalette.PANEL_BACKGROUND);
            panel.setLayout(new GridBagLayout());
            final GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.gridheight = 1;
            gc.gridwidth = 1;
            gc.weightx = 1;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.anchor = GridBagConstraints.WEST;
            panel.add(createHtmlPane(Tags.LINKS_TITLE, getCheatSheetFont().deriveFont(Font.BOLD, getCheatSheetFont().getSize() + 2f)), gc);

            gc.gridx = 1;
            gc.gridwidth = 1;
            gc.weightx = 0;
            gc.anchor = GridBagConstraints.EAST;
            gc.fill = GridBagConstraints.NONE;

            panel.add(createLinkButton(Tags.ORDERS_LINK, Icons.ICON_LEFT_ARROW, this::onOrdersClicked), gc);

            // The button above used fill NONE; the rows that follow need horizontal fill, and
            // addLinkRow does not reset it.
            gc.fill = FILL_HORIZONTAL;
            // add links, with different section titles based on whether or not we have an active advisor and its stated preset(s)
            if (appContext().hasAdvisor()) {
                addLinkRow(panel, gc, Tags.QUICK_START_TITLE, Tags.QUICK_START_TEXT, Icons.QUICK_START_ICON, createLinkButton(Tags.LINK_LABEL, Icons.ICON_LEFT_ARROW, this::onAccountClicked));

                // Advisor
                final PresetValueHandle primaryPreset = appContext().getServices().getPrimaryPreset();
                // The advisor button exists only when the primary preset has a value. With a null
                // button, addLinkRow still adds the title, icon and description but no button.
                final CtciLoginThread advisorButton = (primaryPreset.hasValue())
                        ? createLinkButton(Tags.LINK_LABEL, null, e -> onAdvisorClicked(primaryPreset, e))
                        : null;
                addLinkRow(panel, gc, Tags.ADVISOR_TITLE, Tags.ADVISOR_TEXT, Icons.CUSTOMIZE_ICON, advisorButton);
                addLinkRow(panel, gc, Tags.TOUR_TITLE, Tags.ADVISOR_TOUR_TEXT, Icons.TOUR_ICON, createLinkButton(Tags.LINK_LABEL, null, this::onTourAltClicked));
                addLinkRow(panel, gc, Tags.VIDEO_TITLE, Tags.VIDEO_TEXT, Icons.VIDEO_ICON, createLinkButton(Tags.LINK_LABEL, null, this::onFirstVideoAltClicked));
            } else {
                addLinkRow(panel, gc, Tags.QUICK_START_TITLE, Tags.QUICK_START_TEXT, Icons.QUICK_START_ICON, createLinkButton(Tags.QUICK_START_LINK_LABEL, Icons.ICON_LEFT_ARROW, this::onQuickStartClicked));

                // show the default links
                addLinkRow(panel, gc, Tags.CUSTOMIZE_TITLE, Tags.CUSTOMIZE_TEXT, Icons.CUSTOMIZE_ICON, createLinkButton(Tags.LINK_LABEL, null, this::onCustomizeClicked));
                addLinkRow(panel, gc, Tags.TOUR_TITLE, Tags.TOUR_TEXT, Icons.TOUR_ICON, createLinkButton(Tags.LINK_LABEL, null, this::onTourClicked));
                addLinkRow(panel, gc, Tags.VIDEO_TITLE, Tags.VIDEO_TEXT, Icons.VIDEO_ICON, createLinkButton(Tags.LINK_LABEL, null, this::onFirstVideoClicked));
            }

            panel.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 30));
            linksPanel = panel;
        }

        return linksPanel;
    }

    /**
     * Each call takes five grid rows and mutates the caller's constraints. Starting from gridy 0,
     * the title goes in row 1, the icon in column 1 spans rows 1 to 5, the description spans rows
     * 2 to 4, and the button goes in row 5, which leaves gridy at 5 for the next call. The method
     * ends with gridx 0, gridheight 1 and anchor SOUTHWEST.
     */
    public void addLinkRow(final JPanel parent, final GridBagConstraints gc,
                           final Tag title, final Tag htmlText, final ContextKey iconKey, final JComponent button) {
        gc.gridx = 0;
        gc.gridy++;
        gc.gridwidth = 1;
        gc.weightx = 1;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        // Sections are spaced 50 pixels apart in pro mode and 40 otherwise; the icon reuses the
        // same top inset so it lines up with the title.
        final int top = (WorkspaceMode.isPro()) ? 50 : 40;
        gc.insets = new Insets(top, 0, 0, 0);
        parent.add(createHtmlPane(title, getCheatSheetFont().deriveFont(Font.BOLD, getCheatSheetFont().getSize() + 1f)), gc);

        gc.gridx = 1;
        gc.weightx = 0;
        gc.gridwidth = 1;
        gc.gridheight = 5;
        gc.anchor = GridBagConstraints.WEST;
        // The key must resolve to an ImageIcon, otherwise this cast throws.
        final ImageIcon icon = (ImageIcon) iconKey.get();
        // The icon is scaled down by integer division: a 96 by 96 icon becomes 48 by 48 in pro
        // mode and 32 by 32 otherwise.
        int shrink = WorkspaceMode.isPro()
                ? 2
                : 3;
        final ImageIcon shrinkIcon = new ImageIcon(icon.getImage().getScaledInstance(icon.getIconWidth() / shrink, icon.getIconHeight() / shrink, Image.SCALE_SMOOTH));
        gc.insets = new Insets(top, 10, 0, 0);
        final JLabel iconLabel = new JLabel(shrinkIcon, SwingConstants.LEADING);
        parent.add(iconLabel, gc);
        gc.gridy++;
        gc.gridx = 0;
        gc.gridwidth = 1;
        gc.weightx = 1;
        gc.gridheight = 3;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(10, 0, 0, 0);
        final JTextPane desc = createHtmlPane(htmlText, getCheatSheetFont().deriveFont(getCheatSheetFont().getSize() - 4f));
        parent.add(desc, gc);
        // This skips past the three rows the description spans, so the button lands directly below
        // it.
        gc.gridy += gc.gridheight;
        gc.gridheight = 1;
        gc.anchor = GridBagConstraints.SOUTHWEST;

        if (button != null) {
            parent.add(button, gc);
        }
    }

    /**
     * The pane is transparent so the parent's background shows through. The display-properties
     * flag makes the font set here apply to the HTML text, and the foreground is set after the
     * text.
     */
    private JTextPane createHtmlPane(final Tag text, final Font font) {
        final JTextPane pane = new JTextPane();
        pane.setEditable(false);
        pane.setContentType("text/html");
        pane.setOpaque(false);
        pane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        pane.setFont(font);
        pane.setText(text.text());
        pane.setForeground(ColorTransforms.getColor("MosaicUIColors.foreground"));
        return pane;
    }

    /**
     * Without an advisor, the fixed four-link template is used with DefaultLinkListener. With an
     * advisor, the list is assembled item by item and handled by AdvisorLinkListener, which
     * receives both presets so it can act on the optional links.
     */
    private JTextPane createVideoLinksPane() {
        final JTextPane pane = new JTextPane();
        pane.setEditable(false);
        pane.setContentType("text/html");
        pane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        DesktopStyles.installLinkIcon(pane, Icons.ICON_LEFT_ARROW, getCheatSheetFont().deriveFont(getCheatSheetFont().getSize() - 2f));

        pane.setFont(getCheatSheetFont());

        // One hex color string is reused for the body text and for every link.
        final String linkColor = ColorTools.toHex(ColorPalette.LINK_COLOR);

        String videoLinkHtml = null;
        if (!appContext().hasAdvisor()) {
            videoLinkHtml = String.format(
                    VIDEO_LINKS_HTML,
                    linkColor,
                    linkColor,
                    Tags.VIDEO_LINK.text(),
                    linkColor,
                    Tags.QUICK_TOUR_LINK.text(),
                    linkColor,
                    Tags.CUSTOMIZE_LAYOUT_LINK.text(),
                    linkColor,
                    Tags.FUND_ACCOUNT_LINK.text()
            );
            pane.setText(Tags.LINKS_HTML.text(videoLinkHtml));
            pane.addHyperlinkListener(new DefaultLinkListener(this));
        } else {
            // check if we have video presets
            final PresetValueHandle videoPreset = appContext().getServices().getVideoPreset();
            // check if we have an advisor tool preset
            final PresetValueHandle advisorToolPreset = appContext().getServices().getToolPreset();

            // create the list items, the preset ones only if the preset has a value
            String videoUrlHtml = String.format(
                    ITEM_HTML_TEMPLATE,
                    "video1",
                    linkColor,
                    Tags.VIDEO_LINK.text()
            );
            if (videoPreset.hasValue()) {
                videoUrlHtml += String.format(
                        ITEM_HTML_TEMPLATE,
                        "video2",
                        linkColor,
                        Tags.SECOND_VIDEO_LINK.text()
                );
            }
            // Starting from an empty string means the concatenation below simply omits the item
            // when the preset has no value.
            String advisorToolPreseUrlHtml = "";
            if (advisorToolPreset.hasValue()) {
                advisorToolPreseUrlHtml = String.format(
                        ITEM_HTML_TEMPLATE,
                        "advisor_tool",
                        linkColor,
                        Tags.ADVISOR_TOOL_LINK.text()
                );
            }

            String customizeHTML = String.format(
                    ITEM_HTML_TEMPLATE,
                    "customize_layout",
                    linkColor,
                    Tags.CUSTOMIZE_LAYOUT_LINK.text()
            );
            final String redeemTextHTML = String.format(
                    ITEM_HTML_TEMPLATE,
                    "fund_account",
                    linkColor,
                    Tags.ADVISOR_FUND_ACCOUNT_LINK.text()
            );
            final String htmlList = videoUrlHtml + advisorToolPreseUrlHtml + customizeHTML + redeemTextHTML;
            videoLinkHtml = String.format(LIST_HTML_TEMPLATE, linkColor, htmlList);
            pane.setText(Tags.ADVISOR_LINKS_HTML.text(videoLinkHtml));
            // setup link actions for the pane
            pane.addHyperlinkListener(new AdvisorLinkListener(this, videoPreset, advisorToolPreset));
        }

        pane.setForeground(ColorTransforms.getColor("MosaicUIColors.foreground"));
        return pane;
    }

    /**
     * Each handler passes a URL from the application services and a title tag to openWebApp. The
     * advisor and default variants of quick start, tour and video open the same service URLs; they
     * differ only in which button calls them.
     */
    private void onOrdersClicked(final ActionEvent e) {
        openWebApp(appContext().getServices().getOrdersUrl(), Tags.ORDERS_LINK);
    }

    private void onAccountClicked(final ActionEvent e) {
        openWebApp(appContext().getServices().getQuickStartUrl(), Tags.QUICK_START_TITLE);
    }

    /**
     * fetchValue yields a CompletableFuture, so the advisor URL is opened only once it completes.
     */
    private void onAdvisorClicked(final PresetValueHandle advisorLink, final ActionEvent e) {
        openUrlWhenDone(advisorLink.fetchValue(), Tags.ADVISOR_TITLE);
    }

    private void onTourAltClicked(final ActionEvent e) {
        openWebApp(appContext().getServices().getTourUrl(), Tags.TOUR_WINDOW_TITLE);
    }

    private void onFirstVideoAltClicked(final ActionEvent e) {
        openWebApp(appContext().getServices().getVideoUrl(), Tags.VIDEO_TITLE);
    }

    private void onQuickStartClicked(final ActionEvent e) {
        openWebApp(appContext().getServices().getQuickStartUrl(), Tags.QUICK_START_TITLE);
    }

    private void onCustomizeClicked(final ActionEvent e) {
        openWebApp(appContext().getServices().getCustomizeUrl(), Tags.CUSTOMIZE_TITLE);
    }

    private void onTourClicked(final ActionEvent e) {
        openWebApp(appContext().getServices().getTourUrl(), Tags.TOUR_WINDOW_TITLE);
    }

    private void onFirstVideoClicked(final ActionEvent e) {
        openWebApp(appContext().getServices().getVideoUrl(), Tags.VIDEO_TITLE);
    }

    private void openUrl(final String url, final Tag title) {
        openWebApp(url, title);
    }

    private void openUrlWhenDone(final CompletableFuture<String> futureUrl, final Tag title) {
        // If the future completes exceptionally, thenAccept never runs its callback and nothing is
        // opened. On success, the open is handed to StringUtils.invokeLater instead of running on
        // the completing thread.
        futureUrl.thenAccept(url -> openUrlLater(title, url));
    }

    private void openUrlLater(final Tag title, final String url) {
        StringUtils.invokeLater((Runnable) () -> openUrl(url, title));
    }

    /**
     * A new web panel is created only when none exists or the last one is closed; otherwise the
     * open panel just navigates, keeping its first title.
     */
    private void openWebApp(final String url, final Tag title) {
        // launch url in a new panel, or reuse the open one
        if (StringUtils.isSupportedUrl(url)) {
            if (webApp == null || webApp.isClosed()) {
                webApp = WebPanelUtils.openWebPanel(url, title.text(), this);
            } else {
                webApp.openUrl(url);
            }
        } else {
            // An unsupported URL is only logged, and no panel is opened or changed.
            LOGGER.error("got unsupported url from webapp");
        }
    }

    /**
     * The button is built in the cheat sheet font reduced by 3 points; the icon key may be null.
     * It is styled as a flat, borderless, hand-cursor link drawn in the link color, with its text
     * to the left of the icon.
     */
    private CtciLoginThread createLinkButton(final Tag text, final ContextKey icon, final ActionListener action) {
        final CtciLoginThread button = new CtciLoginThread(text, icon, getCheatSheetFont().deriveFont(getCheatSheetFont().getSize() - 3f), null);

        button.setUI(new WelcomePlatformsCheatSheetPanel.UrlButtonUI(null));
        button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        button.setHorizontalAlignment(SwingConstants.LEFT);
        button.setHorizontalTextPosition(SwingConstants.LEFT);
        button.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
        button.putClientProperty("SUPPRESS_FOCUS_EFFECT", true);
        button.setOpaque(false);
        button.setContentAreaFilled(false);
        button.setBorderPainted(false);
        button.setBorder(BorderFactory.createEmptyBorder());
        button.setForeground(ColorPalette.LINK_COLOR);
        button.setIconTextGap(8);
        button.addActionListener(action);

        return button;
    }

    @Override
    public final Dimension getCheatSheetSize() {
        final JPanel panel1 = getTitlePanel();
        final JPanel panel2 = getLinksPanel();
        final boolean isPro = WorkspaceMode.isPro();
        int w = (panel1 == null || panel2 == null)
                ? Integer.MAX_VALUE
                : (int) Math.round((panel1.getPreferredSize().width + panel2.getPreferredSize().width) / (isPro
                ? 2.4
                : 1.8));
        int h = (panel1 == null)
                ? Integer.MAX_VALUE
                : (int) Math.round(panel1.getPreferredSize().height * (isPro ? 1.1 : 1));

        // If StringUtils.isValidSize rejects either value, the whole size falls back to the fixed
        // 650 by 400 default.
        if (StringUtils.isValidSize(w) && StringUtils.isValidSize(h)) {
            return new Dimension(w, h);
        } else {
            return DEFAULT_SIZE;
        }
    }
}
