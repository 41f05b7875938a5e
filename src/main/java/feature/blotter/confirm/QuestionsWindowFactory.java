package feature.blotter.confirm;

import belvalio.WindowConfiguration;

import jclient.ClientContext;

import trader.common.DesktopConfig;
import trader.common.factory.WindowRestorer;
import trader.tab.ActivatableContainer;

/**
 * Rebuilds a saved questions window: a question tab on an empty queue, which collects the
 * questions asked later, in the window's saved place.
 */
class QuestionsWindowFactory implements WindowRestorer {
    private final BlotterQuestionsWindow owner;

    QuestionsWindowFactory(BlotterQuestionsWindow owner) {
        this.owner = owner;
    }

    @Override
    public void restore(int index, WindowConfiguration configuration, DesktopConfig desktopConfig) {
        ConfirmTicket ticket = new QuestionQueueContent().getTicket();
        DesktopConfig slot = desktopConfig != null ? desktopConfig : new DesktopConfig();
        ActivatableContainer window = owner.openFrame(slot, owner.getWindowTag().getName(), ticket,
                new DefinitionSource(owner, ticket),
                configuration != null && configuration.hasBounds() ? configuration.getBounds() : null, null, false);
        ClientContext.getInstance().getTabManager().addWindow(index, window, configuration);
    }
}
