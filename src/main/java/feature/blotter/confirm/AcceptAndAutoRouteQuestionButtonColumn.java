/*
 * Button column that answers a confirm question with YES_AND_ROUTE. initialize forwards the app
 * context and layout, but always passes mode 908 in place of the caller's mode. Whether a row
 * counts as auto-routable depends on its question's type. That check controls how renderLabel sets
 * the button's enabled state and background, and whether mouseMoved reaches the parent.
 */
package feature.blotter.confirm;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.table.TableCellRenderer;

import jclient.AppContext;
import jclient.OrderRow;

import jcolumn.Layout;

import jtable.basic.CellContext;

import veldaren.question.Question$Answer;

public class AcceptAndAutoRouteQuestionButtonColumn extends ConfirmQuestionButtonColumn {

    public AcceptAndAutoRouteQuestionButtonColumn() {
        super(Question$Answer.YES_AND_ROUTE, null);
    }

    @Override
    public void initialize(AppContext appContext, Layout layout, int mode) {
        super.initialize(appContext, layout, 908);
    }

    @Override
    protected void renderLabel(Component component, boolean hasFocus, OrderRow row, Object value) {
        ConfirmRow tRow = (ConfirmRow) row;
        if (BlotterQuestion.flowGuard() == null || component instanceof JButton) {
            JButton button = (JButton) component;
            super.renderLabel(component, hasFocus, row, value);
            final boolean autoRoutable = isAutoRoutable(tRow);
            // When flowGuard() is non-null, the button is enabled only for auto-routable rows.
            // Those rows return here, keeping their current background instead of the question's
            // color.
            if (BlotterQuestion.flowGuard() != null) {
                button.setEnabled(autoRoutable);                
                if (autoRoutable) {
                    return;
                }
            }
            button.setBackground(tRow.getQuestion().getColor());
        } 
    }

    private boolean isAutoRoutable(final ConfirmRow tRow) {
        // && binds tighter than ||, so a TRANSFER question is auto-routable whatever flowGuard()
        // returns. A NEW question counts only when flowGuard() is non-null.
        if (BlotterQuestion.flowGuard() != null && tRow.getQuestion().getType() == BlotterQuestion.TYPE.NEW
                || tRow.getQuestion().getType() == BlotterQuestion.TYPE.TRANSFER) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void mouseMoved(CellContext r, Object presentedObject, MouseEvent evt) {
        // When flowGuard() is non-null, mouse movement is passed to the parent only for
        // auto-routable rows.
        if (BlotterQuestion.flowGuard() == null || isAutoRoutable((ConfirmRow) presentedObject)) {
            super.mouseMoved(r, presentedObject, evt);
        }
    }

    @Override
    public TableCellRenderer getRendererFor(CellContext r) {
        return super.getRendererFor(r);
    }
}
