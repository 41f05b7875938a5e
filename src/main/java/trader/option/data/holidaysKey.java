package trader.option.data;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import trader.action.ActionException;
import trader.configuration.data.RendererTooltipGenerator;
import trader.configuration.data.TraderConfig;

/**
 * Base of an option settings page: builds its controls once when made, fills them from the config
 * on load, and on save tells the config it changed and stores the settings.
 */
public abstract class holidaysKey extends JPanel {
    private static final long serialVersionUID = 1L;

    private final transient TraderConfig config;
    private boolean loaded;

    protected holidaysKey(TraderConfig config) {
        this.config = config;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        build();
    }

    /** Adds the page's controls. */
    protected abstract void build();

    public TraderConfig getConfig() {
        return config;
    }

    /** Whether the page was loaded since it was made. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded values. */
    public void load(RendererTooltipGenerator data) {
        loaded = true;
        revalidate();
        repaint();
    }

    /** Tells the config it changed and stores the settings. */
    public void save(RendererTooltipGenerator data) throws ActionException {
        if (config != null) {
            config.fireChanged();
        }
        if (data != null) {
            data.save();
        }
    }
}
