package feature.advisorsetup;

import java.awt.Font;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import veldaren.OrderListener;

import trader.common.ComponentUtils;

/**
 * Imposes a common layout to advisor setup panels
 */
public interface AdvisorSetupPanel
{
    /**
     * Returns the display title of this advisor setup panel.
     * To be styled and inserted to the left side of the panel.
     * @return a {@link javax.swing.JLabel} title
     */
    JLabel getTitleLabel();

    /**
     * Returns component to be displayed as the main content represented by this panel.
     * To be inserted below {@link AdvisorSetupPanel#getTitleLabel()}.
     * @return the main left side {@link javax.swing.JComponent}
     */
    JComponent getContent();

    /**
     * Returns the {@link AdvisorMessagePanel} of this panel or null if none is required
     * @return a message panel or null
     */
    AdvisorMessagePanel getMessagePanel();

    /**
     * Returns the active state of this advisor setup panel.
     * @return the active state of this panel
     */
    boolean isActive();

    /**
     * Returns the panel where the user can configure this panel features.
     * To be inserted vertically to the right side of the dialog
     * @return the {@link OrderListener} configuration component
     */
    OrderListener getConfigurationPanel();

    /**
     * Children components whose {@link Font} this container would like to control by setting their Font property.
     * @return collection of child {@link JComponent}
     */
    List<? extends JComponent> getChildComponents();

    /**
     * If this panel is a component, performs the following:
     * set grid bag layout
     * set background and opaque
     * create advisor section panel
     * create separator
     * create configuration panel
     */
    default <T extends JComponent & AdvisorSetupPanel> void applyLayout()
    {
        // Does nothing unless the implementer is a JComponent. The instanceof check is what makes
        // the cast to T hold.
        if (this instanceof JComponent)
        {
            AdvisorSetupHelper.styleSection((T) this);
        }
    }

    /**
     * Create the main content panel for this instance.
     * @return a JPanel containing {@link #getContent()} and {@link #getTitleLabel()}
     */
    default JPanel createScrollPanel()
    {
        // Each call builds a new panel around the same content and title label. Adding them there
        // takes them out of any earlier parent.
        return AdvisorSetupHelper.scrollSectionOf(this);
    }

    /**
     * Create the configuration panel for this instance.
     * @return a JPanel containing {@link #getConfigurationPanel()}
     */
    default JPanel createFormPanel()
    {
        return AdvisorSetupHelper.formSectionOf(this);
    }

    /**
     * Applies font to the content, the message panel, the title label and all children components
     * of this advisor setup panel instance.
     * @param font the {@link Font} to propagate
     */
    default void setPanelFont(Font font)
    {
        // getMessagePanel may return null and is called twice, so it should return the same
        // instance both times.
        this.getContent().setFont(font);

        if (null != this.getMessagePanel())
        {
            this.getMessagePanel().applyFont(font);
        }

        // The title gets a font derived through ComponentUtils, then made bold.
        this.getTitleLabel().setFont(ComponentUtils.deriveFont(font, 2).deriveFont(Font.BOLD));

        // getChildComponents must not return null.
        this.getChildComponents().forEach(component -> component.setFont(font));
    }
}
