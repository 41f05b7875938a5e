/*
 * Shows a model's summary inline under its table row: an image and name header, a description, a
 * four-column grid of price fields with an optional side/extra row, an action button, a depth
 * stripe on the left and a show/hide toggle at the bottom. The constructor starts a
 * SummaryRequestor whose callbacks reach updateLabels, which copies its latest data into the
 * SummaryDisplay and rewrites and colours the price labels. refresh rebuilds the whole component
 * tree, then fills the summary from the table model's cache or asks RestClient for it;
 * updateSummary fills the header, caches the summary and image, and resizes the row. destroy sets
 * a flag that turns later callbacks into no-ops and detaches every listener.
 */
package feature.inline;

import feature.messages.Messages;
import feature.partitions.Model2;
import feature.partitions.SummaryRefresher;
import feature.partitions.ui.IconFactory;
import feature.partitions.ui.IconFactory.IconType;
import feature.partitions.ui.PartitionTableModel;
import feature.partitions.ui.PortfolioPartitionRenderer;
import feature.rest.RestClient;
import feature.ssoserver.SsoAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jtable.inline.InlineRenderer;
import feature.inline.panel.InlineSupport;
import jtable.layout.LayoutTableView;
import jtable.row.TreeRowList;

import jutils.ColorPalette;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.data.ModelSummaryDTO;
import trader.common.document.DocumentView;
import trader.common.tag.Tag;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils2;
import jclient.action.WebBrowserAction;

/**
 * Inline panel to display details of the {@linkplain ModelSummaryDTO model summary}.
 */
public class ModelSummaryInlinePanel extends JPanel implements DocumentView, InlineRenderer, InlineSupport {

    private static final Logger log = LogManager.getLogger(ModelSummaryInlinePanel.class);

    private static final Color whiteColor = Color.WHITE;
    private static final Color blackColor = Color.BLACK;
    /**
     * UIManager.getColor returns null when the key is not defined by the installed look and feel.
     */
    private static final Color negativeColor = UIManager.getColor("ModernQD2.textNegativeRed.foreground");
    private static final Color positiveColor = UIManager.getColor("ModernQD2.textPositiveGreen.foreground");
    /**
     * Used as a character count: setFont caps the description width at the width of this many "n"
     * glyphs.
     */
    private static final int maxTextLength = 100;
    private static final Dimension iconSize = new Dimension(40, 40);

    private JButton actionButton;
    private JPanel detailPanel;
    private final JLabel toggleLabel = new JLabel();
    private final JLabel stripeLabel = new JLabel();
    private final JLabel openLabel = new JLabel("--");
    private final JLabel highLabel = new JLabel("--");
    private final JLabel lowLabel = new JLabel("--");
    private final JLabel closeLabel = new JLabel("--");
    private final JLabel volumeLabel = new JLabel("--");
    private final JLabel vwapLabel = new JLabel("--");
    private final JLabel bidLabel = new JLabel("--");
    private final JLabel askLabel = new JLabel("--");
    private final JLabel sideLabel = new JLabel("--");
    private final JLabel extraLabel = new JLabel("--");
    private final JLabel nameLabel = new JLabel();
    private final JLabel imageLabel = new JLabel();
    /**
     * Holds either the summary image or the shared Icons.NO_IMAGE marker image read back from the
     * table model's image cache.
     */
    private Image cachedImage;
    private final JTextArea descriptionArea = new JTextArea(Tags.DESCRIPTION_PLACEHOLDER.getText());
    private JLabel extraTagLabel;
    private JLabel secondTagLabel;
    private final JLabel disabledLabel = Tags.ACTION_UNAVAILABLE.createPlainLabel();
    private final List<TagLabel> tagLabels = new ArrayList<>();
    /**
     * The owning row; it supplies the model info, expansion state, tree depth and row index
     * lookups.
     */
    private final InlineRow model;
    private final PartitionTableModel tableModel;

