package feature.advisorsetup.intro;

import com.ib.support.gui.LinkLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import veldaren.wintab.WintabColorSchemaStyle;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.SeparatorLine;
import trader.common.tag.Tags;
import trader.common.tag.TagLabel;

/**
 * Inner panel of the AdvisorSetup introduction tab. Shows a header with title and icon, a
 * heading, a summary, a separator and one column per section with icon, title, description and
 * link.
 *
 * <p>Fonts of all parts are derived from the panel font whenever it changes.
 */
public class AdvisorSetupIntroPanel extends JPanel {
    private static Logger logger = LogManager.getLogger(AdvisorSetupIntroPanel.class);

    private static final Insets paddingInsets = new Insets(10, 10, 10, 10);
    private static final Insets sectionInsets = new Insets(30, 10, 30, 10);
    /**
     * Despite its name, this color is only used as the title label's foreground.
     */
    private static final Color separatorColor = new Color(0xD0, 0xD0, 0x00);

    /**
     * Creates the panel and applies the given color scheme.
     *
     * @param colorScheme the color scheme to apply
     */
    AdvisorSetupIntroPanel(WintabColorSchemaStyle colorScheme) {
        // All parts are placed with GridBagLayout. A row ends at the component whose gridwidth is
        // REMAINDER.
        super(new GridBagLayout());

        // Read once before building. Only a probe that was null here triggers the ready-flag call
        // at the end.
        int[] probe = IntroTab.getProbe();

        // These fields must be set before buildContent, which adds them to the panel.
        titleLabel = new TagLabel(Tags.INTRO_TITLE);
        subtitleLabel = new TagLabel(Tags.INTRO_HEADING);
        footerLabel = new TagLabel(Tags.INTRO_SUMMARY);
        sections = new ArrayList<>();
        fillPanel = new JPanel();

        // The call order is the row order: header, heading and summary, separator, section rows,
        // fill panel. The color scheme is applied after building, so it reaches every child.
        buildContent();

        // Apply color scheme
        applyStyle(colorScheme);

        logger.trace("AdvisorSetupIntroInnerPanel created");

        if (probe == null) {
            // Writes back StringUtils' current ready flag unchanged.
            StringUtils.setReady(StringUtils.isReady());
        }
    }

    /**
     * Builds the panel content including header, sections, and fill panel.
     */
    private void buildContent() {
        buildHeader();
        buildFooter();
        buildSections();
        addFillPanel();
    }

    /**
     * Applies color scheme to all components.
     *
     * @param colorScheme the color scheme to apply
     */
    private void applyStyle(WintabColorSchemaStyle colorScheme) {
        // isLinkComponent is true for every non-link component while the probe is set, and only
        // for LinkLabels while it is null.
        ComponentUtils.forEachComponent(this, (c) -> applyStyle(colorScheme, c), (c) -> isLinkComponent(c));

        // Set after the scheme, so this color overrides the scheme's foreground on the title.
        titleLabel.setForeground(separatorColor);
    }

