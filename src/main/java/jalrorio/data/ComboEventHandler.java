/*
 * Forwards combo center events as a task built from this handler and the center, and picks the
 * thread from the kind of data callback it was given.
 */
package jalrorio.data;

import jalrorio.ComboCenterHandle;
import jalrorio.proxy.ComboCenterOptions;

import jutils.StringUtils;

import trader.common.data.DataCallback;
import trader.common.data.DirectDataCallback;

class ComboEventHandler extends ComboCenterOptions {
    private final DataCallback source;

    public ComboEventHandler(DataCallback source) {
        super(null);
        this.source = source;
    }

    @Override
    public void dispatch(final ComboCenterHandle center) {
        Flags task = new Flags(this, center);
        DataCallback src = this.source;
        // A direct callback gets the task through runLater; any other source puts it on the client
        // context's task queue.
        if(src instanceof DirectDataCallback) {
            StringUtils.runLater(task);
        } else {
            this.getContext().taskQueue().enqueue(task);
        }

    }

    static DataCallback sourceOf(ComboEventHandler handler) {
        return handler.source;
    }
}