    private final Model2 summaryLoader;
    private final SummaryDisplay summaryDisplay = new SummaryDisplayImpl();
    private final SummaryRequestor summaryRequestor;
    /**
     * Kept as fields so one fixed object is registered and later removed; each evaluation of a
     * method reference creates a new object, which removeSummaryListener would not match.
     */
    private final SummaryRefresher sourceRefresher = this::onDataUpdated;
    private final Consumer<ModelSummaryDTO> summaryListener = this::onSummaryReceived;
    private final ComponentListener resizeListener = new ResizeHandler(this);
    private final MouseListener toggleMouseHandler = new MouseHandler(this);
    /**
     * Volatile so the write in destroy is visible to requestor and RestClient callbacks that may
     * run on other threads.
     */
    private volatile boolean destroyed;

    public ModelSummaryInlinePanel(InlineRow model) {
        this.model = model;
        this.tableModel = (PartitionTableModel) model.getTableModel();
        this.summaryLoader = new Model2(this.model.getModelInfo());
        // Performance updates start flowing as soon as the panel exists, before refresh builds the
        // layout; updateLabels only touches label fields, which are already created.
        this.summaryRequestor = new SummaryRequestor(this.summaryLoader, this.sourceRefresher);
        this.summaryRequestor.start();
    }

    @Override
    public void destroy() {
        // Set first so any callback racing with teardown sees it and returns before touching the
        // UI.
        destroyed = true;
        summaryRequestor.stop();
        RestClient.getInstance().removeSummaryListener(summaryListener);
        removeComponentListener(resizeListener);
    }

    @Override
    public void refresh() {
        // Starts from an empty panel each time, so repeated refreshes do not stack copies of the
        // child components.
        this.removeAll();
        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        // detailPanel must be built before updateStripe, because the stripe height is taken from
        // its preferred height.
        detailPanel = createContentPanel();
        add(detailPanel, BorderLayout.CENTER);
        add(stripeLabel, BorderLayout.WEST);
        updateStripe();
        // Removing before adding keeps exactly one registration of the handler however many times
        // refresh runs.
        toggleLabel.removeMouseListener(toggleMouseHandler);
        toggleLabel.addMouseListener(toggleMouseHandler);
        // Width Integer.MAX_VALUE lets the toggle stretch across the row; height is the font size
        // in points, e.g. 12 for a 12pt font.
        toggleLabel.setPreferredSize(new Dimension(Integer.MAX_VALUE, (int) getFont().getSize2D()));
        add(ComponentUtils.wrapLeft(toggleLabel), BorderLayout.SOUTH);
        setOpaque(true);
        setBackground(blackColor);
        // Makes white the default text colour of the whole tree; updateLabels runs afterwards, so
        // the price labels are recoloured after this pass.
        ComponentUtils.setForegroundDeep(this, whiteColor);
        setFocusCycleRoot(true);
        String modelId = this.model.getModelInfo().getId();
        ModelSummaryDTO modelSummary = (ModelSummaryDTO) this.tableModel.getSummaryCache().get(modelId);
        // A cache hit fills the panel at once; on a miss the listener is registered before the
        // request is sent so a reply cannot arrive with nothing listening.
        if ( modelSummary !=null ) {
            updateSummary(modelSummary);
        } else {
            RestClient.getInstance().addSummaryListener(summaryListener);
            RestClient.getInstance().requestSummary(modelId);
        }
        updateLabels();
    }

