/*
 * Builds quote matrix tab content from a DOM element, either as a predefined watchlist selected by
 * id or as a named watchlist. A named watchlist gets its contracts from nested Table/Contract
 * elements or from the "default" prepopulator. When a Layout child is present, the content
 * receives a generated layout name, and a QuoteMatrixLayoutRestorer is attached as a listener on
 * the returned TabContent, given the previously chosen layout name as its window name.
 * restoreWatchlist looks up or creates a layout named after the desktop element in the
 * WatchlistContainer's layout manager when a dedicated column layout is requested.
 */
package feature.tabs;

import feature.watchlist.WatchlistContainer;

import java.util.Arrays;
import java.util.List;

import jclient.ArTickerEntry;
import jclient.TickerEntry;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

import belvalio.AbstractContent;

import jutils.StringJoiner2;
import jutils.StringUtils;

import mivalia.parser.DomNodeWrapper;

import trader.qx.ArMetaColumnContent;
import trader.qx.MetaColumnContent;
import trader.qx.PopulationType;
import trader.qx.QuoteMatrixContent;
import trader.qx.QuoteMatrixContent$Type;
import trader.qx.QuoteMatrixLayoutMgr;

class QuoteMatrixBuilder extends TabBuilder {
	
	final TabUtils helper;
	
	
	QuoteMatrixBuilder(TabUtils helper){
		super(null);
		this.helper = helper;
	}

