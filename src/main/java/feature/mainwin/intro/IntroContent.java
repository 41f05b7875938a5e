package feature.mainwin.intro;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import jclient.ClientContext;

import ji18n.Language;

import veldaren.RoundedToolButton;

import jutils.StringUtils;

import feature.svg.SvgImageRenderer;

import trader.common.Icons;

/**
 * Builds the contents of the intro sidecar into a given container.
 */
public class IntroContent {
    protected final JLabel iconLabel;
    protected final JLabel titleLabel;
    protected final JLabel item1Label;
    protected final JLabel item2Label;
    protected final JLabel item3Label;
    protected final JLabel item4Label;
    protected final JButton tryButton;

    /**
     * The component that receives the intro contents.
     */
    protected final JComponent container;

    /**
     * The bullet icon of the item labels.
     */
    private final BulletIcon separatorIcon;

    /**
     * The label on the first row, next to the intro icon.
     */
    protected final JLabel headerLabel;

    /**
     * The text area which contains the body of the intro Sidecar.
     */
    protected final JTextArea messageArea;

    /**
     * Acts as a custom icon source for the header label.
     */
    protected final NewFeatureBadge iconSource;

    /**
     * Keeps track of the font that is currently applied to the intro labels.
     */
    private Font currentFont;

    /**
     * The line height of the current font in the container.
     */
    private int headerHeight;

    /**
     * One static flag shared by every instance. IntroSidecar, IntroSidecarFactory and IntroHeader
     * all read it, so changing it affects every open intro.
     */
    private static boolean disabled;

    // the flag starts out set
    static {
        if (isEnabled()) setDisabled(true);
    }

    /**
     * Constructs an new {@link IntroContent} instance.
     *
     * @param content the content that will hold all the components defined here
     * @param tryListener the listener that gets notified when the user presses
     * the "Try it now" button.
     */
    public IntroContent(JComponent content, ActionListener tryListener) {
        // The flag is captured before any component is built. At the end of the constructor it may
        // be set to the opposite of this captured value.
        boolean wasDisabled = isDisabled();
        container = content;

        // Must be assigned before the item labels are created, because createItemLabel reads this
        // field for the bullet icon.
        separatorIcon = new BulletIcon(this, null);
        iconSource = new NewFeatureBadge(this);
        iconLabel = new JLabel(Icons.INTRO.getIcon());
        headerLabel = new JLabel(iconSource);
        titleLabel = new JLabel(Language.get("AOT_title"));
        titleLabel.setForeground(Color.WHITE);
        messageArea = new JTextArea(Language.get("AOT_message"));
        messageArea.setBorder(BorderFactory.createEmptyBorder());
        messageArea.setEditable(false);
        messageArea.setForeground(Color.WHITE);
        item1Label = createItemLabel(Language.get("AOT_item1"));
        item2Label = createItemLabel(Language.get("AOT_item2"));
        item3Label = createItemLabel(Language.get("AOT_item3"));
        item4Label = createItemLabel(Language.get("AOT_item4"));
        tryButton = new RoundedToolButton(Language.get("Try_it_Now"));
        tryButton.setBackground(new Color(0x0044BA));
        // Padding is 5 px above and below and 20 px left and right.
        tryButton.setBorder(BorderFactory.createEmptyBorder(5, 20,
            5, 20));
        tryButton.addActionListener(tryListener);

        boolean canProceed = StringUtils.isEnabled();
        // When StringUtils.isEnabled() holds, the flag ends up as the negation of its value on
        // entry to the constructor.
        if (canProceed) setDisabled(!wasDisabled);
    }

    /**
     * Applies the given font to the intro labels of the intro content.
     *
     * @param font the font to apply; a null font is ignored
     */
    public void applyFont(Font font) {
        // With the flag set, a null font is ignored. A font that is the same reference as the last
        // applied one also returns early; the comparison uses == rather than equals.
        boolean flag = isDisabled();
        Font currentFont = font;
        if (flag) {
            if (font == null) return;
            currentFont = this.currentFont;
        }

        if (currentFont == font) return;
        this.currentFont = font;
        // The line height is measured with the container's font metrics for the new font.
        // getHeaderHeight returns this cached value until the next font change.
        headerHeight = container.getFontMetrics(this.currentFont).getHeight();

        container.setFont(font);

        Image image = Icons.INTRO.getImage();

        // The scale is the image height divided by the reference height. For example, a 72 px
        // image with a reference of 36 gives 2.0, so a 12 pt font yields a 24 px icon.
        double scale = image.getHeight(null) / getIconScale();
        int iconSize = (int)(font.getSize() * scale);
        // The icon is never rendered smaller than 10 px, so a very small font still shows it.
        iconSize = Math.max(iconSize, 10);
        BufferedImage scaledImage = SvgImageRenderer.render(image, iconSize);
        iconLabel.setIcon(new ImageIcon(scaledImage));

        // Header, icon text and button use bold at 2 pt smaller, and the title uses bold at 4 pt
        // larger. A 12 pt font gives 10 pt and 16 pt.
        iconSource.setTextFont(font.deriveFont(Font.BOLD, font.getSize() - 2f));

        headerLabel.setFont(font.deriveFont(Font.BOLD, font.getSize() - 2f));
        titleLabel.setFont(font.deriveFont(Font.BOLD, font.getSize() + 4f));
        messageArea.setFont(font);
        item1Label.setFont(font);
        item2Label.setFont(font);
        item3Label.setFont(font);
        item4Label.setFont(font);
        tryButton.setFont(font.deriveFont(Font.BOLD, font.getSize() - 2f));
    }