    /**
     * Lays out the header, description, tag grid and, when the session permits one, the action
     * button row, and decides the button's initial enabled state.
     */
    private JPanel createContentPanel() {
        openLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        highLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        lowLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        closeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        volumeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        vwapLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        bidLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        askLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        sideLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        extraLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        panel.setOpaque(false);
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JPanel headerPanel = new JPanel();
        headerPanel.setOpaque(false);
        headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.LINE_AXIS));
        imageLabel.setBorder(BorderFactory.createEmptyBorder(15, 0, 0, 15));
        nameLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        headerPanel.add(imageLabel);
        headerPanel.add(nameLabel);
        panel.add(ComponentUtils.wrapLeft(headerPanel));
        descriptionArea.setEditable(false);
        descriptionArea.setOpaque(false);
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 5));
        panel.add(ComponentUtils.wrapLeft(descriptionArea));
        panel.add(ComponentUtils.createVerticalGap());
        panel.add(ComponentUtils.wrapPanel(createTagPanel()));
        panel.add(ComponentUtils.createVerticalGap());
        actionButton = createActionButton();
        // A null button means the session is read-only, restricted or guest, so no action row is
        // added.
        if (actionButton == null) return panel;
        else {
            // Despite its name, userCode holds the SSO base URL from the profile.
            String userCode = getClientSession()
                    .getProfile()
                    .getSsoConfig()
                    .getBaseUrl();
            panel.add(ComponentUtils.createHorizontalBox(0, ComponentUtils.createHorizontalGlue(),
                                                     actionButton));
            // With an SSO base URL the button works at once; otherwise it stays disabled until
            // updateSummary finds a link in the summary.
            if (!StringUtils.isEmpty(userCode)) {
                actionButton.setEnabled(true);
            } else {
                // The disabled-action notice exists in the layout only in this branch, starting
                // hidden; updateSummary shows it if the summary brings no link.
                panel.add(ComponentUtils.createHorizontalBox(0, ComponentUtils.createHorizontalGlue(),
                                            disabledLabel));
                disabledLabel.setVisible(false);
                actionButton.setEnabled(false);
            }
        }
        return panel;
    }

    /**
     * Each label is also kept in tagLabels so setFont can later give all of them the smaller
     * caption font.
     */
    private TagLabel createTagLabel(Tag tag) {
        TagLabel tagLabel = tag.createLabel();
        // Mosaic views use the palette's mosaic text colour; every other view type uses white.
        tagLabel.setForeground(
            tableModel.getViewType() == PortfolioPartitionRenderer.ViewType.MOSAIC
                ? ColorPalette.MOSAIC_TEXT
                : whiteColor
        );
        ComponentUtils.styleAsCaption((Component) tagLabel);
        tagLabel.putClientProperty("IgnoreDeepFg", true);
        tagLabels.add(tagLabel);
        return tagLabel;
    }

    /**
     * Builds four parallel columns: tag names, their values, a second set of tag names and their
     * values, paired OPEN/HIGH, LOW/CLOSE, VOLUME/VWAP, BID/ASK and SIDE/EXTRA.
     */
    private JPanel createTagPanel() {
        JPanel tagPanel = new JPanel();
        tagPanel.setOpaque(false);
        tagPanel.setLayout(new BoxLayout(tagPanel, BoxLayout.PAGE_AXIS));

        JPanel valuePanelPanel = new JPanel();
        valuePanelPanel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        valuePanelPanel.setOpaque(false);
        valuePanelPanel.setLayout(new BoxLayout(valuePanelPanel, BoxLayout.PAGE_AXIS));

        JPanel halfTagsPanel = new JPanel();
        halfTagsPanel.setOpaque(false);
        halfTagsPanel.setLayout(new BoxLayout(halfTagsPanel, BoxLayout.PAGE_AXIS));

        JPanel halfValuesPanel = new JPanel();
        halfValuesPanel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        halfValuesPanel.setOpaque(false);
        halfValuesPanel.setLayout(new BoxLayout(halfValuesPanel, BoxLayout.PAGE_AXIS));

        // Columns line up only because each receives one component per row plus the same row gaps;
        // a new field must be added to its column and its partner columns alike.
        tagPanel.add(createTagLabel(Tags.OPEN));
        tagPanel.add(ComponentUtils.createRowGap());
        valuePanelPanel.add(openLabel);
        valuePanelPanel.add(ComponentUtils.createRowGap());
        halfTagsPanel.add(createTagLabel(Tags.HIGH));
        halfTagsPanel.add(ComponentUtils.createRowGap());
        halfValuesPanel.add(highLabel);
        halfValuesPanel.add(ComponentUtils.createRowGap());

        tagPanel.add(createTagLabel(Tags.LOW));
        tagPanel.add(ComponentUtils.createRowGap());
        valuePanelPanel.add(lowLabel);
        valuePanelPanel.add(ComponentUtils.createRowGap());
        halfTagsPanel.add(createTagLabel(Tags.CLOSE));
        halfTagsPanel.add(ComponentUtils.createRowGap());
        halfValuesPanel.add(closeLabel);
        halfValuesPanel.add(ComponentUtils.createRowGap());

        tagPanel.add(createTagLabel(Tags.VOLUME));
        tagPanel.add(ComponentUtils.createRowGap());
        valuePanelPanel.add(volumeLabel);
        valuePanelPanel.add(ComponentUtils.createRowGap());
        halfTagsPanel.add(createTagLabel(Tags.VWAP));
        halfTagsPanel.add(ComponentUtils.createRowGap());
        halfValuesPanel.add(vwapLabel);
        halfValuesPanel.add(ComponentUtils.createRowGap());

        tagPanel.add(createTagLabel(Tags.BID));
        tagPanel.add(ComponentUtils.createRowGap());
        valuePanelPanel.add(bidLabel);
        valuePanelPanel.add(ComponentUtils.createRowGap());
        halfTagsPanel.add(createTagLabel(Tags.ASK));
        halfTagsPanel.add(ComponentUtils.createRowGap());
        halfValuesPanel.add(askLabel);
        halfValuesPanel.add(ComponentUtils.createRowGap());

        // The last row has no trailing gap and starts hidden; updateSummary shows it when the
        // summary has a side or extra value.
        extraTagLabel = createTagLabel(Tags.SIDE);
        tagPanel.add(extraTagLabel);
        valuePanelPanel.add(sideLabel);
        secondTagLabel = createTagLabel(Tags.EXTRA);
        halfTagsPanel.add(secondTagLabel);
        halfValuesPanel.add(extraLabel);

        sideLabel.setVisible(false);
        extraLabel.setVisible(false);
        extraTagLabel.setVisible(false);
        secondTagLabel.setVisible(false);

        return ComponentUtils.createHorizontalBox(0,
            tagPanel,
            ComponentUtils.createRigidArea(4, 0),
            valuePanelPanel,
            ComponentUtils.createRigidArea(4, 0),
            halfTagsPanel,
            ComponentUtils.createRigidArea(4, 0),
            halfValuesPanel
        );
    }

    /**
     * Scales the cached image from a 40x40 base to the given font; with no cached image it returns
     * null, which clears the label's icon.
     */
    private ImageIcon createIcon(Font font) {
        return (cachedImage != null) ? new ImageIcon(cachedImage.getScaledInstance(
                ComponentUtils.scaleToFont(font, iconSize.width),
                ComponentUtils.scaleToFont(font, iconSize.height),
                Image.SCALE_SMOOTH
        )) : null;
    }

    private void onDataUpdated() {
        updateLabels();
    }

    private void onSummaryReceived(ModelSummaryDTO data) {
        updateSummary(data);
    }

    private void onButtonClicked(ActionEvent event) {
        performAction();
    }

    /**
     * Applies one summary: ignores it after destroy or when it belongs to another model, caches
     * it, settles the action button, resolves the image, fills the text fields and resizes the
     * row.
     */
    private void updateSummary(ModelSummaryDTO data) {
        log.info("Model Summary data is received for {}: {}", model.getModelInfo(), data);
        // The log line above is written even for summaries that are then discarded here.
        if (destroyed) return;
        String modelId = model.getModelInfo().getId();
        // The RestClient listener may deliver summaries for other models, so only a matching model
        // id is applied.
        if (!StringUtils.areEqual(modelId, data.getModelId())) return;
        summaryDisplay.setSummary(data);
        tableModel.getSummaryCache().put(data.getModelId(), data);

        // Only a button still disabled is reconsidered; one enabled through the SSO base URL is
        // left alone.
        if (actionButton != null && !actionButton.isEnabled()) {
            if (StringUtils.isNotEmpty(summaryDisplay.getLink())) {
                actionButton.setEnabled(true);
                disabledLabel.setVisible(false);
            } else {
                // Without a link the button is hidden and the notice shown in its place, since
                // there is nothing for it to open.
                actionButton.setVisible(false);
                disabledLabel.setVisible(true);
            }
        }

        // The image cache stores the image of Icons.NO_IMAGE as a marker for "summary had no image". Later
        // panels for the same model then hide the image without waiting for the summary image.
        // The check below compares against that marker by identity.
        modelId = model.getModelInfo().getId();
        // Three cases: a real cached image is shown, the marker hides the label, and a miss uses
        // the summary image or stores the marker.
        cachedImage = (Image) tableModel.getImageCache().get(modelId);
        if (cachedImage == null) {
            cachedImage = summaryDisplay.getImage();
            if (cachedImage != null) {
                imageLabel.setIcon(createIcon(getFont()));
                imageLabel.setVisible(true);
                tableModel.getImageCache().put(modelId, cachedImage);
            } else {
                imageLabel.setVisible(false);
                tableModel.getImageCache().put(modelId, Icons.NO_IMAGE.getImage());
            }
        } else {
            if (cachedImage == Icons.NO_IMAGE.getImage()) {
                imageLabel.setVisible(false);
            } else {
                imageLabel.setIcon(createIcon(getFont()));
                imageLabel.setVisible(true);
            }
        }
        nameLabel.setText(summaryDisplay.getName());
        descriptionArea.setText(summaryDisplay.getDescription());

        // If either value is present the whole row is shown; an empty one keeps its earlier text,
        // e.g. side "Long" with no extra leaves extraLabel at "--".
        if (StringUtils.isNotEmpty(summaryDisplay.getSide())
            || StringUtils.isNotEmpty(summaryDisplay.getExtra())
        ) {
            sideLabel.setVisible(true);
            extraLabel.setVisible(true);
            extraTagLabel.setVisible(true);
            secondTagLabel.setVisible(true);
            if (StringUtils.isNotEmpty(summaryDisplay.getSide())) {
                sideLabel.setText(summaryDisplay.getSide());
            }
            if (StringUtils.isNotEmpty(summaryDisplay.getExtra())) {
                extraLabel.setText(summaryDisplay.getExtra());
            }
        } else {
            sideLabel.setVisible(false);
            extraLabel.setVisible(false);
            extraTagLabel.setVisible(false);
            secondTagLabel.setVisible(false);
        }
        // Open and high are left out here and in updateLabels, so they keep the foreground set in
        // refresh.
        colorizeLabels(lowLabel, closeLabel, volumeLabel, vwapLabel, bidLabel, askLabel);

        updateRowHeight();
        // Re-added after removal so the resize handler is registered once, and only once a summary
        // has sized the panel.
        removeComponentListener(resizeListener);
        addComponentListener(resizeListener);
    }

    /**
     * Grows the table row to hold the panel: new height is the table's base row height plus the
     * panel's preferred height, e.g. 20 + 180 = 200.
     */
    private void updateRowHeight() {
        if (!destroyed) {
            // updateUI makes the text area recompute its wrapped size before the panel's preferred
            // height is read.
            if (descriptionArea != null) descriptionArea.updateUI();
            updateStripe();
            toggleLabel.setIcon(createToggleIcon());
            int row = tableModel.getRowIndex(model);
            // -1 means the row is not currently in the table, so there is no height to set.
            if (row != -1) {
                tableModel.getTable().setRowHeight(
                    row,
                    tableModel.getTable().getRowHeight() + (int) getPreferredSize().getHeight()
                );
            }
        }
    }

    /**
     * Pulls the requestor's latest data into the SummaryDisplay and rewrites every price label
     * from its formatted getters.
     */
    private void updateLabels() {
        if (destroyed) return;
        summaryDisplay.setPerformance(summaryRequestor.getLatestData());
        openLabel.setText(summaryDisplay.getOpen());
        highLabel.setText(summaryDisplay.getHigh());
        lowLabel.setText(summaryDisplay.getLow());
        closeLabel.setText(summaryDisplay.getClose());
        volumeLabel.setText(summaryDisplay.getVolume());
        vwapLabel.setText(summaryDisplay.getVwap());
        bidLabel.setText(summaryDisplay.getBid());
        askLabel.setText(summaryDisplay.getAsk());
        colorizeLabels(lowLabel, closeLabel, volumeLabel, vwapLabel, bidLabel, askLabel);
    }

    /**
     * Colours by the formatted text: "0", "0.00", "0.00%" and "--" stay white, a leading "-" such
     * as "-1.25" turns negative, anything else such as "0.50" or "12.3" turns positive.
     */
    private static void colorizeLabels(JLabel... values) {
        for(JLabel label : values) {
            Color color;
            // The "0." exclusion keeps fractional values such as "0.50" out of the white case so
            // they get a sign colour.
            if (label.getText().startsWith("0") && !label.getText().startsWith("0.")
                || label.getText().equals("0.00")
                || label.getText().equals("0.00%")
                || "--".equals(label.getText())) {
                color = whiteColor;
            } else if (label.getText().startsWith("-")) {
                color = negativeColor;
            } else {
                color = positiveColor;
            }
            label.setForeground(color);
        }
    }

    /**
     * Returns null for read-only, restricted and guest sessions; createContentPanel then omits the
     * action row.
     */
    private JButton createActionButton() {
            if (getClientSession().isReadOnly()) return null;
            else if (getClientSession().getAccountSettings().isRestricted()) {return null;}
            else if (getClientSession().isGuest()) {return null;}
            else {
                JButton button = Tags.ACTION_BUTTON.createButton();
                button.addActionListener(this::onButtonClicked);
                button.putClientProperty("IgnoreDeepFg", true);
                button.setForeground(whiteColor);
                button.setBackground(UIManager.getColor("ModernSystemblue"));
                return button;
            }
    }

    /**
     * Prefers SSO: with a base URL, the model id is appended with no separator and launched.
     * Otherwise it opens the summary link in a browser; with neither, the click does nothing.
     */
    private void performAction() {
        String userName = getClientSession().getProfile().getSsoConfig().getBaseUrl();
        if (StringUtils.isNotEmpty(userName)) {
            String url = userName + summaryLoader.getModelInfo().getId();
            SsoAction.launch(url);
            return;
        }
        if (StringUtils.isNotEmpty(summaryDisplay.getLink())) {
            // Any failure looking up, casting or calling the browser service is logged and
            // reported to the user instead of escaping the event handler.
            try {
                ((WebBrowserAction) getClientSession().getServiceRegistry().lookup("WebBrowserMgr"))
                    .openUrl(summaryDisplay.getLink());
            } catch(Exception e) {
                log.error("Exception occurred", e);
                Messages.BROWSER_ERROR.show();
            }
        }
    }

    /**
     * Keeps the toggle's text and arrow icon in step with the row's expansion state.
     */
    private void updateTitle() {
        toggleLabel.setText(isExpanded()
            ? Tags.HIDE_DETAILS.getDisplayText()
            : Tags.SHOW_DETAILS.getDisplayText()
        );
        toggleLabel.setIcon(createToggleIcon());
    }

    /**
     * Shifts the arrow by tree depth, e.g. depth 2 with 16px icons gives a 32px offset, passing 16
     * and 32 as the icon size arguments.
     */
    private Icon createToggleIcon() {
        IconFactory factory = tableModel.getIconFactory();
        int yOffset = model.getNode().getDepth() * factory.getIconSize();
        BufferedImage image = IconFactory.createImage(
            isExpanded() ? IconType.EXPANDED : IconType.COLLAPSED,
            yOffset, factory.getIconSize(), factory.getIconSize() * 2
        );
        return new ImageIcon(image);
    }

    /**
     * Width comes from the icon; height 0 is fine because the WEST slot of BorderLayout stretches
     * the label to the panel's height.
     */
    private void updateStripe() {
        Icon icon = createStripeIcon();
        stripeLabel.setIcon(icon);
        stripeLabel.setPreferredSize(new Dimension(icon.getIconWidth(), 0));
    }

    /**
     * Offset for depth 1 with 16px icons is 16 + 16/4 - 1 = 19; the last argument is the larger of
     * 320 and the detail panel's preferred height. Reads detailPanel, so refresh must have built
     * it.
     */
    private Icon createStripeIcon() {
        IconFactory factory = tableModel.getIconFactory();
        int yOffset = model.getNode().getDepth() * factory.getIconSize() + factory.getIconSize() / 4 - 1;
        BufferedImage image = IconFactory.createImage(
            IconType.STRIPE,
            yOffset, factory.getIconSize(), (int) Math.max(
                factory.getIconSize() * 20, detailPanel.getPreferredSize().getHeight())
        );
        return new ImageIcon(image);
    }

    private boolean isExpanded() {
        return model.getState().isExpanded();
    }

    /**
     * Flips the row's expansion in the tree, calls the row's onExpanded hook only when opening,
     * updates the toggle, then rebuilds rows and notifies the table so it redraws.
     */
    private void toggleExpanded() {
        TreeRowList tree =tableModel.getRowList();
        boolean expanded = isExpanded();
        expanded = !expanded;
        tree.setExpanded((OrderRow) model, expanded);
        if (expanded) {
            model.onExpanded();
        }
        updateTitle();
        tableModel.rebuildRows();
        tableModel.fireTableDataChanged();
    }

    private static ClientContext getClientSession() {
        return ClientContext.getInstance();
    }

    /**
     * The inline panel is not a normal row: it takes no row focus, is not painted as an opaque row
     * and cannot be selected.
     */
    @Override
    public boolean isRowFocusable() {
        return false;
    }

    @Override
    public boolean isOpaqueRow() {
        return false;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    /**
     * Can run from the JPanel constructor before this class's field initializers, which is why
     * imageLabel, descriptionArea and model are null-checked.
     */
    @Override
    public void setFont(Font font) {
        // The identity check skips rework when the same Font object is applied again.
        if (getFont() == font) return;
        super.setFont(font);
        if (imageLabel != null) {
            imageLabel.setIcon(createIcon(font));
        }
        if (descriptionArea != null) {
            // Caps the description at the width of 100 "n" glyphs in the new font so long text
            // wraps; 32767 leaves the height unbounded.
            int width = (int) ComponentUtils.getTextWidth(
                String.join("", Collections.nCopies(maxTextLength, "n")),
                font
            );
            descriptionArea.setMaximumSize(new Dimension(width, 32767));
        }
        if (!CollectionUtils2.isEmpty(tagLabels)) {
            final Font smallFont = ComponentUtils.deriveSmallFont(font);
            tagLabels.forEach(label -> label.setFont(smallFont));
        }
        if (model == null) return;
        toggleLabel.setIcon(createToggleIcon());
        toggleLabel.setPreferredSize(new Dimension(Integer.MAX_VALUE, (int) font.getSize2D()));
        updateStripe();
    }

    /**
     * Validates, then clears any fixed preferred size so the next query is computed from the
     * current layout.
     */
    @Override
    public void relayout() {
        validate();
        setPreferredSize(null);
    }

    /**
     * These queries rely on refresh having made the panel a focus cycle root.
     */
    @Override
    public Component getFirstFocusComponent() {
        return getFocusTraversalPolicy().getFirstComponent(this);
    }

    @Override
    public Component getLastFocusComponent() {
        return getFocusTraversalPolicy().getLastComponent(this);
    }

    @Override
    public void onAddedToTable() {
        updateTitle();
        updateStripe();
    }

    /**
     * Nothing to do for these row and table events.
     */
    @Override
    public void onRowIndexChanged(int newIndex) {}

    @Override
    public void onRowCollapsed() {}

    @Override
    public void onRowExpanded() {}

    @Override
    public void onRowSelected() {}

    @Override
    public void onRowRefreshed() {}

    @Override
    public void onOrderUpdated(Order order) {}

    @Override
    public void onComponentAttached(Component component) {}

    @Override
    public void onComponentDetached(Component component) {}

    @Override
    public void onTableLayoutChanged(LayoutTableView table) {}

    /**
     * Package-private entry points so other code in this package can reach the private row-height
     * and expand/collapse logic.
     */
    static void refreshRowHeight(ModelSummaryInlinePanel panel) {
        panel.updateRowHeight();
    }

    static void toggle(ModelSummaryInlinePanel panel) {
        panel.toggleExpanded();
    }
}
