package feature.bot.ui;

/**
 * How a bot session runs its conversations: modal conversations keep the user in them until they
 * are finished.
 */
public class BotSessionSettings {
    private boolean modal;

    public boolean isModal() {
        return modal;
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }
}
