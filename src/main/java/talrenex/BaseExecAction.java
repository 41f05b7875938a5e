/*
 * Base for menu actions that build an order action through a factory and run it, either with a
 * string argument or on a list of rows. Each entry point creates a fresh action from
 * actionProvider, owned by the given frame or by the client's main frame, and passes it the input.
 * confirmAndExecute first lets the user pick a path, starting from the session user directory, and
 * runs only with that choice.
 */
package talrenex;

import java.util.List;

import javax.swing.JFrame;

import jclient.ClientContext;
import jclient.action.OrderAction;
import jclient.action.OrderActionFactory;
import jclient.login.UserDirUsage;

import veldaren.PathChooser;

import trader.action.ActionBase;
import trader.common.tag.Tag;

import twslaunch.jutils.FilePaths;

public abstract class BaseExecAction<T extends OrderAction> extends ActionBase {
    /**
     * Called once per run, so no action instance is carried from one run to the next.
     */
    private OrderActionFactory<T> actionProvider;

    public BaseExecAction(OrderActionFactory<T> actionProvider, String label) {
        super(label);
        this.actionProvider = actionProvider;
    }

    public BaseExecAction(OrderActionFactory<T> actionProvider, Tag label) {
        super(label);
        this.actionProvider = actionProvider;
    }

    public void execute() {
        executeWith(ClientContext.instance().mainFrame(), FilePaths.defaultPath());
    }

    public void confirmAndExecute() {
        String[] ols = OrderExecution.getInitState();
        ClientContext client = ClientContext.instance();
        JFrame jFrame = ClientContext.instance().mainFrame();
        String orderSubmissionPrompt = client.userDirs().path(UserDirUsage.SESSION);
        String msg = PathChooser.choose(jFrame, orderSubmissionPrompt);
        // Runs only when the chooser returned non-null and the OrderExecution init state is null;
        // otherwise nothing happens.
        if (ols == null && msg != null) {
            executeWith(jFrame, msg);
        }
    }

    public void executeOn(List<DataRow> data, ExecutionBasicPopup.PopupOriginator originator) {
        T action = createAction(ClientContext.instance().mainFrame());
        // The originator is set before runOn so it is already in place while the rows are
        // processed.
        action.setOriginator(originator);
        action.runOn(data);
    }

    public void executeWith(JFrame owner, String orderSize) {
        createAction(owner).runWith(orderSize);
    }

    private T createAction(JFrame owner) {
        return actionProvider.create(owner);
    }
}