	@Override
	public TabContent<AbstractContent> createContent(DomNodeWrapper element, TabContext context) { 
		
		QuoteMatrixContent quoteWatchlistPageContent = new QuoteMatrixContent();
		
		String predefinedId = element.getAttribute("predefinedId");
		// A non-empty predefinedId takes precedence, so name and prepopulator are not read in that
		// case.
		if(!StringJoiner2.isEmpty(predefinedId)) {
			quoteWatchlistPageContent.setType(QuoteMatrixContent$Type.PREDEFINED_WATCHLISTS);
			quoteWatchlistPageContent.setPredefinedId(predefinedId);
			quoteWatchlistPageContent.setLayoutName("Predefined Watchlist");
		}else{
			String name          = element.getAttribute("name");
			if(!StringJoiner2.isEmpty(name)) {
				quoteWatchlistPageContent.setWatchlistName(name);
			}else{
				throw new IllegalArgumentException("Watchlist should specify name attribute for non predefined item");
			}
			// without a prepopulator the contracts come from the Table elements,
			// otherwise only "default" is accepted
			String prepopulator = element.getAttribute("prepopulator");
			if(StringJoiner2.isEmpty(prepopulator)) {
				List<DomNodeWrapper> tableList   = element.getChildrenNamed("Table");
				ArMetaColumnContent     sheetContents       = new ArMetaColumnContent();
				MetaColumnContent       sheetContent        = null;
				// Each Table becomes one sheet whose Contract children become ticker entries
				// tagged with the watchlist name; two Table elements holding 3 and 0 contracts
				// give two sheets, the second empty.
				for(DomNodeWrapper tableElement: tableList) {
					List<DomNodeWrapper> contractList   = tableElement.getChildrenNamed("Contract");
					sheetContent              = new MetaColumnContent();
					ArTickerEntry sheetEntries        = new ArTickerEntry();
					sheetContent.setEntries(sheetEntries);
					for(DomNodeWrapper contractElement: contractList) {
						TickerEntry tickerEntry = TabUtils.toTickerEntry(contractElement);
						tickerEntry.setWatchlistName(name);
						sheetEntries.add(tickerEntry);
					}
					sheetContents.add(sheetContent);
				}
				quoteWatchlistPageContent.setSheets(sheetContents);
				quoteWatchlistPageContent.setLayoutName("Quote Matrix");
			}else if(StringUtils.isEqual("default", prepopulator)) {
				// Only the text "true", in any case, enables the dedicated layout; an absent
				// attribute leaves the shared "Quote Matrix" layout.
				boolean dedicatedColumnLayout = "true".equalsIgnoreCase(element.getAttribute("dedicatedColumnLayout"));
				if(dedicatedColumnLayout) {
					quoteWatchlistPageContent.setLayoutName(restoreWatchlist(element));
				}else{
					quoteWatchlistPageContent.setLayoutName("Quote Matrix");
				}
				quoteWatchlistPageContent.setPopulationType(PopulationType.DEFAULT);
			}else{
				// Any prepopulator other than "default" is rejected, so the content is never
				// returned half-configured.
				throw new IllegalArgumentException("Watchlist populator " + prepopulator +" is not supported");
			}
		}

		TabContent<AbstractContent> result = TabUtils.toTabContent(quoteWatchlistPageContent);

		DomNodeWrapper layoutNode = element.getFirstChild("Layout");
		if(layoutNode != null) {
			// The layout name chosen above is kept for QuoteMatrixLayoutRestorer as the window name before the
			// content is switched to the generated name.
			String windowName = quoteWatchlistPageContent.getLayoutName();
			// The generated name joins a fixed prefix, the layout node's string form and the value
			// from TabUtils.nextSequence().
			String layoutName    = "CreateCustom_Layout_" + layoutNode + String.valueOf(TabUtils.nextSequence());
			quoteWatchlistPageContent.setLayoutName(layoutName);
			
			QuoteMatrixLayoutRestorer restorator = new QuoteMatrixLayoutRestorer(this, layoutName, layoutNode, windowName);
			
			// The restorer is registered on the wrapped result rather than on the content itself,
			// so it is tied to this tab content instance.
			result.addListener(restorator);
		}
		return result;
	}

	
	@Override
	protected String getWindowName(DomNodeWrapper element) {
		// The window name is fixed and does not depend on the element's attributes.
		return "Quote Matrix Window";
	}

	
	// returns the name of the watchlist layout, creating the layout if it does not exist yet
	private String restoreWatchlist(DomNodeWrapper element) {
		// Without a desktop element, no layout is looked up or created, and the shared "Quote
		// Matrix" name is returned.
		DomNodeWrapper components = TabUtils.findDesktopElement(element);
		if(components != null) {
			String restoredName = components.getAttribute("name");
			// A blank desktop name also falls back to "Quote Matrix" without touching the layout
			// manager.
			if (StringUtils.isBlank(restoredName)) {
				TabUtils.logger().error("Watchlist Restorator: null desktopName");
				restoredName = "Quote Matrix";
			}else{
				QuoteMatrixLayoutMgr layoutManager = WatchlistContainer.getInstance().getLayoutManager();
				Layout               quoteWatchlist  = layoutManager.findLayout(restoredName);
				// Only when no layout of that name exists is a new one built from the template,
				// then configured, named, given default settings and registered with the manager
				// before its columns are set.
				if(quoteWatchlist == null) {
					quoteWatchlist = LayoutKeys.INSTANCE.templateLayout().createLayout();
					WatchlistContainer.configureLayout(quoteWatchlist);
					quoteWatchlist.setName(restoredName);
			        quoteWatchlist.applySettings(TabUtils.defaultLayoutSettings());
			        layoutManager.add(quoteWatchlist);
			        TabUtils.logger().info(String.format("Watchlist Restorator: created watchlist layout '%s'", restoredName));					
					int[] restoredColumns = TabUtils.parseColumns(element);
					// Template columns are replaced only when parseColumns yields more than one
					// column; null or a single column such as [5] keeps the template's columns.
					if(restoredColumns != null && restoredColumns.length > 1) {
						quoteWatchlist.getColumns().removeAllElements();
						quoteWatchlist.getColumns().addColumns(restoredColumns, true);
				        TabUtils.logger().info(String.format("Watchlist Restorator: populating watchlist layout '%s' with columns %s", restoredName, Arrays.toString(restoredColumns)));
					}
				}else{
					TabUtils.logger().info(String.format("Watchlist Restorator: watchlist layout '%s' already exists", restoredName));					
				}
			}
			// The desktop name is returned whether the layout was just created or already existed.
			return restoredName;
		}else{
			TabUtils.logger().error("Watchlist Restorator: could not obtain desktopElement");
			return "Quote Matrix";
		}
	}

	
}
