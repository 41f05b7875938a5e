/*
 * Builds and drives a Swing panel that shows a summary of the selected account: an icon, name and
 * description, six value labels filled from a ModelDetailsProvider, two optional daily change
 * rows, a details button and an expand label. attachTo must run first, because it creates the
 * presenter and the layout that the other public methods rely on. Account switches go through
 * onAccountChanged, which reads the shared ModelDetailCache or asks RestClient for a summary.
 * Replies come back through summaryListener and detailsListener into showSummary and showDetails,
 * which drop data once destroyed is set or when a summary belongs to another account. Icons load
 * on a delayed task, are handed back through invokeLater, and a sentinel image is cached for
 * accounts that have none.
 */
package jalrotor.portfolio;

import feature.font.FontType;
import feature.partitions.ui.IconFactory.IconType;
import feature.ssoserver.SsoAction;

import jalrotor.def.AccountSpec;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import jclient.ClientContext;

import jutils.StringUtils;
import jutils.thread.Tasks;

import feature.messages.Messages;
import feature.partitions.ui.IconFactory;
import feature.rest.RestClient;
import jclient.action.WebBrowserAction;
import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.CollectionUtils2;
import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.Icons;
import trader.common.ComponentUtils;
import trader.common.data.ModelSummaryDTO;
import trader.common.document.DocumentView;
import trader.common.tag.Tag;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;

/**
 * QD2 console account summary panel on account page.
 */
public class AccountSummaryPanel extends JPanel implements DocumentView, Disposable {
    private static final Logger LOG = LogManager.getLogger(AccountSummaryPanel.class);

    private static final Color WHITE_COLOR = Color.WHITE;
    private static final Color BLACK_COLOR = Color.BLACK;

    /**
     * Looked up once at class load; updateColors uses them for text starting with '-' and for
     * other non-zero text.
     */
    private static final Color NEGATIVE_COLOR = UIManager.getColor("ModernQD2.textNegativeRed.foreground");
    private static final Color POSITIVE_COLOR = UIManager.getColor("ModernQD2.textPositiveGreen.foreground");

    /**
     * The arrow icons for the expand label stay null until applyFont calls loadIcons, which
     * attachTo does not do.
     */
    private Icon expandedIcon;

    private Icon collapsedIcon;

    /**
     * Null when createToggleButton builds no button (restricted, read-only or offline client);
     * every use checks for null.
     */
    private JButton toggleButton;

    private JPanel detailsPanel;

    /**
     * Owning portfolio panel, set in attachTo; it supplies the expand setting and is told of
     * expansion changes.
     */
    private PortfolioPanel host;

    private final JLabel expandLabel = new JLabel();

    /**
     * Local expand flag; isExpanded also requires the host setting, so the two can differ.
     */
    private volatile boolean expanded;

    /**
     * The eight value labels start as "--", which updateColors paints white; createDetailsPanel
     * sets their right alignment.
     */
    private final JLabel lastPriceLabel = new JLabel("--");

    private final JLabel bidPriceLabel = new JLabel("--");

    private final JLabel askPriceLabel = new JLabel("--");

    private final JLabel volumeLabel = new JLabel("--");

    private final JLabel openPriceLabel = new JLabel("--");

    private final JLabel closePriceLabel = new JLabel("--");

    private final JLabel dailyChangeLabel = new JLabel("--");

    private final JLabel dailyChangePercentLabel = new JLabel("--");

    private final JLabel nameLabel = new JLabel();

    private final JLabel iconLabel = new JLabel();

    private final JTextArea descriptionArea = new JTextArea(Tags.DEFAULT_DESCRIPTION.getText());

    private JLabel dailyChangeTitleLabel;

    private JLabel dailyChangePercentTitleLabel;

    /**
     * Shown in place of the details button when no details link is available; it is only added to
     * the layout when no portal URL is configured.
     */
    private final JLabel placeholderLabel = Tags.DETAILS_UNAVAILABLE.createLabel();

    /**
     * Every TagLabel built by createTagLabel, kept so applyFont can give each the derived label
     * font.
     */
    private final List<TagLabel> tagLabels = new ArrayList<>();

    /**
     * Created in attachTo; destroy, refresh, reset and onAccountChanged call it without a null
     * check, so attachTo must have run first.
     */
    private ModelDetailsProvider presenter;

