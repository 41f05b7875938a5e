package feature.configure.plugins.custom;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

import belvalio.IContentProvider;

import trader.configuration.data.TraderConfig;
import trader.configuration.data.button.ButtonsMgr;

/**
 * Settings node of a window's buttons: the root of its button tree, the content the button
 * panels edit and the window settings they belong to.
 */
public class RendererRegistry extends ConfigTreeNode {

    private final ButtonsMgr buttonsMgr;
    private final IContentProvider editor;
    private final TraderConfig renderer;

    public RendererRegistry(ConfigTreeNode parent, String name, ButtonsMgr buttonsMgr, IContentProvider editor,
            TraderConfig renderer) {
        super(parent, name, ApplicationMode.TRADING);
        this.buttonsMgr = buttonsMgr;
        this.editor = editor;
        this.renderer = renderer;
        buttonsMgr.initRoot(this);
    }

    /** The root of the button tree. */
    public ButtonsMgr getButtonsMgr() {
        return buttonsMgr;
    }

    /** The content the button panels edit. */
    public IContentProvider getEditor() {
        return editor;
    }

    /** The window settings the buttons belong to. */
    public TraderConfig getRenderer() {
        return renderer;
    }
}
