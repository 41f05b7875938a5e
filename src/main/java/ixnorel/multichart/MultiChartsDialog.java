/*
 * Builds a non-resizable dialog whose content is a header (logo plus title), a column of two
 * product cards and, only when two config flags are on and the broker service is available, a
 * clickable link label at the bottom. Each card shows a heading with a cropped logo, an item panel
 * with a fixed-size title and description, a setup button on the right and, only for a product
 * that is installed and has an install environment, a lower panel with version text and a promo
 * button. Every panel comes from the shared static factories, so all surfaces use one background
 * colour. The constructor fills the content before packing and then fixes the minimum size.
 */
package ixnorel.multichart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import veldaren.plaf.PanelDecorator;

import jutils.BaseDialog;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class MultiChartsDialog extends BaseDialog {

    /**
     * Shared by every panel from createBackgroundPanel, by every styled button and by the link
     * label, so all surfaces blend into one gray; getBackgroundColor exposes it within the
     * package.
     */
    private static final Color BACKGROUND_COLOR = new Color(212, 212, 212);

    /**
     * Returns false to opt out of the base dialog's auto-close option.
     */
    @Override
    protected boolean isAutoCloseEnabled() {
        return false;
    }

    /**
     * Always accepts: the dialog holds only labels and buttons, so there is nothing to validate or
     * save.
     */
    @Override
    public boolean onOk() {
        return true;
    }

    @Override
    public void onCancel() {
        // Close is the cancel button (see setButtonTexts below), so closing runs through this base
        // behaviour.
        super.onCancel();
    }

    public MultiChartsDialog(Window owner) {
        super(owner);

        // set dialog decoration
        setTitle("MultiCharts");
        setFont(new Font("Dialog", Font.PLAIN, 12));
        setBackground(BACKGROUND_COLOR);
        setIconImage(Icons.MULTICHARTS_ICON.getImage());

        // setup dialog background
        PanelDecorator decorator = PanelDecorator.install(this);
        // install may return null; the decoration is only switched on and refreshed when a
        // decorator was returned.
        if (decorator != null) {
            decorator.setDecorated(true);
            decorator.updateDecoration();
        }
        JPanel mainPanel = createBorderPanel();
        // Empty border as top, left, bottom, right: 9, 9, 13, 9 pixels.
        mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 13, 9));

        // setup dialog sections
        mainPanel.add(createHeaderPanel(), BorderLayout.NORTH);
        // CENTER takes whatever height is left after the header and the optional link label.
        mainPanel.add(createProductsPanel(), BorderLayout.CENTER);

        // setup dialog bottom panel
        if (getContext().getConfig().isMultiChartsEnabled()
                && getContext().getConfig().isMultiChartsLinkEnabled()
                && getContext().getServices().getBrokerService().isAvailable()) {
            // Only added when all three conditions hold; otherwise the SOUTH slot stays empty.
            JLabel lblVersion = Tags.MC_LINK.createLabel();
            lblVersion.setForeground(Color.BLACK);
            lblVersion.setFont(new Font("Dialog", Font.PLAIN, 12));
            lblVersion.setBackground(BACKGROUND_COLOR);
            // The left inset of 26 matches the products panel's left inset, so the link text lines
            // up with the cards.
            lblVersion.setBorder(BorderFactory.createEmptyBorder(15, 26, 0, 5));
            // With the 12-point font set just above, this gives 13.2 points.
            scaleFont(lblVersion, 1.1f);
            lblVersion.addMouseListener(new LabelMouseListener(this));
            lblVersion.setHorizontalAlignment(SwingConstants.LEFT);
            mainPanel.add(lblVersion, BorderLayout.SOUTH);
        }

        // show the main dialog panel
        setContent(mainPanel);

        // final initialization
        getRootPane().setDefaultButton(null);
        // The default button is cleared first so Enter fires no button; pack then sizes the window
        // to the content built above.
        pack();
        // The first (OK) button gets empty text; only the cancel button carries the close text.
        setButtonTexts("", Tags.CLOSE.getText());
        getCancelButton().requestFocus();
        getButtonPanel().setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        // Uses the preferred size taken after the button texts and border were set, so the window
        // cannot shrink below the laid-out content.
        setMinimumSize(getPreferredSize());
        setResizable(false);
        StringUtils.placeWindow(this);
        ComponentUtils.registerWindow(this);
    }

    ///// PRODUCTS PANEL /////

    protected JPanel createProductsPanel() {
        JPanel panel = createBorderPanel();
        // NORTH keeps the first card at its preferred height; the second card in CENTER gets the
        // rest.
        panel.add(createProductCard(MultiChartsMgr.ProductType.MultiChartsDotNet, Tags.MC_NET_DESCRIPTION, Tags.MC_NET_NAME, ".NET"), BorderLayout.NORTH);
        panel.add(createProductCard(MultiChartsMgr.ProductType.MultiCharts,    Tags.MC_DESCRIPTION, Tags.MC_NAME, "PowerLanguage"), BorderLayout.CENTER);
        panel.setBorder(BorderFactory.createEmptyBorder(1, 26, 1, 5));
        return panel;
    }

    ///// UI COMPONENT FACTORY METHODS /////

    protected static JPanel createBoxPanel(int boxLayoutAxis) {
        // BoxLayout is more powerful and more complicated than FlowLayout
        // It lays out horizontally or vertically
        //  BoxLayout.LINE_AXIS  : horizontally from left to right
        //  BoxLayout.PAGE_AXIS  : vertically from  top to bottom
        //  BoxLayout.X_AXIS     : horizontally from left to right
        //  BoxLayout.Y_AXIS     : vertically from top to bottom
        //  Box.createVerticalGlue())   : Vertical direction up/down, when extra space occurs, distributes it evenly among the glue components (pushing content to the center by default)
        //  Box.createVerticalStrut(20) : Vertical direction strut is a fixed-size invisible separator.
        JPanel panel = createBackgroundPanel();
        // BoxLayout must be given the very panel it lays out; a layout built for another container
        // throws an AWTError when layout runs.
        panel.setLayout(new BoxLayout(panel, boxLayoutAxis));
        return panel;
    }

    private static JPanel createHeaderPanel() {
        JLabel title = new JLabel(Tags.MC_HEADER.getText());
        title.setForeground(Color.BLACK);
        // Leaves 30 pixels above the title and 20 below it, before the product cards.
        title.setBorder(BorderFactory.createEmptyBorder(30, 0, 20, 1));
        scaleFont(title, 1.1f);

        JPanel headerPanel = createBorderPanel();
        headerPanel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 5));
        JLabel iconLabel = createIconLabel(Icons.MULTICHARTS_LOGO);
        iconLabel.setHorizontalAlignment(SwingConstants.LEFT);
        headerPanel.add(iconLabel, BorderLayout.NORTH);
        headerPanel.add(title, BorderLayout.CENTER);

        return headerPanel;
    }

    /**
     * Scales the image to 65% and cuts off its left 30 scaled pixels. For a 200x100 image:
     * 200*65/100 = 130 and 100*65/100 = 65, so the result is 100x65 and the image is drawn
     * starting at x = -30. Integer division truncates, e.g. 101*65/100 = 65. Image.getWidth(null)
     * returns -1 while the size is still unknown, and a scaled width of 30 or less gives a
     * non-positive buffer width; either way BufferedImage throws IllegalArgumentException.
     */
    public static Image scaleAndCropImage(Image image) {
        RenderingHints rh = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        rh.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        rh.put(RenderingHints.KEY_COLOR_RENDERING,     RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        rh.put(RenderingHints.KEY_INTERPOLATION,       RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        rh.put(RenderingHints.KEY_RENDERING,           RenderingHints.VALUE_RENDER_QUALITY);
        rh.put(RenderingHints.KEY_STROKE_CONTROL,      RenderingHints.VALUE_STROKE_PURE);
        rh.put(RenderingHints.KEY_TEXT_ANTIALIASING,   RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        int scale = 65;
        int cropX = 30;
        int cropY = 0;
        int destCropWidth = image.getWidth(null)*scale/100;
        int destCropHeight = image.getHeight(null)*scale/100;
        // TYPE_4BYTE_ABGR: 8-bit red, green, blue and alpha in order: alpha, blue, green, red
        BufferedImage scaledImage = new BufferedImage(destCropWidth - cropX, destCropHeight, BufferedImage.TYPE_4BYTE_ABGR);

        Graphics2D g2d = scaledImage.createGraphics();
        g2d.setRenderingHints(rh);
        // Drawing at -cropX into the smaller buffer performs the crop and the scale in one step.
        g2d.drawImage(image, -cropX, cropY, destCropWidth, destCropHeight, null);

        if(StringUtils.isFlagged()) MouseHandler.setFlag("cjQSC");

        return scaledImage;
    }

    protected static JLabel createIconLabel(ContextKey icon) {
        return createImageLabel(icon.getImage());
    }

    protected static JLabel createImageLabel(Image icon) {
        return new JLabel(new ImageIcon(icon));
    }

    /**
     * Builds a card with heading and item panel in the centre, the setup button panel on the east
     * edge and, conditionally, the action panel along the bottom.
     */
    private JPanel createProductCard(final MultiChartsMgr.ProductType productType,
                                     Tag description,
                                     Tag imageResource,
                                     String title)
    {

        // Setup the card's content
        JPanel content = createBorderPanel();
        content.add(createHeadingPanel(title), BorderLayout.NORTH);
        JPanel itemPanel = createItemPanel(description, imageResource);
        content.add(itemPanel, BorderLayout.CENTER);

        // Setup the card
        JPanel card = createBorderPanel();

        // set card's border
        card.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 1, 2, 1), new EdtTask(Color.GRAY)));

        card.add(content, BorderLayout.CENTER);
        card.add(createTypeButtonPanel(productType), BorderLayout.EAST);

        // Both checks are made per card, so each product decides separately whether its action
        // panel appears.
        boolean installEnv = MouseHandler.hasInstallEnvironment(productType);
        boolean isInstalled = MouseHandler.isInstalled(productType);

        // only for an installed MC product
        if(isInstalled && installEnv) {
            // set lower panel for ".NET" and "PowerLanguage" cards.
            card.add(createActionPanel(productType), BorderLayout.SOUTH);
        }
        return card;
    }

    protected JPanel createItemPanel(Tag description, Tag imageResource) {
        // + title label
        JLabel icon1 = new ColumnSpec2(this, imageResource.getText());
        icon1.setHorizontalAlignment(SwingConstants.LEFT);
        scaleFont(icon1, 1.6f);
        icon1.setBorder(BorderFactory.createEmptyBorder(1, 10, 8, 1));
        icon1.setForeground(Color.BLACK);
        // A fixed 90x90 size gives the WEST slot of the BorderLayout a constant 90-pixel width, so
        // descriptions start at the same x in both cards.
        setFixedSize(icon1, new Dimension(90, 90));

        // + description1
        JLabel description1 = new JLabel(description.getText());
        description1.setVerticalAlignment(SwingConstants.TOP);
        setBoldFont(description1);
        description1.setForeground(Color.BLACK);
        description1.setBorder(BorderFactory.createEmptyBorder(1, 1, 4, 1));

        // + item panel
        JPanel itemPanel = createBorderPanel();
        itemPanel.add(icon1, BorderLayout.WEST);
        itemPanel.add(description1, BorderLayout.CENTER);

        return itemPanel;
    }

    // setup button panel at the right side of a card
    private JPanel createTypeButtonPanel(MultiChartsMgr.ProductType productType) {
        // The gray line under the setup label shows this installed or not-installed state.
        Tag stateTag = MouseHandler.isInstalled(productType) ? Tags.MC_INSTALLED : Tags.MC_NOT_INSTALLED;
        JButton setupButton = createStyledButton(new TypeSelectAction(this, productType), "<html><body align='center'>" + "<p style='font-size:13px'><b>" + Tags.MC_SETUP.getText() + "</b></p>" + "<span style='color:gray'>" + "(" + stateTag.getText() + ")" + "<span>" + "</body></html>");

        // center the button vertically
        JPanel centerPanel = createBoxPanel(BoxLayout.Y_AXIS);
        centerPanel.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        // Glue above and below the button shares the spare height equally, centring it vertically
        // in the fixed 160x90 area.
        centerPanel.add(Box.createVerticalGlue());
        centerPanel.add(setupButton);
        // In a Y_AXIS box, CENTER_ALIGNMENT centres the button horizontally.
        setupButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        centerPanel.add(Box.createVerticalGlue());
        setFixedSize(centerPanel, new Dimension(160, 90));

        return centerPanel;
    }

    private JPanel createActionPanel(MultiChartsMgr.ProductType productType) {

        JPanel panel = createBackgroundPanel();
        // Right-aligned flow with 3-pixel horizontal and 2-pixel vertical gaps keeps the label,
        // strut and button together at the right edge.
        FlowLayout layout = new FlowLayout(FlowLayout.RIGHT, 3, 2);
        panel.setLayout(layout);

        // left side: version info
        String v = StringUtils.toDisplayString(MouseHandler.getInstalledVersion(productType));
        // The format receives the display string of the installed version first and the product
        // name second.
        JLabel label = new JLabel(Tags.MC_VERSION.format(new String[] {v, productType.productName()}));
        label.setForeground(Color.BLACK);
        label.setBorder(BorderFactory.createEmptyBorder(1, 10, 8, 1));
        setBoldFont(label);
        panel.add(label);

        // right side: button
        JButton promoButton = createStyledButton(new PromoAction(this, productType),
                "<html><body align='center'>" + "<p style='font-size:11px'><b>" + Tags.MC_PROMO.getText() + "</b></p>" + "</body></html>");
        promoButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        // FlowLayout sizes components by their preferred size, so the button is always 123x36.
        setFixedSize(promoButton, new Dimension(123, 36));
        // Inserts an invisible horizontal separator 10 pixels wide
        panel.add(Box.createHorizontalStrut(10));
        panel.add(promoButton);

        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));

        return panel;
    }

    /**
     * Every button gets the same black text, gray background and the given action listener.
     */
    private JButton createStyledButton(ActionListener actionListener, String text) {
        JButton button = new CellValueCalculator(this, text);
        button.setForeground(Color.BLACK);
        button.setBackground(BACKGROUND_COLOR);
        button.addActionListener(actionListener);
        return button;
    }

    ///// SMALL UTILITY FUNCTIONS /////

    protected static JPanel createHeadingPanel(String text) {
        // Each heading builds a new scaled and cropped copy of the logo.
        JLabel iconLabel = createImageLabel(scaleAndCropImage(Icons.MULTICHARTS_LOGO.getImage()));
        iconLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 3, 3));

        JLabel titleLabel = new JLabel(text);
        // A 12-point font becomes 20.4 points.
        scaleFont(titleLabel, 1.7f);

        // Title panel and its content
        JPanel titlePanel = createBorderPanel();
        titlePanel.add(titleLabel, BorderLayout.CENTER);

        // X_AXIS places the logo to the left of the title panel.
        JPanel headingPanel = createBoxPanel(BoxLayout.X_AXIS);
        headingPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 3, 3));
        headingPanel.add(iconLabel);
        headingPanel.add(titlePanel);
        return headingPanel;
    }

    protected static JPanel createBorderPanel() {
        JPanel panel = createBackgroundPanel();
        panel.setLayout(new BorderLayout());
        return panel;
    }

    protected static JPanel createFlowPanel(JComponent component) {
        JPanel panel = createBackgroundPanel();
        panel.setLayout(new FlowLayout());
        panel.add(component);
        return panel;
    }

    protected static JPanel createBackgroundPanel() {
        JPanel panel = new JPanel();
        panel.setBackground(BACKGROUND_COLOR);
        return panel;
    }

    protected static void scaleFont(JComponent component, float scale) {
        Font font = component.getFont();
        // The float overload of deriveFont changes only the size; getSize2D keeps fractional sizes
        // such as 13.2 instead of rounding.
        component.setFont(font.deriveFont(font.getSize2D() * scale));
    }

    protected static void setBoldFont(JComponent component) {
        // The int overload of deriveFont replaces the style and keeps the size, so any italic
        // style is dropped.
        component.setFont(component.getFont().deriveFont(Font.BOLD));
    }

    /**
     * Setting minimum, maximum and preferred sizes together pins the size under BorderLayout and
     * FlowLayout, which use the preferred size, and under BoxLayout, which also honours minimum
     * and maximum.
     */
    protected static void setFixedSize(JComponent component, Dimension size) {
        component.setMaximumSize(size);
        component.setMinimumSize(size);
        component.setPreferredSize(size);
    }

    static Color getBackgroundColor() {
        return BACKGROUND_COLOR;
    }

}
