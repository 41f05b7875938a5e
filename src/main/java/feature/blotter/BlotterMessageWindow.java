/*
 * Blotter message window that binds the ticket-revision settings action, builds a default action
 * map and shows itself while it is being constructed. showWith chooses which actions the dialog
 * offers. Outside simulation, a queued message offers only a CLEAR action handled by
 * ClearingResult; every other case uses the default map. The queued flag is kept per instance so
 * isQueued can report it, and createDialog supplies a BlotterMessageDialog for the display.
 */
package feature.blotter;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import jclient.ApplicationMode;

import pelbetec.ShowElectronicTicketRevisionSettingsAction;

import trader.common.tag.Tag;

public class BlotterMessageWindow extends feature.messages.Message2
{
    private boolean queued;
    private final Map<String, ActionListener> actionMap;

    public BlotterMessageWindow(int type, Tag text) {
        this(type, text, false);
    }

    public BlotterMessageWindow(int type, Tag text, boolean queued) {
        super(type, 3, text, ApplicationMode.TRADING);
        feature.messages.Messages.bindAction(this, ShowElectronicTicketRevisionSettingsAction.INSTANCE);
        // The default map must exist before showWith runs on the next line, because showWith may
        // install it.
        this.actionMap = createDefaultActions();
        showWith(queued);
    }

    public int showWith(boolean queued, String...codes)
    {
        final boolean sim = BlotterManager.isSimulated();
        this.queued = queued;
        if (!sim && this.queued) {
            // A new map is built on each call, so the stored default map is never replaced by the
            // single CLEAR entry.
            final Map<String, ActionListener> acts = new HashMap<String, ActionListener>();
            acts.put(trader.common.tag.Tags.CLEAR.getText(), new ClearingResult(this));
            setActions(acts);
        } else {
            setActions(actionMap);
        }
        return super.showDialog(codes);
    }

    /**
     * Unlike showWith, this leaves the current actions as they are and only records the queued
     * flag before showing over the given component.
     */
    public int showFor(Component host, boolean queued, String code)
    {
        this.queued = queued;
        return showOver(host, code);
    }

    @Override protected feature.messages.MessageDialog createDialog(Window frame, feature.messages.Message2 owner, String enter, boolean showCancel)
    {
        return new BlotterMessageDialog(this, frame, owner, enter, showCancel);
    }

    static boolean isQueued(BlotterMessageWindow msg)
    {
        return msg.queued;
    }
}
