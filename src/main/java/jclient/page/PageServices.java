package jclient.page;

import jclient.ClientContext;

import jfa.allocations.tool.win.AllocationToolLauncher;

import pelbetec.ShowAllocationToolAction;

/** The services page windows share: the allocation tool's launcher and the contract linker. */
public class PageServices {
    private final ClientContext context;
    private final ContractLinker contractLinker = new ContractLinker();

    public PageServices(ClientContext context) {
        this.context = context;
    }

    /** The session's allocation tool launcher, made on first use. */
    public AllocationToolLauncher getAllocationToolLauncher() {
        return ShowAllocationToolAction.launcherOf(context);
    }

    public ContractLinker getContractLinker() {
        return contractLinker;
    }

    /** Shows the portfolio page, brought forward with activate; false when none is open. */
    public boolean show(boolean activate, trader.tab.PlacementStrategy strategy) {
        return context.pageManager().portfolioPage(activate, strategy) != null;
    }
}
