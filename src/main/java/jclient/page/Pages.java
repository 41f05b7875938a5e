package jclient.page;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The pages menu windows open. Opening one tells the page listeners its id as the action
 * command; the listener that shows that page opens it.
 */
public final class Pages {

    private static final List<ActionListener> pageListeners = new CopyOnWriteArrayList<>();

    public static final Page MAIN = page("main");
    public static final Page ACCOUNT_VIEW = page("accountView");
    public static final Page THEME = page("theme");
    public static final Page ANALYSIS_MAIN = page("analysisMain");
    public static final Page ANALYSIS_PRICES = page("analysisPrices");
    public static final Page ANALYSIS_VOLUME = page("analysisVolume");
    public static final Page ANALYSIS_CHARTS = page("analysisCharts");
    public static final Page ANALYSIS_SCANS = page("analysisScans");
    public static final Page ANALYSIS_EXTENDED = page("analysisExtended");
    public static final Page ANALYSIS_EXTRA = page("analysisExtra");
    public static final Page FIRST_TOOLBAR_PAGE = toolbarPage("toolbarPage1");
    public static final Page SECOND_TOOLBAR_PAGE = toolbarPage("toolbarPage2");
    public static final Page THIRD_TOOLBAR_PAGE = toolbarPage("toolbarPage3");
    public static final Page FOURTH_TOOLBAR_PAGE = toolbarPage("toolbarPage4");
    public static final Page FIFTH_TOOLBAR_PAGE = toolbarPage("toolbarPage5");
    public static final Page SIXTH_TOOLBAR_PAGE = toolbarPage("toolbarPage6");

    private Pages() {
    }

    /** A page whose opening tells the page listeners its id. */
    private static Page page(String id) {
        return new Page(id, (e, tracker) -> {
            Object source = e != null ? e.getSource() : Pages.class;
            ActionEvent event = new ActionEvent(source, ActionEvent.ACTION_PERFORMED, id);
            for (ActionListener l : pageListeners) {
                l.actionPerformed(event);
            }
        });
    }

    /** A toolbar page: opened like the other pages, and by its own action from a toolbar button. */
    private static Page toolbarPage(String id) {
        return new ToolbarPage(id, page(id)::open);
    }

    public static void addPageListener(ActionListener l) {
        pageListeners.add(l);
    }

    public static void removePageListener(ActionListener l) {
        pageListeners.remove(l);
    }
}
