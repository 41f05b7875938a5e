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

    /**
     * The index of the page with the name (case ignored) among the session's pages, skipping the
     * page at the index to skip; -1 when no other page has the name.
     */
    public int indexOf(String name, int skipIndex) {
        java.util.List<jclient.BlotterComponent> pages = context.pageManager().blotters();
        for (int i = 0; i < pages.size(); i++) {
            if (i != skipIndex && name != null && name.equalsIgnoreCase(pages.get(i).getPageName())) {
                return i;
            }
        }
        return -1;
    }

    /** The session's page at the index, as indexOf counts them. */
    public jclient.BlotterComponent pageAt(int index) {
        return context.pageManager().blotters().get(index);
    }
}
