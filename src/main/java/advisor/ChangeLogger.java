/*
 * Collects group and profile change messages and logs them in pairs. Each recordChange call stores
 * a formatted message for its kind, and once both kinds are pending the two are joined, both slots
 * are cleared, and the text is logged and shown as a status message. The status display runs on
 * the client's scheduler; until the client is ready, it is handed to a startup listener that
 * schedules it again.
 */
package advisor;

import feature.messages.Messages;
import feature.welcome.StartupListener;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import jclient.ClientContext;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.configuration.data.AbstractConfiguration;

final class ChangeLogger {
    private AtomicReference<String> pendingProfile;
    private AtomicReference<String> pendingGroup;

    private ChangeLogger() {
    }

    void recordChange(String changeType, String id, List<? extends ModelSource> items) {
        String singleItem = null;
        // With exactly one item, the message names that item; otherwise it reports a change to the
        // list as a whole.
        if (items != null && items.size() == 1) {
            singleItem = items.get(0).getKey();
        }

        String msg = null;
        // The slots are read and cleared under the lock, but the logging runs outside it.
        synchronized (this) {
            switch (changeType) {
            case "Group":
                this.pendingGroup = new AtomicReference<>(formatTagValue(id, singleItem, Tags.GROUP_ITEM, Tags.GROUP_LIST));
                break;
            case "Profile":
                this.pendingProfile = new AtomicReference<>(formatTagValue(id, singleItem, Tags.PROFILE_ITEM, Tags.PROFILE_LIST));
                break;
            default:
                break;
            }

            // Logged only once both a group and a profile change are pending.
            if (this.pendingGroup != null && pendingProfile != null) {
                msg = pendingGroup.get();
                String profileMsg = pendingProfile.get();
                // A blank id leaves that kind's message null: the joined text is then the other
                // message alone, and two nulls log nothing.
                if (msg == null) {
                    msg = profileMsg;
                } else if (profileMsg != null) {
                    msg += "\n" + profileMsg;
                }
                pendingGroup = null;
                pendingProfile = null;
            }
        }

        if (msg != null) {
            FAController.getLog().info(msg);
            scheduleLog(msg);
        }
    }

    private String formatTagValue(String parentId, String singleItem, Tag tagEdit, Tag tagCreate) {
        if (StringUtils.isBlank(parentId))
            return null;
        if (!StringUtils.isBlank(singleItem))
            return Tags.ITEM_CHANGED.format(new String[]{parentId, singleItem, tagEdit.getText()});
        return Tags.LIST_CHANGED.format(new String[]{parentId, tagCreate.getText()});
    }

    private void scheduleLog(String msg) {
        ClientContext app = AbstractConfiguration.getClient();
        app.getScheduler().schedule(() -> {
            if (app.getState().isReady()) {
                Messages.STATUS.show(msg);
            } else {
                // While the client is not ready, the display is retried through scheduleLog once
                // startup is announced, and the ready check runs again.
                app.getStartupNotifier().addListener((StartupListener) () -> logMessage(msg));
            }
        });
    }

    private void logMessage(String msg) {
        scheduleLog(msg);
    }
}
