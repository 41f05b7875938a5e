/*
 * Loads the predefined desktop tab configurations for one tab entry as a background task. With the
 * feature off the result is null. With no local file path configured, it submits a server request
 * and returns. Otherwise it reads the XML file, selects desktops by the entry's name and has the
 * owner turn each one into a configuration.
 */
package feature.tabs;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import feature.secdeffarm.json.PredefinedTabsRequest;
import feature.secdeffarm.json.RequestDispatcher;

import jclient.ClientContext;

import belvalio.IniFile;
import belvalio.desktoptab.DesktopTabConfiguration;

import jutils.StringJoiner2;
import jutils.async.BackgroundTask;

import mivalia.parser.DomNodeWrapper;

import org.apache.logging.log4j.spi.AbstractLogger;

class PredefinedTabsLoader extends BackgroundTask<List<DesktopTabConfiguration>> {
	
	private final TabEntry source;
	final TabUtils owner;

	private PredefinedTabsLoader(TabUtils outputType, TabEntry source) {
		this.owner = outputType;
		this.source = source;
	}

	/**
	 * Delegates to the private constructor and ignores the marker argument.
	 */
	PredefinedTabsLoader(TabUtils owner, TabEntry source, DesktopTabsLoaderFactory marker) {
		this(owner, source);
	}

	/** The tabs parsed from the server response become the result. */
	void onTabsLoaded(List<DesktopTabConfiguration> tabs) {
		this.setResult(tabs);
	}

	void onError(Throwable e) {
		this.setError(e);
	}

	@Override
	protected void doInBackground() {
		if (!ClientContext.instance().getFeatures().isPredefinedTabsEnabled()) {
			// A null result, unlike an empty list, separates the disabled feature from a load that
			// found nothing.
			this.setResult((List<DesktopTabConfiguration>)null);
			return;
		}
		String path = IniFile.getValue("predefined_tabs_path");
		if (StringJoiner2.isEmpty(path)) {
			// This loader is passed to the parser, and doInBackground returns here without setting
			// a result or error itself.
			PredefinedTabsRequest request = new PredefinedTabsRequest(this.source.getName(), new PredefinedTabsParser(this));
			RequestDispatcher.forClient(TabUtils.getClient()).submit(request);
			return;
		}
		TabUtils.getLogger().info("Starting to load predefined tabs identifiers from local file: " + path);
		try {
			DomNodeWrapper root = DomNodeWrapper.parseStream(new FileInputStream(path));
			List nodes = root.selectNodes("//Desktop[@name='" + this.source.getName() + "']");
			// Falls back to desktop sets: if no Desktop carries the name, the Desktop children of
			// each DesktopSet with that name are collected, so a set named "X" with three desktops
			// yields three tabs. If neither matches, the result is an empty list.
			if (nodes.isEmpty()) {
				nodes = new ArrayList();
				for (DomNodeWrapper dsNode : root.selectNodes("//DesktopSet[@name='" + this.source.getName() + "']")) {
					nodes.addAll(dsNode.getChildrenNamed("Desktop"));
				}
			}
			ArrayList<DesktopTabConfiguration> tabs = new ArrayList<DesktopTabConfiguration>();
			for (DomNodeWrapper desktopNode : (List<DomNodeWrapper>)nodes) {
				tabs.add(this.owner.parseDesktopTab(desktopNode));
			}
			this.setResult(tabs);
		}
		catch (Exception e) {
			// Any failure in reading, parsing or converting becomes the task's error, and no
			// partial list is set because setResult runs only after the loop.
			TabUtils.getLogger().error(AbstractLogger.CATCHING_MARKER, "Unable to parse predefined tabs identifiers from local file: " + path, (Throwable)e);
			this.setError((Throwable)e);
		}
	}

	/** The tab entry being loaded. */
	static TabEntry getSource(PredefinedTabsLoader loader) {
		return loader.source;
	}
}
