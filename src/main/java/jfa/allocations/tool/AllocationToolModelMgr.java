package jfa.allocations.tool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;
import jclient.Order;

import jfa.allocations.tool.win.AllocationContext;

/**
 * Makes the models of the session's allocation tools and keeps those still in use. It is found
 * among the session's services under its NAME.
 */
public class AllocationToolModelMgr {

    /** The name the manager is registered under in the session's services. */
    public static final String NAME = "AllocationToolModelMgr";

    private final List<AllocationToolSupport> models = new CopyOnWriteArrayList<>();

    /** Registers a manager with the session's services unless one is there already; the registered one. */
    public static AllocationToolModelMgr install(ClientContext app) {
        Object current = app.getServices().get(NAME);
        if (current instanceof AllocationToolModelMgr) {
            return (AllocationToolModelMgr) current;
        }
        AllocationToolModelMgr mgr = new AllocationToolModelMgr();
        app.getServices().register(NAME, mgr);
        return mgr;
    }

    /** A model allocating the order across the account or group, without a profile. */
    public AllocationToolSupport createModel(ClientContext app, AccountSpec spec, Order order) {
        return createModel(app, spec, order, null);
    }

    /** A model allocating the order across the account or group, starting from the profile. */
    public AllocationToolSupport createModel(ClientContext app, AccountSpec spec, Order order, AllocationContext profile) {
        models.removeIf(AllocationToolSupport::isDisposed);
        AllocationToolSupport model = new AllocationToolSupport(app, spec, order, profile);
        models.add(model);
        return model;
    }

    /** The window of the newest live model shown in one; null while no allocation window is open. */
    public jfa.allocations.tool.win.AllocationToolWindow2 getActive() {
        List<AllocationToolSupport> live = getModels();
        for (int i = live.size() - 1; i >= 0; i--) {
            jfa.allocations.tool.win.AllocationToolWindow2 window = AllocationToolSupport.getWindow(live.get(i));
            if (window != null) {
                return window;
            }
        }
        return null;
    }

    /** The models not yet disposed. */
    public List<AllocationToolSupport> getModels() {
        List<AllocationToolSupport> live = new ArrayList<>();
        for (AllocationToolSupport m : models) {
            if (!m.isDisposed()) {
                live.add(m);
            }
        }
        return live;
    }
}