    /**
     * Method references held in final fields so the identical instance reaches both the add and
     * the remove calls.
     */
    private final Consumer<AccessMarkerB> detailsListener = this::onDetailsReceived;

    private final Consumer<ModelSummaryDTO> summaryListener = this::onSummaryReceived;

    /**
     * Set by destroy; showSummary, showDetails and clearDetails return early once it is true.
     */
    private volatile boolean destroyed;

    /**
     * Runs loadIconAsync when showSummary schedules it after an icon cache miss.
     */
    private DelayedTask iconLoader = Tasks.createDelayedTask(this::loadIconAsync);

    /**
     * Account last shown by onAccountChanged; reset clears it so the next call reloads even the
     * same account.
     */
    private String currentAccountId;

    @Override
    public void destroy() {
        // Set before unhooking, so callbacks already under way are dropped by the destroyed
        // checks.
        destroyed = true;
        RestClient.getInstance().removeSummaryListener(summaryListener);
        presenter.destroy();
    }

    /**
     * With forceRefresh false the panel detaches: the shared cache is emptied, the summary
     * listener is removed and the presenter destroyed. With true it resumes the presenter and
     * registers both listeners.
     */
    public void refresh(boolean forceRefresh) {
        if(!forceRefresh){
            getModelCache().clear();
            RestClient.getInstance().removeSummaryListener(summaryListener);
            presenter.destroy();
            return;
        }
        presenter.resume();
        // The same listener instance is removed before it is added, so a forced refresh
        // re-registers that one instance instead of a new object.
        RestClient.getInstance().removeSummaryListener(summaryListener);
        RestClient.getInstance().addSummaryListener(summaryListener);
        presenter.addListener(detailsListener);
    }

    /**
     * Forgets the shown account so the next onAccountChanged reloads, collapses the label without
     * notifying the host, and resets the presenter.
     */
    public void reset() {
        currentAccountId = null;
        this.collapse();
        presenter.reset();
    }

    /**
     * Does nothing when the selected account is empty or equals currentAccountId. Otherwise it
     * blanks the value labels with a new AccessMarkerB, then shows the cached summary or clears
     * the view and requests one, and finally refreshes the presenter. Example: a switch from
     * account A to an uncached B clears the name, icon and daily rows and calls requestSummary(B);
     * the reply later reaches showSummary through summaryListener.
     */
    public void onAccountChanged() {
        String selectedAccountId = this.getSelectedAccountId();
        if(!StringUtils.isEqual(currentAccountId, selectedAccountId) && !StringUtils.isEmpty(selectedAccountId)){
            ModelSummaryDTO currentSummary = this.getModelCache().get(selectedAccountId);
            // Recorded before anything is shown, so a second change event for the same account is
            // ignored.
            currentAccountId = selectedAccountId;
            this.showDetails(new AccessMarkerB());
            if(currentSummary == null){
                this.clearDetails();
                RestClient.getInstance().requestSummary(selectedAccountId);
            }else{
                this.showSummary(currentSummary);
            }
            presenter.refresh();
        }
    }

