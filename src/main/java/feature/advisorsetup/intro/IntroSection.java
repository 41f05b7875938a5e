package feature.advisorsetup.intro;

import com.ib.support.gui.LinkLabel;

import feature.advisorsetup.core.AdvisorSection;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.tab.ActivatableContainer;

/**
 * Represents a single section of the AdvisorSetup introductory panel. Each section displays an
 * icon, title, description, and a link to another advisor tab.
 *
 * <p>Sections are configured via the section info and built during AdvisorSetupIntroPanel
 * construction.
 */
class IntroSection {

    final AdvisorSetupIntroPanel parent;

    private final JComponent iconLable;
    private final JComponent titleLable;
    private final JComponent descriptionPanel;
    private final JComponent linkLabel;


    IntroSection(AdvisorSetupIntroPanel parent, AdvisorSetupIntroInnerPanel$SectionInfo section) {
        this.parent = parent;
        // The result is unused. Calling a static method of IntroTab runs its static initializer,
        // which leaves the probe non-null unless it is later reset.
        IntroTab.getProbe();
        // Initialize components with section data
        iconLable = new JLabel(section.m_image.getIcon());
        // The icon, title, description and link are built once. applyFonts later changes all but
        // the icon, which keeps its default font.
        titleLable = section.m_titleTag.createLabel();
        descriptionPanel = createDescriptionPane(section.m_descriptionTag);
        linkLabel = createLinkComponent(section.m_linkTag, section.m_tabClasses);
        // When StringUtils is not ready, the probe becomes a new five-element array. It is still
        // non-null, so the panel keeps its probe-present paths.
        if (!StringUtils.isReady()) {
            IntroTab.setProbe(new int[5]);
        }
    }


    /**
     * Applies font styling to section components.
     *
     * @param titleFont the font for the section title
     * @param descriptionFont    the font for the description
     * @param linkFont       the font for the link
     */
    void applyFonts(Font titleFont, Font descriptionFont, Font linkFont) {
        titleLable.setFont(titleFont);
        descriptionPanel.setFont(descriptionFont);
        linkLabel.setFont(linkFont);
    }


    /**
     * Creates the clickable link component that navigates to another advisor tab.
     *
     * @param linkTag the tag for the link text
     * @param destinations list of advisor section classes to navigate to in order
     * @return the configured link component
     */
    private LinkLabel createLinkComponent(Tag linkTag, List<Class<? extends AdvisorSection>> destinations) {
        LinkLabel link = new LinkLabel(linkTag.getText());
        // Get colors from modern link color scheme
        Color linkColor = UIManager.getColor("ModernLink.foreground");
        link.setLinkColor(linkColor);
        link.setHoverColor(linkColor);
        // The click handler keeps the destinations list. Every click searches it again, so tabs
        // added after construction can still be found.
        link.setUnderline(false);
        // Attach click handler to navigate to destination tab(s)
        link.addActionListener(e -> onLinkClicked(destinations, e));
        return link;
    }

    /**
     * Creates the section description text pane with centered alignment.
     *
     * @param descriptionTag the tag for the description text
     * @return the configured text pane component
     */
    private JTextPane createDescriptionPane(Tag descriptionTag) {
        // Create non-editable text pane
        JTextPane pane = new JTextPane();
        pane.setEditable(false);
        // With no highlighter, selected text is not painted, so the read-only pane looks like a
        // label.
        pane.setHighlighter(null);
        // Create center-aligned attributes
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        // Centered alignment is why the description lines up under the centered icon and title of
        // its column.
        StyleConstants.setAlignment(attributes, StyleConstants.ALIGN_CENTER);
        // Passing false merges the alignment into existing paragraph attributes instead of
        // replacing them.
        pane.setParagraphAttributes(attributes, false);
        // Set text from tag
        pane.setText(descriptionTag.getText());
        return pane;
    }


    /**
     * Handles click events on the section link. Finds the destination section(s) and navigates to
     * the first one found.
     *
     * @param destinationClasses list of section types to search for
     * @param e the action event from the link click
     */
    private void onLinkClicked(List<Class<? extends AdvisorSection>> destinationClasses, ActionEvent e) {
        // Find the containing ActivatableContainer
        ActivatableContainer container = (ActivatableContainer) SwingUtilities.getAncestorOfClass(ActivatableContainer.class, parent);
        // Outside an ActivatableContainer a click does nothing. Otherwise destinations are tried
        // in list order, missing tabs are skipped and the first found is shown. An empty list does
        // nothing.
        if (container != null) {
            // Search for first matching section and navigate to it
            destinationClasses.stream()
                    .map(cls -> findSection(container, cls))
                    .filter(Objects::nonNull)
                    .findFirst()
                    .ifPresent(section -> showSection(container, section));
        }
    }

    /**
     * Notifies the section it was clicked and displays it in the container.
     *
     * @param container the parent container
     * @param section the section to show
     */
    private static void showSection(ActivatableContainer container, AdvisorSection section) {
        // The section is notified before it is selected.
        section.onClickedInIntroPanel();
        container.selectTab(section);
    }

    /**
     * Finds a section of the given type in the container.
     *
     * @param container the container to search
     * @param cls the section class type to find
     * @return the found section or null if not found
     */
    private static AdvisorSection findSection(ActivatableContainer container, Class<? extends AdvisorSection> cls) {
        // A null result passes through the cast and is filtered out by the caller. A tab of
        // another type throws ClassCastException.
        return (AdvisorSection) container.findTab(cls);
    }

    /**
     * Gets the link component for this section.
     *
     * @param section the intro section
     * @return the link component
     */
    static JComponent getLinkComponent(IntroSection section) {
        return section.linkLabel;
    }

    /**
     * Gets the description pane component for this section.
     *
     * @param section the intro section
     * @return the description component
     */
    static JComponent getDescriptionComponent(IntroSection section) {
        return section.descriptionPanel;
    }

    /**
     * Gets the title component for this section.
     *
     * @param section the intro section
     * @return the title component
     */
    static JComponent getTitleComponent(IntroSection section) {
        return section.titleLable;
    }

    /**
     * Gets the icon component for this section.
     *
     * @param section the intro section
     * @return the icon component
     */
    static JComponent getIconComponent(IntroSection section) {
        return section.iconLable;
    }
}
