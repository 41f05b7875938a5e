/*
 * Background task that produces the list of predefined tab entries. It completes with an empty
 * list when TabUtils.flags() is non-null or the client's predefined-tabs feature is off. Otherwise
 * it reads the predefined_tabs_path ini value. If that value is empty, it submits a
 * PredefinedTabsRequest, and the request's PredefinedTabIdsParser later calls onTabIdsLoaded or
 * onError. If the value is set, the task parses the named XML file itself. done releases the task
 * after the base class has handled completion.
 */
package feature.tabs;

import feature.secdeffarm.json.RequestDispatcher;
import feature.secdeffarm.json.PredefinedTabsRequest;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import jclient.ClientContext;

import ji18n.Language;

import belvalio.IniFile;

import jutils.StringJoiner2;
import jutils.async.AsyncTask;

import mivalia.parser.DomNodeWrapper;

import org.apache.logging.log4j.spi.AbstractLogger;

class PredefinedTabsLoader2 extends AsyncTask<List<TabEntry>> {

    final TabUtils owner;

    private PredefinedTabsLoader2(TabUtils owner) {
        this.owner = owner;
    }

    @Override
    protected void doInBackground() {
        final List<TabEntry> ids = new ArrayList<>();
        if (TabUtils.flags() != null) {
            complete(ids);
            return;
        }
        if (!ClientContext.getInstance().getFeatures().isPredefinedTabsEnabled()) {
            complete(ids);
            return;
        }

        String fileName = IniFile.getValue("predefined_tabs_path");
        if (StringJoiner2.isEmpty(fileName)) {
            // load from external service
            PredefinedTabsRequest jsonRequest = new PredefinedTabsRequest(new PredefinedTabIdsParser(this, ids));
            // Returns without completing; the task stays pending until the parser calls back into
            // onTabIdsLoaded or onError.
            RequestDispatcher.forClient(TabUtils.client()).submit(jsonRequest);
            return;
        }

        // load from local file
        try {
            DomNodeWrapper dw = DomNodeWrapper.parseStream(new FileInputStream(fileName));
            List<DomNodeWrapper> nodes = dw.selectNodes("//Desktop");
            for (DomNodeWrapper node : nodes) {
                // A Desktop node inside a DesktopSet takes the set's name, so every desktop of one
                // set becomes a single entry, while a standalone Desktop uses its own name
                // attribute.
                String name = "DesktopSet".equals(node.getParent().getName())
                        ? node.getParent().getAttribute("name")
                        : node.getAttribute("name");
                String title = Language.translate(name);

                TabEntry tabEntry = new TabEntry(name, title);
                // Entries equal to one already collected are skipped, keeping the first occurrence
                // and document order.
                if (!ids.contains(tabEntry)) {
                    ids.add(tabEntry);
                }
            }
            complete(ids);
        } catch (final Exception ex) {
            // Any read or parse failure, including a missing file, is logged and fails the task
            // instead of completing it with a partial list.
            TabUtils.logger().error(AbstractLogger.CATCHING_MARKER, "Ptabs: Unable to parse predefined tabs identifiers from local file " + fileName, ex);
            fail(ex);
        }
    }

    @Override
    public void done() {
        super.done();
        release();
    }

    PredefinedTabsLoader2(TabUtils owner, PredefinedTabsLoaderFactory marker) {
        this(owner);
    }

    /** The tab ids parsed from the server response complete the task. */
    void onTabIdsLoaded(List<TabEntry> tabIds) {
        complete(tabIds);
    }

    void onError(Throwable e) {
        fail(e);
    }
}
