package feature.advisorsetup;

import java.awt.Container;

import feature.messages.Message2;

import jfix.PresetValueHandle;

import trader.common.tag.Tag;

/**
 * The intro message of a setup panel. It stays in the layout only while its panel is active.
 */
public class HelpPanel extends AdvisorMessagePanel
{
    private final AdvisorSetupPanel owner;

    public HelpPanel(AdvisorSetupPanel owner, Message2 message, Tag title, PresetValueHandle messageUrl,
            PresetValueHandle instructionsUrl)
    {
        super(owner, message, title, messageUrl, instructionsUrl);
        this.owner = owner;
    }

    /** Takes the message out of the layout once its panel is no longer active. */
    public void update()
    {
        if (owner.isActive()) {
            return;
        }
        Container parent = getPanel().getParent();
        detach();
        if (parent != null) {
            parent.revalidate();
            parent.repaint();
        }
    }
}