    /**
     * Builds the header section with title.
     */
    private void buildHeader() {
        JPanel headerBackground = new IntroHeaderPanel(this, new BorderLayout());
        headerBackground.setAlignmentY(Component.TOP_ALIGNMENT);
        headerBackground.add(titleLabel, BorderLayout.EAST);

        JPanel headerPanel = new JPanel();
        headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.LINE_AXIS));

           headerPanel.add(headerBackground);

        JLabel icon = new JLabel(Icons.HEADER_ICON.getIcon());
        headerPanel.add( icon );

        // The glue takes the spare width, keeping the header background and icon at the left edge.
        headerPanel.add(Box.createHorizontalGlue());

        GridBagConstraints c = new GridBagConstraints();
        // REMAINDER makes the header a full row of its own.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        this.add(headerPanel, c);
    }

    /**
     * Adds the subtitle and footer labels followed by a separator.
     */
    private void buildFooter() {
        // One constraints object is reused. GridBagLayout copies constraints on add, so later
        // changes do not affect components already added.
        GridBagConstraints c = new GridBagConstraints();
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.CENTER;

        c.insets = paddingInsets;
        this.add(subtitleLabel, c);

        this.add(footerLabel, c);

        // Only the separator fills the width. It gets 30 pixels of padding above and below, and
        // the two labels get 10.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = sectionInsets;
        SeparatorLine footerSeparator = new SeparatorLine(Color.DARK_GRAY, 5 );
        this.add(footerSeparator, c);
    }

    /**
     * Builds one column for each section that can be added.
     */
    private void buildSections() {
        // Clearing keeps a repeat call from duplicating sections.
        sections.clear();

        // Sections follow the order of the SectionInfo values, and those failing canAddSection are
        // left out.
        sections.addAll(Arrays.stream(AdvisorSetupIntroInnerPanel$SectionInfo.values())
                .filter(AdvisorSetupIntroInnerPanel$SectionInfo::canAddSection)
                .map(this::createSection)
                .collect(Collectors.toList()));

        // Each part goes in its own row with one cell per section, so each section forms a column.
        // Three sections give four rows of three cells. Only descriptions fill and anchor to the
        // top.
        addRows(false, false, this.sections.stream()
                .map(AdvisorSetupIntroPanel::sectionIconOf).collect(Collectors.toList()));
        addRows(false, false, this.sections.stream()
                .map(AdvisorSetupIntroPanel::sectionTitleOf).collect(Collectors.toList()));
        addRows(true, true, this.sections.stream()
                .map(AdvisorSetupIntroPanel::sectionDescriptionOf).collect(Collectors.toList()));
        addRows(false, false, this.sections.stream()
                .map(AdvisorSetupIntroPanel::sectionLinkOf).collect(Collectors.toList()));
    }

    /**
     * Adds a row of components to the layout.
     *
     * @param fillHorizontal whether the components fill horizontally
     * @param anchorTop North or Center
     * @param comps all components in the row
     */
    private void addRows(boolean fillHorizontal, boolean anchorTop, List<JComponent> comps) {
        int[] probe = IntroTab.getProbe();

        GridBagConstraints c = new GridBagConstraints();
        // Without a probe, weightx and fill stay at their defaults, so the cells do not share
        // extra width.
        if (probe != null) {
            c.weightx = 1.0;
            if (fillHorizontal) {
                c.fill = GridBagConstraints.HORIZONTAL;
            }
        }
        // Without a probe the anchor stays the plain value 1 or 0 set here.
        int anchor = anchorTop ? 1 : 0;
        if (probe != null) {
            anchor = anchorTop ? GridBagConstraints.NORTH : GridBagConstraints.CENTER;
        }
        c.anchor = anchor;
        c.insets = paddingInsets;
        for(int i = 0; i < comps.size(); i++){
            // The last component closes the row. A single component is both first and last. An
            // empty list adds nothing.
            if (i == comps.size() -1) {
                c.gridwidth = GridBagConstraints.REMAINDER;
            }
            this.add(comps.get(i), c);
            // With a probe every component is added. Without one the loop stops after the first.
            if(probe != null) {
                continue;
            }
            break;
        }
    }

    /**
     * Adds empty expandable panel to fill remaining space.
     */
    private void addFillPanel() {
        // The fill panel takes all spare height because its weighty is 1.0 and it fills both ways.
        // This keeps the content at the top.
        GridBagConstraints c = new GridBagConstraints();
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = paddingInsets;
        this.add(fillPanel, c);
    }

    /**
     * Applies font styling to all components.
     *
     * @param baseFont the base font for non-special components
     */
    private void applyFont(Font baseFont) {
        // Create font variations for different component types
        Font f1 = baseFont.deriveFont(Font.BOLD, baseFont.getSize());                      // Bold for titles
        // Sizes are floats, so deriveFont treats them as sizes; an int alone would pick the style
        // overload. A 12pt base gives bold 12 for titles, 11 for descriptions, 13 for the footer
        // and bold 16 for the subtitle.
        Font f2 = baseFont.deriveFont(baseFont.getSize() - 1.0f);  // Smaller for descriptions
        Font f3 = baseFont.deriveFont(baseFont.getSize() + 1.0f);    // Larger for the footer label
        Font subtitleFont = baseFont.deriveFont(Font.BOLD, baseFont.getSize() + 4);

        // Apply fonts to header
        titleLabel.setFont(baseFont);
        // The title label keeps the base font unchanged. Section links also get the base font.
        subtitleLabel.setFont(subtitleFont);
        footerLabel.setFont(f3);

        // Apply fonts to each section
        sections.forEach(section -> applySectionFonts(f1, f2, baseFont, section));
    }


    /**
     * Gets the link component from a section.
     *
     * @param section the section to get link from
     * @return the link component
     */
    private static JComponent sectionLinkOf(IntroSection section) {
        return IntroSection.getLinkComponent(section);
    }

    /**
     * Gets the description component from a section.
     *
     * @param section the section to get description from
     * @return the description component
     */
    private static JComponent sectionDescriptionOf(IntroSection section) {
        return IntroSection.getDescriptionComponent(section);
    }

    /**
     * Gets the title component from a section.
     *
     * @param section the section to get title from
     * @return the title component
     */
    private static JComponent sectionTitleOf(IntroSection section) {
        return IntroSection.getTitleComponent(section);
    }

    /**
     * Gets the icon component from a section.
     *
     * @param section the section to get icon from
     * @return the icon component
     */
    private static JComponent sectionIconOf(IntroSection section) {
        return IntroSection.getIconComponent(section);
    }

    /**
     * Creates a section component.
     *
     * @param section the section info to create
     * @return the created IntroSection
     */
    private IntroSection createSection(AdvisorSetupIntroInnerPanel$SectionInfo section) {
        return new IntroSection(this, section);
    }

    // Helper methods
    /**
     * Checks whether a component should get the color scheme.
     *
     * @param c the component to check
     * @return true if component is not a link (inverted when the probe is missing)
     */
    private static boolean isLinkComponent(Component c) {
        int[] probe = IntroTab.getProbe();
        boolean res = (c instanceof LinkLabel);
        // With a probe the result is inverted, so it becomes true for non-links.
        if (probe != null) {
            res = !res;
        }
        return res;
    }

    /**
     * Applies color scheme to a component.
     *
     * @param colorScheme the color scheme to apply
     * @param c the component to style
     */
    private static void applyStyle(WintabColorSchemaStyle colorScheme, Component c) {
        // Both colors come from the scheme.
        c.setForeground(colorScheme.foreground());
        c.setBackground(colorScheme.background());
    }

    /**
     * Overrides setFont to apply custom styling.
     *
     * @param font the font to apply
     */
    @Override
    public void setFont(Font font) {
        // Read before super.setFont, which may trigger further UI updates.
        int[] probe = IntroTab.getProbe();
        super.setFont(font);
        if(probe != null) {
            // The superclass constructor can set the font through the look and feel before these
            // final fields are assigned. Returning while subtitleLabel is null skips styling
            // components that do not exist yet.
            if (this.subtitleLabel == null) {
                return;
            }
        }
        applyFont(font);
    }

    /**
     * Does nothing.
     */
    public void refresh() {
    }

    static TagLabel getTitleLabel(AdvisorSetupIntroPanel advisorSetupIntroPanel) {
        return advisorSetupIntroPanel.titleLabel;
    }

    /**
     * Applies font styling to a single section.
     *
     * @param baseFont the bold font
     * @param smallFont the description font
     * @param linkFont the link font
     * @param section the section to style
     */
    private static void applySectionFonts(Font baseFont, Font smallFont, Font linkFont, IntroSection section) {
        section.applyFonts(baseFont, smallFont,linkFont);
    }

    // ==================== FIELDS ====================

    private final TagLabel titleLabel;
    /**
     * Assigned only after the superclass constructor has run, so setFont can see this as null.
     */
    private final TagLabel subtitleLabel;
    private final TagLabel footerLabel;
    private final List<IntroSection> sections;
    private final JPanel fillPanel;

}
