package trader.workspace.predefined.bundle;

import belvalio.Settings;
import belvalio.WindowsSettings;

import trader.workspace.Workspace;

/** The workspace bundles a user can start with: the standard one, or one an administrator locked. */
public enum Bundles implements WorkspaceBundle {
    STANDARD("Standard", "The standard layout of windows.", new String[] { "mosaic", "quotes", "orders" }),
    LOCKED("Locked", "The layout set by the administrator; it cannot be changed.", new String[] { "mosaic" });

    /** The settings key the chosen bundle is stored under. */
    public static final String SETTINGS_KEY = "workspace.bundle";

    private final String title;
    private final String description;
    private final String[] patterns;

    Bundles(String title, String description, String[] patterns) {
        this.title = title;
        this.description = description;
        this.patterns = patterns;
    }

    @Override
    public String getId() {
        return name();
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String[] getPatterns() {
        return patterns.clone();
    }

    /** Stores the bundle's id; the locked bundle also locks the toolbar. */
    @Override
    public Settings augment(Settings settings) {
        settings.store(SETTINGS_KEY, getId());
        if (this == LOCKED) {
            settings.setToolbarLocked(true);
        }
        return settings;
    }

    @Override
    public Workspace createWorkspace(boolean fresh, boolean locked) {
        return new Workspace(title, new WindowsSettings(), locked || this == LOCKED);
    }
}
