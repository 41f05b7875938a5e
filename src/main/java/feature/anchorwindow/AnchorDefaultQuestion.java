package feature.anchorwindow;

import feature.messages.Message2;
import feature.messages.TransparentPanelFactory;

import java.awt.Window;

import jclient.ApplicationMode;

import trader.common.tag.Tag;

/**
 * Question that asks which anchor layout new windows take by default. Its window is the
 * two-choice AnchorDefaultDialog; the answer is remembered like any other question.
 */
public class AnchorDefaultQuestion extends Message2 {

    public AnchorDefaultQuestion(int id, Tag titleTag) {
        super(id, QUESTION, titleTag, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public boolean hasWindow() {
        return true;
    }

    @Override
    protected TransparentPanelFactory createWindow(Window window, Message2 parent, String calledDialogKey) {
        return new AnchorDefaultDialog(this, window, parent, calledDialogKey, false);
    }
}
