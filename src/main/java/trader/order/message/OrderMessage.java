package trader.order.message;

import javax.swing.JComponent;

import veldaren.wintab.WintabColorSchemaStyle;

import twslaunch.trader.common.Disposable;

/**
 * The conflict message block of an order confirmation: the model of its messages and the panel
 * listing them, showing the given number of rows.
 */
public class OrderMessage implements Disposable {

    private final MessageModel model = new MessageModel();
    private final ConflictPanel component;

    public OrderMessage(WintabColorSchemaStyle style, int rows) {
        component = new ConflictPanel(model.getStack(), style, rows);
    }

    public MessageModel getModel() {
        return model;
    }

    public JComponent getComponent() {
        return component;
    }

    @Override
    public void destroy() {
        component.destroy();
        model.destroy();
    }
}
