/*
 * Message feature that owns a window. When the window is created, it adds a close action and
 * installs an AnchorTitleWindow as the title provider through the window's panel decorator. Its
 * name is the text of the ANCHOR_WINDOW tag.
 */
package feature.anchorwindow;

import feature.messages.ClosePriceExplanationColumn;
import feature.messages.Message2;
import feature.messages.TransparentPanelFactory;

import java.awt.Window;

import javax.swing.RootPaneContainer;

import jclient.ApplicationMode;

import veldaren.plaf.PanelDecorator;

import trader.action.ActionBase;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class AnchorWindowFeature extends Message2 implements ClosePriceExplanationColumn {

    /**
     * One CloseAction per feature, added to each window this feature creates.
     */
    private ActionBase closeAction = new CloseAction(this, Tags.CLOSE);

    @Override
    public boolean hasWindow() {
        return true;
    }

    public AnchorWindowFeature(int id, Tag titleTag) {
        super(id, 1, titleTag, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    protected TransparentPanelFactory createWindow(Window window, final Message2 parent, String calledDialogKey) {
        // The base window is created first, and the close action and title are then attached to it
        // before it is returned.
        TransparentPanelFactory desktop = super.createWindow(window, parent, calledDialogKey);

        desktop.addAction(closeAction);

        installTitle(desktop);

        return desktop;
    }

    private void installTitle(TransparentPanelFactory desktop) {
        AnchorTitleWindow title = new AnchorTitleWindow(this, desktop);
        // The desktop is cast to RootPaneContainer, so the created window must be one.
        PanelDecorator decorator = PanelDecorator.of((RootPaneContainer) desktop);
        // A missing decorator skips installing the title.
        if (decorator == null) {
            return;
        }
        decorator.setTitleProvider(title);
    }

    @Override
    public String getName() {
        String s = Tags.ANCHOR_WINDOW.getText();
        return s;
    }
}
