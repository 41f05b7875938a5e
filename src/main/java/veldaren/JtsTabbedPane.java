package veldaren;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import belvalio.IContentProvider;

/**
 * The toolkit's tabbed pane: laid out by {@link TabPaneHelper}, named for its settings, and able
 * to close its tabs through a close delegate.
 */
public class JtsTabbedPane extends JTabbedPane {

    /** Client property of a tab component; false keeps the tab from being closed. */
    public static final String CLOSABLE = "JtsTabbedPane.closable";

    private final IContentProvider provider;
    private final String name;

    public JtsTabbedPane(IContentProvider provider, String name) {
        this(provider, name, null);
    }

    /** A pane that copies the placement and font of the pane it mirrors. */
    public JtsTabbedPane(IContentProvider provider, String name, JTabbedPane source) {
        super(source == null ? TOP : source.getTabPlacement(), WRAP_TAB_LAYOUT);
        this.provider = provider == null ? IContentProvider.NULL : provider;
        this.name = name;
        setName(name);
        if (source != null) {
            setFont(source.getFont());
        }
    }

    @Override
    public void updateUI() {
        setUI(new TabPaneHelper());
    }

    /** The provider of the configuration the pane's window keeps its settings in. */
    public IContentProvider windowConfigurationProvider() {
        return provider;
    }

    public String getPaneName() {
        return name;
    }

    /** The tab a close request applies to: the selected one. */
    public Component getCloseDelegateTarget() {
        return getSelectedComponent();
    }

    /** Whether the tab may be closed; tabs are closable unless marked otherwise. */
    public boolean isCloseDelegateEnabled(Component target) {
        if (target == null || indexOfComponent(target) < 0) {
            return false;
        }
        return !(target instanceof JComponent)
                || !Boolean.FALSE.equals(((JComponent) target).getClientProperty(CLOSABLE));
    }
}