    /**
     * The image height that corresponds to one font size unit; the intro icon
     * is scaled by the image height divided by this value.
     *
     * @return the reference height of the icon image
     */
    protected double getIconScale() {
        // Subclasses can override this reference height to change how large the icon is relative
        // to the font.
        return 36;
    }

    /**
     * Returns the line height of the current font.
     *
     * @return the line height of the current font
     */
    public int getHeaderHeight() {
        return headerHeight;
    }

    /**
     * Adds the components of the intro content to the container and applies
     * the container's font to them.
     */
    public void layout() {
        // The grid shape depends on the flag and on the feature setting. With the flag set, the
        // icon spans 8 rows when the feature is on and 7 when it is off. The button then sits in
        // row 7 or 6, right after the last item.
        boolean enabled = isEnabled();
        boolean direction = ClientContext.getInstance().getConfig().isFeatureEnabled();

        /*
         * The icon in the first column
         */
        int iconRows = direction ? 1 : 0;
        if (!enabled) {
            iconRows = direction ? 8 : 7;
        }
        GridBagConstraints iconConstraints = new ConstraintsBuilder()
            .anchor(GridBagConstraints.NORTHWEST)
            .insets(10, 10, 0, 30)
            .gridX(0)
            .gridY(0)
            .gridHeight(iconRows)
            .build();

        /*
         * The rows of the second column
         */
        GridBagConstraints subheadingConstraints = new ConstraintsBuilder()
            .anchor(GridBagConstraints.NORTHWEST)
            .insets(10, 10, 0, 0)
            .gridX(1)
            .gridY(0)
            .weightX(1.0)
            .build();

        GridBagConstraints titleConstraints = new ConstraintsBuilder()
            .anchor(GridBagConstraints.NORTHWEST)
            .insets(0, 10, 10, 10)
            .gridX(1)
            .gridY(1)
            .weightX(1.0)
            .build();

        GridBagConstraints descriptionConstraints = new ConstraintsBuilder()
            .anchor(GridBagConstraints.NORTHWEST)
            .insets(10, 10, 10, 10)
            .gridX(1)
            .gridY(2)
            .weightX(1.0)
            .build();

        GridBagConstraints good1Constraints = new ConstraintsBuilder()
            .anchor(GridBagConstraints.NORTHWEST)
            .insets(10, 10, 0, 10)
            .weightX(1.0).gridX(1).gridY(3).build();

        GridBagConstraints good2Constraints = new ConstraintsBuilder()
            .anchor(GridBagConstraints.NORTHWEST)
            .insets(2, 10, 0, 10)
            .weightX(1.0).gridX(1).gridY(4).build();

        GridBagConstraints good3Constraints = new ConstraintsBuilder()
            .anchor(GridBagConstraints.NORTHWEST)
            .insets(2, 10, 0, 10)
            .gridX(1).gridY(5)
            .weightX(1.0)
            .build();

        GridBagConstraints good4Constraints = new ConstraintsBuilder()
            .anchor(GridBagConstraints.NORTHWEST)
            .insets(2, 10, 0, 10)
            .gridX(1).gridY(6)
            .weightX(1.0)
            .build();

        int buttonRow = direction ? 1 : 0;
        if (!enabled) {
            buttonRow = direction ? 7 : 6;
        }
        GridBagConstraints buttonConstraints = new ConstraintsBuilder()
            .anchor(GridBagConstraints.EAST)
            .insets(30, 10, 10, 10)
            .gridX(1)
            .gridY(buttonRow)
            .weightX(1.0)
            .build();

        // The font is applied before the components are added, so their first layout pass already
        // uses the container font.
        applyFont(container.getFont());

        // The GridBagLayout must be installed before adding. Constraints passed to add go to the
        // current layout manager and would be lost if the layout were set afterwards.
        container.setLayout(new GridBagLayout());
        container.add(iconLabel, iconConstraints);
        container.add(headerLabel, subheadingConstraints);
        container.add(titleLabel, titleConstraints);
        container.add(messageArea, descriptionConstraints);
        container.add(item1Label, good1Constraints);
        container.add(item2Label, good2Constraints);
        container.add(item3Label, good3Constraints);
        // The fourth item appears only when the feature setting is on. The try button is added
        // only while the flag is set.
        if (!enabled) {
            if (direction) container.add(item4Label, good4Constraints);
            container.add(tryButton, buttonConstraints);
        }

        if (enabled) {
            StringUtils.setState(StringUtils.getState());
        }
    }

    /**
     * Creates a JLabel and configures the properties that are common to all labels
     * that we add to the intro Sidecar.
     *
     * @param text the label text
     *
     * @return the preconfigured label
     */
    private JLabel createItemLabel(String text) {
        // The label is transparent so the sidecar's gray background shows through. Its bullet icon
        // sits to the left of the text.
        JLabel label = new JLabel(text, separatorIcon, SwingConstants.LEFT);
        label.setOpaque(false);
        label.setForeground(Color.WHITE);
        return label;
    }

    public static void setDisabled(boolean value) {
        disabled = value;
    }

    public static boolean isDisabled() {
        return disabled;
    }

    public static boolean isEnabled() {
        return !isDisabled();
    }
}
