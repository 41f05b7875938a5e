package trader.constrained;

import belvalio.Settings;

import jclient.ApplicationMode;
import jclient.ClientContext;

import trader.common.tag.Tag;

/**
 * Offers the choices for opening a window that may exist only a limited number of times (e.g. open
 * a new one or refresh the open one), and keeps the choice the user made in the settings.
 */
public abstract class ConstrainedFrameProvider {

    private final int id;
    private final int maxFrames;
    private final Tag title;
    private final ApplicationMode mode;
    private final ConstrainedFrameOption[] options;

    /**
     * @param id        the provider's id
     * @param maxFrames how many of its windows may be open at once
     * @param title     the tag naming the choice
     * @param mode      the application mode the choice is offered in
     * @param options   the choices offered
     */
    protected ConstrainedFrameProvider(int id, int maxFrames, Tag title, ApplicationMode mode, ConstrainedFrameOption[] options) {
        this.id = id;
        this.maxFrames = maxFrames;
        this.title = title;
        this.mode = mode;
        this.options = options != null ? options.clone() : new ConstrainedFrameOption[0];
    }

    public int getId() {
        return id;
    }

    public int getMaxFrames() {
        return maxFrames;
    }

    public Tag getTitle() {
        return title;
    }

    public ApplicationMode getMode() {
        return mode;
    }

    /** Whether the choice is offered in the given application mode. */
    public boolean isAvailable(ApplicationMode current) {
        return mode == null || mode == current;
    }

    /** The choices offered. */
    public ConstrainedFrameOption[] getOptions() {
        return options.clone();
    }

    /** The settings the choice is stored in: those of the running session. */
    protected Settings getOwner() {
        return ClientContext.getInstance().getSettings();
    }

    /** The choice stored in the settings. */
    public abstract ConstrainedFrameOption getSelectedOption();

    /** Stores the choice in the settings. */
    public abstract void setSelectedOption(ConstrainedFrameOption frameOption);

    /** Whether the choice opens a new window. */
    public abstract boolean isNewOptionChain(ConstrainedFrameOption frameOption);

    /** Whether the choice refreshes the open window. */
    public abstract boolean isRefreshOptionChain(ConstrainedFrameOption frameOption);

    /** The tag of the hint shown with the choices. */
    public abstract Tag getHintTag();

    @Override
    public String toString() {
        return title != null ? title.getText() : String.valueOf(id);
    }
}