    /**
     * Builds the panel content for the given account panel.
     */
    public void attachTo(PortfolioPanel accountPanel) {
        this.host = accountPanel;
        this.presenter = new ModelDetailsProvider(accountPanel.getAccountContext());

        // removeAll lets a repeated attachTo rebuild the content instead of stacking it.
        this.removeAll();
        this.setLayout(new GridBagLayout());
        this.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));

        this.detailsPanel = this.createDetailsPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.insets = new Insets(0, 0, 5, 0);
        this.add(detailsPanel, gbc);

        this.expandLabel.addMouseListener(new ExpandToggleListener(this));
        // A width of Integer.MAX_VALUE lets the label fill its row; the height follows the current
        // font size, and applyFont updates it when the font changes.
        this.expandLabel.setPreferredSize(new Dimension(Integer.MAX_VALUE, (int)getFont().getSize2D()));

        GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.gridx = 0;
        gbc1.gridy = 1;
        gbc1.weightx = 1.0;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        gbc1.insets = new Insets(0, 0, 5, 0);
        gbc1.anchor = GridBagConstraints.LINE_START;
        this.add(ComponentUtils.wrap(new Component[]{expandLabel}), gbc1);

        //setup color
        setOpaque(true);
        // Foreground is set deep only after all children exist; tag labels and the details button
        // carry the IgnoreDeepFg property and set their own colours.
        setBackground(AccountSummaryPanel.BLACK_COLOR);
        ComponentUtils.setForegroundDeep(this, AccountSummaryPanel.WHITE_COLOR);
    }

    /**
     * Lays out the icon and name row, the description, the two-column value grid and, when
     * createToggleButton returns a button, the details button row.
     */
    private JPanel createDetailsPanel() {
        this.lastPriceLabel.setHorizontalAlignment(JLabel.RIGHT);
        this.bidPriceLabel.setHorizontalAlignment(JLabel.RIGHT);
        this.askPriceLabel.setHorizontalAlignment(JLabel.RIGHT);
        this.volumeLabel.setHorizontalAlignment(JLabel.RIGHT);
        this.openPriceLabel.setHorizontalAlignment(JLabel.RIGHT);
        this.closePriceLabel.setHorizontalAlignment(JLabel.RIGHT);
        this.dailyChangeLabel.setHorizontalAlignment(JLabel.RIGHT);
        this.dailyChangePercentLabel.setHorizontalAlignment(JLabel.RIGHT);

        JPanel main = new JPanel();
        main.setLayout(new BoxLayout(main, BoxLayout.PAGE_AXIS));
        main.setOpaque(false);
        main.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JPanel iconNamePanel = new JPanel();
        iconNamePanel.setOpaque(false);
        iconNamePanel.setLayout(new BoxLayout(iconNamePanel, BoxLayout.LINE_AXIS));

        iconLabel.setBorder(BorderFactory.createEmptyBorder(15, 0, 0, 15));
        nameLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        iconLabel.setHorizontalAlignment(JLabel.CENTER);
        nameLabel.setHorizontalAlignment(JLabel.CENTER);

        iconNamePanel.add(iconLabel);
        iconNamePanel.add(nameLabel);
        main.add(ComponentUtils.wrap(new Component[]{iconNamePanel}));

        descriptionArea.setEditable(false);
        descriptionArea.setOpaque(false);
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 5));
        main.add(descriptionArea);

        main.add(ComponentUtils.createSectionGap());
        main.add(ComponentUtils.wrapContent(createGridPanel()));
        main.add(ComponentUtils.createSectionGap());

        this.toggleButton = this.createToggleButton();
        if (this.toggleButton != null) {
            // accountId here holds the SSO portal URL. When it is set, the button is enabled at
            // once; otherwise the button waits disabled until a summary with a details link
            // arrives.
            String accountId = this.getClientContext().getConfig().getSsoConfig().getPortalUrl();
            main.add(ComponentUtils.createBox(BoxLayout.X_AXIS, new Component[]{ComponentUtils.createHorizontalGlue(), this.toggleButton}));
            main.add(ComponentUtils.createSectionGap());
            if(!StringUtils.isEmpty(accountId)){
                this.toggleButton.setEnabled(true);
            }else{
                // The placeholder is added hidden; clearDetails and showSummary swap it with the
                // button.
                main.add(ComponentUtils.createBox(BoxLayout.X_AXIS, new Component[]{ComponentUtils.createHorizontalGlue(), placeholderLabel}));
                main.add(ComponentUtils.createSectionGap());
                placeholderLabel.setVisible(false);
                this.toggleButton.setEnabled(false);
            }
        }
        return main;
    }

    /**
     * Adds the label to tagLabels for later font changes and sets IgnoreDeepFg on it next to its
     * own white foreground.
     */
    private TagLabel createTagLabel(Tag tag) {
        TagLabel l = tag.newTagLabel();
        l.setForeground(AccountSummaryPanel.WHITE_COLOR);
        ComponentUtils.applyLabelStyle((Component) l);
        l.putClientProperty("IgnoreDeepFg", true);
        tagLabels.add(l);
        return l;
    }

    /**
     * Builds four columns: gridLeft1/gridRight1 hold the titles and values of the first field in
     * each line, gridLeft2/gridRight2 the second. The result is last|bid, ask|volume, open|close
     * and the two daily change fields. Each column gets the same row gap after a row so both
     * halves stay level, and the value columns use right-to-left orientation.
     */
    private JPanel createGridPanel() {
        JPanel gridLeft1 = new JPanel();
        gridLeft1.setOpaque(false);
        gridLeft1.setLayout(new BoxLayout(gridLeft1, BoxLayout.PAGE_AXIS));

        JPanel gridRight1 = new JPanel();
        gridRight1.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        gridRight1.setOpaque(false);
        gridRight1.setLayout(new BoxLayout(gridRight1, BoxLayout.PAGE_AXIS));

        JPanel gridLeft2 = new JPanel();
        gridLeft2.setOpaque(false);
        gridLeft2.setLayout(new BoxLayout(gridLeft2, BoxLayout.PAGE_AXIS));

        JPanel gridRight2 = new JPanel();
        gridRight2.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        gridRight2.setOpaque(false);
        gridRight2.setLayout(new BoxLayout(gridRight2, BoxLayout.PAGE_AXIS));

        gridLeft1.add(this.createTagLabel(Tags.LAST_PRICE));
        gridLeft1.add(ComponentUtils.createRowGap());
        gridRight1.add(this.lastPriceLabel);
        gridRight1.add(ComponentUtils.createRowGap());

        gridLeft2.add(this.createTagLabel(Tags.BID_PRICE));
        gridLeft2.add(ComponentUtils.createRowGap());
        gridRight2.add(this.bidPriceLabel);
        gridRight2.add(ComponentUtils.createRowGap());

        gridLeft1.add(this.createTagLabel(Tags.ASK_PRICE));
        gridLeft1.add(ComponentUtils.createRowGap());
        gridRight1.add(this.askPriceLabel);
        gridRight1.add(ComponentUtils.createRowGap());

        gridLeft2.add(this.createTagLabel(Tags.VOLUME));
        gridLeft2.add(ComponentUtils.createRowGap());
        gridRight2.add(this.volumeLabel);
        gridRight2.add(ComponentUtils.createRowGap());

        gridLeft1.add(this.createTagLabel(Tags.OPEN_PRICE));
        gridLeft1.add(ComponentUtils.createRowGap());
        gridRight1.add(this.openPriceLabel);
        gridRight1.add(ComponentUtils.createRowGap());

        gridLeft2.add(this.createTagLabel(Tags.CLOSE_PRICE));
        gridLeft2.add(ComponentUtils.createRowGap());
        gridRight2.add(this.closePriceLabel);
        gridRight2.add(ComponentUtils.createRowGap());

        this.dailyChangeTitleLabel = this.createTagLabel(Tags.DAILY_CHANGE);
        gridLeft1.add(this.dailyChangeTitleLabel);
        gridRight1.add(this.dailyChangeLabel);

        this.dailyChangePercentTitleLabel = this.createTagLabel(Tags.DAILY_CHANGE_PERCENT);
        gridLeft2.add(this.dailyChangePercentTitleLabel);
        gridRight2.add(this.dailyChangePercentLabel);

        // The daily change rows start hidden; showSummary shows them only when the summary has one
        // of the two values.
        this.dailyChangeLabel.setVisible(false);
        this.dailyChangePercentLabel.setVisible(false);
        this.dailyChangeTitleLabel.setVisible(false);
        this.dailyChangePercentTitleLabel.setVisible(false);

        return ComponentUtils.createBox(BoxLayout.X_AXIS, new Component[]{gridLeft1, ComponentUtils.createRigidArea(4, 0), gridRight1, ComponentUtils.createRigidArea(4, 0), gridLeft2, ComponentUtils.createRigidArea(4, 0), gridRight2});
    }

    /**
     * Resets the summary part of the view for an account with no cached summary: it hides the
     * button and shows the placeholder, hides the icon and daily rows and restores the default
     * description. The value texts are left as they are and only recoloured.
     */
    private void clearDetails() {
        if (this.destroyed) {
            return;
        }
        if(this.toggleButton != null){
            this.toggleButton.setEnabled(false);
            this.toggleButton.setVisible(false);
            this.placeholderLabel.setVisible(true);
        }

        this.iconLabel.setVisible(false);
        this.nameLabel.setText("");
        this.descriptionArea.setText(Tags.DEFAULT_DESCRIPTION.getText());
        this.dailyChangeLabel.setVisible(false);
        this.dailyChangePercentLabel.setVisible(false);
        this.dailyChangeTitleLabel.setVisible(false);
        this.dailyChangePercentTitleLabel.setVisible(false);

        updateColors(this.askPriceLabel, this.volumeLabel, this.openPriceLabel, this.closePriceLabel);
    }

    /**
     * Null when no account is selected or no summary is cached for it.
     */
    private ModelSummaryDTO getCurrentSummary(){
        String accountId = this.getSelectedAccountId();
        if(!StringUtils.isEmpty(accountId)){
            return this.getModelCache().get(accountId);
        }
        return null;
    }

    /**
     * Runs on the delayed task. The account id is read before the download, so the image is cached
     * under the account it was fetched for even if the selection changes meanwhile.
     */
    private void loadIconAsync() {
        String targetAccountId = this.getSelectedAccountId();
        ModelSummaryDTO summary = this.getCurrentSummary();
        if(!StringUtils.isNull(summary) && StringUtils.isNotEmpty(summary.getIconUrl())){
            try {
                URL url = new URL(summary.getIconUrl());
                url.openStream().close();
                // ImageIO.read returns null when no reader can decode the data; applyIcon then
                // caches the no-image sentinel.
                BufferedImage iconImg = ImageIO.read(url);
                CollectionUtils.invokeLater(() -> applyIcon(iconImg, targetAccountId));
            } catch (Exception ex) {
                // Nothing is cached on failure, so the next showSummary for this account schedules
                // another attempt.
                LOG.error("Could not get icon image from {}: {}", summary.getIconUrl(), ex.getMessage());
            }
        }
    }

    /**
     * Applies a summary only while the panel is live and the summary's account id equals the
     * selected one; replies for another account are dropped without being cached.
     */
    private void showSummary(ModelSummaryDTO summary) {
        LOG.debug("Model Summary data is received for {}: {}", this.getSelectedAccountId(), summary);
        if (this.destroyed || !StringUtils.isEqual(this.getSelectedAccountId(), summary.getAccountId())) {
            return;
        }
        // This caches summaries that arrive from RestClient, so onAccountChanged finds them on a
        // later switch.
        this.getModelCache().put(summary.getAccountId(), summary);
        // The button state is only re-evaluated while the button is disabled, as after
        // clearDetails or with no portal URL; an enabled button is left alone.
        if(this.toggleButton != null && !this.toggleButton.isEnabled()){
            if(StringUtils.isNotEmpty(summary.getDetailsUrl())){
                this.toggleButton.setEnabled(true);
                this.toggleButton.setVisible(true);
                this.placeholderLabel.setVisible(false);
            }else{
                this.toggleButton.setVisible(false);
                this.placeholderLabel.setVisible(true);
            }
        }

        Image icon = null;
        String selectedAccountId = this.getSelectedAccountId();
        if(!StringUtils.isEmpty(selectedAccountId)){
            icon = this.getModelCache().getImage(selectedAccountId);
        }

        // Null means no load has been tried, so one is scheduled; the NO_IMAGE sentinel, compared
        // by identity, means an earlier load found nothing.
        if(icon == null){
            this.iconLoader.schedule();
        }else if(icon == Icons.NO_IMAGE.getImage()){
            this.iconLabel.setVisible(false);
        }else{
            this.iconLabel.setIcon(new ImageIcon(icon));
            this.iconLabel.setVisible(true);
        }
        this.nameLabel.setText(StringUtils.isNotEmpty(summary.getName()) ? summary.getName() : "");
        this.descriptionArea.setText(StringUtils.isNotEmpty(summary.getDescription()) ? summary.getDescription() : "");

        // The daily change rows are shown when either value is present. A value that is missing
        // is shown as "--".
        if(StringUtils.isNotEmpty(summary.getDailyChange()) || StringUtils.isNotEmpty(summary.getDailyChangePercent())){
            this.dailyChangeLabel.setVisible(true);
            this.dailyChangePercentLabel.setVisible(true);
            this.dailyChangeTitleLabel.setVisible(true);
            this.dailyChangePercentTitleLabel.setVisible(true);
            dailyChangeLabel.setText(StringUtils.isNotEmpty(summary.getDailyChange()) ? summary.getDailyChange() : "--");
            dailyChangePercentLabel.setText(StringUtils.isNotEmpty(summary.getDailyChangePercent()) ? summary.getDailyChangePercent() : "--");
        }else{
            this.dailyChangeLabel.setVisible(false);
            this.dailyChangePercentLabel.setVisible(false);
            this.dailyChangeTitleLabel.setVisible(false);
            this.dailyChangePercentTitleLabel.setVisible(false);
        }

        // For example, "-1.25" turns negative, a "--" placeholder stays white and "3.10%" turns
        // positive.
        updateColors(this.dailyChangeLabel, this.dailyChangePercentLabel);
    }

    /**
     * Copies six presenter texts into the value labels. The first two keep the white foreground
     * from attachTo, and only the last four are coloured by sign.
     */
    private void showDetails(AccessMarkerB details) {
        if (this.destroyed) {
            return;
        }
        this.lastPriceLabel.setText(this.presenter.getCountText(details));
        this.bidPriceLabel.setText(this.presenter.getMarketValueText(details));
        this.askPriceLabel.setText(this.presenter.getPnlText(details));
        this.volumeLabel.setText(this.presenter.getUnrealizedPnlText(details));
        this.openPriceLabel.setText(this.presenter.getPnlPercentText(details));
        this.closePriceLabel.setText(this.presenter.getUnrealizedPnlPercentText(details));

        updateColors(this.askPriceLabel, this.volumeLabel, this.openPriceLabel, this.closePriceLabel);
    }

    /**
     * Zero-like text is white: text starting with '0' but not '0.', exactly "0.00" or "0.00%", or
     * "--". Any other text takes the negative colour if it starts with '-' and the positive colour
     * otherwise. Examples: "0" and "0.00%" stay white, "0.50" is positive, "-3.2%" is negative.
     */
    private static void updateColors(JLabel... labels) {
        for (JLabel label : labels) {
            Color color;
            if ((label.getText().startsWith("0") && !label.getText().startsWith("0.")) || label.getText().equals("0.00") || label.getText().equals("0.00%") || label.getText().equals("--")) {
                color = AccountSummaryPanel.WHITE_COLOR;
            } else {
                color = label.getText().startsWith("-") ? AccountSummaryPanel.NEGATIVE_COLOR : AccountSummaryPanel.POSITIVE_COLOR;
            }
            label.setForeground(color);
        }
    }

    /**
     * No button is built when the client is restricted, the session is read-only or the client is
     * offline.
     */
    private JButton createToggleButton() {
        if(!this.getClientContext().isRestricted()
            && !this.getClientContext().getSession().isReadOnly()
            && !this.getClientContext().isOffline()
        ){
            JButton button = Tags.VIEW_DETAILS.createButton();
            button.addActionListener(this::onToggleClicked);
            button.putClientProperty("IgnoreDeepFg", true);
            button.setForeground(AccountSummaryPanel.WHITE_COLOR);
            button.setBackground(UIManager.getColor("ModernSystemblue"));
            return button;
        }
        return null;
    }

    /**
     * With an SSO portal URL, the selected account id is appended and the result opened through
     * SsoAction; for example, portal URL P and account U1 open PU1. Without one, it opens the
     * cached summary's details URL through the WebBrowserMgr manager. It returns quietly when
     * there is no summary or no such URL.
     */
    private void openWebBrowser(){
        String ssoUrl = getClientContext().getConfig().getSsoConfig().getPortalUrl();
        if(StringUtils.isNotEmpty(ssoUrl)){
            ssoUrl += getSelectedAccountId();
            SsoAction.open(ssoUrl);
        }else if(StringUtils.isNull(getCurrentSummary()) || !StringUtils.isNotEmpty(getCurrentSummary().getDetailsUrl())){
            return;
        }else{
            try{
                WebBrowserAction webAction = (WebBrowserAction) this.getClientContext().getManagers().get("WebBrowserMgr");
                webAction.openUrl(this.getCurrentSummary().getDetailsUrl());
            }catch(Exception e){
                LOG.error("Exception occurred", e);
                Messages.OPEN_BROWSER_FAILED.show();
            }
        }
    }

    /**
     * False whenever the host's expand setting is off, whatever the local flag says.
     */
    private boolean isExpanded() {
        if(!this.host.getSettings().isExpandEnabled()){
            return false;
        }
        return this.expanded;
    }

    /**
     * Text and icon both follow isExpanded, so with the host setting off the label always shows
     * the collapsed form.
     */
    public void refreshToggle() {
        this.expandLabel.setText(this.isExpanded() ? Tags.HIDE_DETAILS.getShortText() : Tags.SHOW_DETAILS.getShortText());
        this.expandLabel.setIcon(this.isExpanded() ? this.expandedIcon : this.collapsedIcon);
    }

    /**
     * Rebuilt from the current ACCOUNT_FRAME font size each time applyFont runs.
     */
    private void loadIcons() {
        this.expandedIcon = createExpandedIcon();
        this.collapsedIcon = createCollapsedIcon();
    }

    private Icon createExpandedIcon() {
        BufferedImage normal = IconFactory.createIcon(IconFactory.IconType.EXPANDED, 10,
            FontType.ACCOUNT_FRAME.font().getSize(),
            FontType.ACCOUNT_FRAME.font().getSize() * 2);
        return new ImageIcon(normal);
    }

    private Icon createCollapsedIcon() {
        BufferedImage normal = IconFactory.createIcon(IconFactory.IconType.COLLAPSED, 10,
            FontType.ACCOUNT_FRAME.font().getSize(),
            FontType.ACCOUNT_FRAME.font().getSize() * 2);
        return new ImageIcon(normal);
    }

    /**
     * Flips the local flag, redraws the label, then passes the raw flag, not isExpanded, to the
     * host.
     */
    private void toggleExpanded() {
        this.expanded = !this.expanded;
        this.refreshToggle();
        this.host.setExpanded(this.expanded);
    }

    /**
     * 恢复为收起状态
     */
    public void collapse() {
        // Sets the collapsed text and icon directly and, unlike toggleExpanded, does not notify
        // the host.
        this.expanded = false;
        this.expandLabel.setText(Tags.SHOW_DETAILS.getShortText());
        this.expandLabel.setIcon(this.collapsedIcon);
    }

    /**
     * Fonts are compared by reference. The icons are reloaded on every call, but fonts and the
     * expand label size change only when a different Font object is passed.
     */
    public void applyFont(Font font) {
        boolean changed = this.getFont() != font;
        this.loadIcons();
        if (!changed) {
            return;
        }
        super.setFont(font);
        ComponentUtils.setFontDeep(font, this.detailsPanel);
        if (!CollectionUtils2.isEmpty(this.tagLabels)) {
            Font labelFont = ComponentUtils.deriveLabelFont(font);
            this.tagLabels.forEach((l) -> {
                applyFontTo(labelFont, l);
            });
        }
        this.expandLabel.setIcon(this.isExpanded() ? this.expandedIcon : this.collapsedIcon);
        this.expandLabel.setPreferredSize(new Dimension(Integer.MAX_VALUE, (int)font.getSize2D()));
        this.expandLabel.setFont(font);
    }

    /**
     * Null when the client has no selected account.
     */
    private String getSelectedAccountId() {
        AccountSpec spec = this.getClientContext().getSelectedAccount();
        return StringUtils.isNull(spec) ? null : spec.getAccountId();
    }

    private static void applyFontTo(Font font, TagLabel l) {
        l.setFont(font);
    }

    private void onToggleClicked(ActionEvent ae) {
        this.openWebBrowser();
    }

    /**
     * Called through invokeLater from loadIconAsync. A decoded image is shown and cached under
     * targetAccountId, which may no longer be the selected account.
     */
    private void applyIcon(Image image, String targetAccountId) {
        if(image != null){
            this.iconLabel.setIcon(new ImageIcon(image));
            this.iconLabel.setVisible(true);
            this.getModelCache().putImage(targetAccountId, image);
        }else{
            this.iconLabel.setVisible(false);
            // remember that this account has no icon so it is not loaded again
            this.getModelCache().putImage(targetAccountId, Icons.NO_IMAGE.getImage());
        }
    }

    private void onSummaryReceived(ModelSummaryDTO summary) {
        this.showSummary(summary);
    }

    private void onDetailsReceived(AccessMarkerB details) {
        this.showDetails(details);
    }

    //=============inner methods==============
    private static ClientContext getClientContext(){
        return ClientContext.getInstance();
    }

    /**
     * A single shared instance, so cached summaries and icons outlive this panel and are shared by
     * every panel that reads it; refresh(false) empties it.
     */
    private ModelDetailCache getModelCache(){
        return ModelDetailCache.INSTANCE;
    }

    /**
     * Package-level static hook that runs toggleExpanded on the given panel.
     */
    static void toggleFromOutside(AccountSummaryPanel self) {
        self.toggleExpanded();
    }
}
