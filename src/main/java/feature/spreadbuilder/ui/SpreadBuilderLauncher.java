/*
 * Opens and re-shows the Spread Builder window. openForSelectionInList and openExisting resolve a
 * window group and tab host from the selection context and find a DesktopConfig for them. They
 * then either create a tab around a SpreadBuilderFacade's view or reuse the existing window, and
 * bring it to front. Many branches depend on whether SpreadBuilderSidecar.getGuard() is non-null,
 * which changes null handling and how closing positions are loaded. addDvs and balanceQuantities
 * fill a builder from a list of closing contracts.
 */
package feature.spreadbuilder.ui;

import feature.messages.Messages;
import feature.spreadbuilder.SpreadBuilderFacade;
import feature.spreadbuilder.OptionSpreadContent;

import ia.ExerciseRules;

import jalrotor.PortfolioType;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFrame;

import jclient.Contract2;
import jclient.FrameDecorator;
import jclient.Window2;

import jfix.ColumnFilter;
import jfix.FixCharUtil;

import pelbetec.selection.SelectionContext;

import belvalio.WindowGroup;

import veldaren.plaf.Themes;

import jutils.AtomicHolder;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.WindowAction;
import trader.common.Icons;
import trader.common.WindowGroupHandler;
import trader.common.DesktopConfig;
import trader.common.cheatsheet.CheatSheets;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.constrained.SelectionLauncher;
import trader.constrained.Window2Launcher;
import trader.tab.ActivatableContainer;
import trader.tab.PlacementStrategy;
import trader.tab.TabHost;
import trader.workspace.predefined.LayoutDefaults;

import twslaunch.jutils.CollectionUtils2;
import twslaunch.jutils.thread.Timers;

/**
 * {@link Window2Launcher} for Spread Builder 
 */
public class SpreadBuilderLauncher extends Window2Launcher
		implements SelectionLauncher {

	public static final String WINDOW_TITLE = "Spread Builder";
	public static final String HIDE_CHAIN_BUTTON_SETTING = "HideChainButton";

	private static final Logger LOGGER = LogManager
			.getLogger( SpreadBuilderLauncher.class );

	/**
	 * Shared by every launcher; getDefaultSize fills it only on the guarded path and otherwise
	 * returns it as it stands, possibly null.
	 */
	private static Dimension cachedSize;

	@Override
	public void open( int id, boolean hide ) {
		restoreWindow( id, WINDOW_TITLE, new WindowRestorer( this ) );
	}

	@Override
	public String getTitle() {
		return WINDOW_TITLE;
	}

	@Override
	protected Tag getTag() {
		return Tags.SPREAD_BUILDER;
	}

	@Override
	protected boolean isMultiInstance() {
		return false;
	}

	/**
	 * checks if the window is a container that takes a spread builder view
	 */
	@Override
	protected boolean accepts( Window2 window ) {
		// With the guard, the container must also already hold a SpreadBuilderView tab; without
		// it, any ActivatableContainer is accepted.
		if ( SpreadBuilderSidecar.getGuard() != null ) {
			return window instanceof ActivatableContainer && ((ActivatableContainer) window)
					.hasTab( SpreadBuilderView.class );
		}

		return (window instanceof ActivatableContainer);
	}

	/**
	 * The view is added as a tab and the layout refreshed before the view sets itself up on the
	 * container; container decorations follow, then the content is shown.
	 */
	public void openInTab( ActivatableContainer tab, OptionSpreadContent content ) {

		SpreadBuilderFacade builder = new SpreadBuilderFacade( content );

		SpreadBuilderView spreadBuilder = builder.getView();

		tab.addTab( spreadBuilder, PlacementStrategy.DEFAULT );
		tab.setTitleComponent( spreadBuilder.getTitleComponent() );

		tab.refreshLayout();

		spreadBuilder.setupTab( tab );

		setupTab( tab, content, spreadBuilder.getStrategyName() );

		spreadBuilder.showContent( tab );

		// run the follow-up task 3 secs after opening
		Timers.runAfter( 3000, new BuilderStopTask( this, builder ) );

	}

	/**
	 * Casts the container to JFrame, so it must be one; the new-spread action's icon follows the
	 * current dark or light theme.
	 */
	private void setupTab( ActivatableContainer tab, OptionSpreadContent content, String strtgName ) {
		FrameDecorator.decorate( (JFrame) tab );

		tab.setCaption( "" );
		tab.setCaptionTag( Tags.WINDOW_CAPTION );

		CheatSheets.register( tab, strtgName );

		boolean darkMode = Themes.isDark();

		tab.addAction( newSpreadAction( (JFrame) tab, content ),
				darkMode ? Icons.NEW_SPREAD_DARK : Icons.NEW_SPREAD, Tags.NEW_SPREAD.getText() );
	}

	private WindowAction newSpreadAction( JFrame tab, OptionSpreadContent content ) {
		return new OpenConfigAction( this, content, tab );
	}

	@Override
	public void openForSelection( Contract2 contract, SelectionContext selContext ) {
		openForSelectionInList( contract, selContext, false, false, null );
	}

	/**
	 * open the spread builder window of the selection's group on the contract
	 */
	public void launch( Contract2 contract, SelectionContext selContext ) {
		openForSelection( contract, selContext );
	}

	public void openForSelectionWithFlags( Contract2 contract, SelectionContext selContext,
			boolean hideSidecar, boolean liveMonitor ) {
		openForSelectionInList( contract, selContext, hideSidecar, liveMonitor, null );
	}

	public void openForSelectionInList( Contract2 contract, SelectionContext selContext,
			boolean hideSidecar, boolean liveMonitor, List<Contract2> closingList ) {

		final SpreadBuilderFacade builder;

		// Without the guard, selContext must be non-null because its window group and tab host are
		// read directly. With the guard, a null context falls back to GROUP_NONE and TabHost.LOG,
		// and a null group also keeps GROUP_NONE.
		WindowGroup windowGroup = WindowGroup.GROUP_NONE;
		if ( SpreadBuilderSidecar.getGuard() != null ) {
			if ( selContext != null ) {
				if ( selContext.getWindowGroup() != null )
					windowGroup = selContext.getWindowGroup();
			}
		} else {
			windowGroup = selContext.getWindowGroup();
		}

		TabHost tabHost = SpreadBuilderSidecar.getGuard() != null
				? (selContext == null ? TabHost.LOG : selContext.getTabHost()) : selContext.getTabHost();

		final DesktopConfig desktopConfig = findDesktopConfig( windowGroup, null, tabHost );

		if ( desktopConfig == null )
			return;

		ActivatableContainer tab;

		// Set only when this call creates the window; it then keeps the fresh builder from being
		// cleared and is passed on to ClosingPositionsTask.
		boolean isLastVisible = false;

		// A new window is built here only with the guard; its content takes liveMonitor as the
		// ready flag, and the load listener and ready task share the flag d and the container
		// holder.
		if ( SpreadBuilderSidecar.getGuard() != null && desktopConfig.isNew() ) {
			// open new window
			final OptionSpreadContent content = new OptionSpreadContent();
			content.setReady( liveMonitor );
			content.setHideSidecar( hideSidecar );

			AtomicBoolean d = new AtomicBoolean();
			AtomicHolder<ActivatableContainer> holder = new AtomicHolder<>();

			TabLoadListener tabLoadListener = new TabLoadListener( this, d, tabHost, holder );

			TabReadyTask tabReadyTask = new TabReadyTask( this, holder, tabHost, d );

			SpreadBuilderView v = new SpreadBuilderFacade( content, tabReadyTask ).getView();

			tab = createTab( desktopConfig, WINDOW_TITLE, v,
					tabLoadListener, null, getDefaultSize() );

			tab.setGroupHandler( new WindowGroupHandler( tab, windowGroup, false ) );
			tab.setWindowGroup( windowGroup );

			setupTab( tab, content, v.getStrategyName() );

			isLastVisible = true;
		}

		// Whether new or reused, the window is read back from the config and its first tab is cast
		// to SpreadBuilderView, so the container must hold one at index 0.
		tab = (ActivatableContainer) desktopConfig.getWindow();

		SpreadBuilderView v = (SpreadBuilderView) tab.getTabs().get( 0 );
		builder = v.getBuilder();

		OptionSpreadContent content = builder.getContent();
		List<Contract2> chainItems = StringUtils.listOf( new Contract2[] { contract } );
		content.setChainItems( chainItems );

		// With the guard, a reused window is cleared and refilled only when closingList has
		// entries; without it, a reused window is always cleared and refilled from closingList.
		if ( SpreadBuilderSidecar.getGuard() != null ) {
			if ( !isLastVisible && !CollectionUtils2.isEmpty( closingList ) ) {
				builder.clear();

				addDvs( closingList, builder );
			}
		} else if ( !isLastVisible ) {
			builder.clear();

			addDvs( closingList, builder );
		}

		ClosingPositionsTask task = new ClosingPositionsTask( this, tabHost, tab,
				isLastVisible, closingList, builder );

		boolean isNew = desktopConfig.isNew();

		// With the guard, only a reused window loads the chain with the task, and any hidden
		// window is made visible; without it, only a reused window is made visible here.
		if ( SpreadBuilderSidecar.getGuard() != null ) {
			if ( !isNew ) {
				builder.loadChain( chainItems, liveMonitor, false, task );
			}

			if ( !tab.isVisible() ) {
				tab.setVisible( true );
			}
		} else {
			if ( !isNew )
				tab.setVisible( true );
		}

		tab.toFront();
	}

	/**
	 * With the guard, a non-combo is added as a plain contract and a combo as a SELL leg of
	 * quantity 1. Without the guard, only the first contract is added before the loop stops; an
	 * empty list adds nothing.
	 */
	public static void addDvs( List<Contract2> closingList, SpreadBuilderFacade builder ) {
		for ( Contract2 contract : closingList ) {
			if ( SpreadBuilderSidecar.getGuard() != null )
				if ( contract.getType() != ColumnFilter.COMBO ) {
					builder.addContract( contract );
				} else {
					builder.addLeg(
							contract,
							FixCharUtil.SELL,
							SelectionContext.DEFAULT,
							1 );
				}

			if ( SpreadBuilderSidecar.getGuard() == null ) {
				builder.addContract( contract );
				break;
			}
		}
	}

	/**
	 * Sets the builder adjusting. On the guarded path, open positions become legs sized in a
	 * common lot unit, the unit is later set as the quantity, and contracts without a portfolio
	 * entry are skipped. Without the guard, the loop stops after the first contract and no legs
	 * follow.
	 */
	public static void balanceQuantities( List<Contract2> closingList, SpreadBuilderFacade builder ) {
		List<Integer> quantityList = new ArrayList<Integer>();

		builder.setAdjusting( true );

		for ( Contract2 contract : closingList ) {

			ExerciseRules info = PortfolioType.IB.portfolio().find( contract.getKey() );
			if ( SpreadBuilderSidecar.getGuard() != null ) {
				if ( info == null ) {
					continue;
				}

				boolean flat = info.getPosition().isFlat();
				if ( !flat )
					quantityList.add( Math.abs( info.getPosition().getQuantity() ) );
			} else {
				info.getPosition().isFlat();
				break;
			}
		}

		// The unit is the greatest common divisor of the absolute non-flat sizes: for positions +4
		// and -6 it is 2.
		int quantityUnit = StringUtils.gcd( quantityList.stream().mapToInt( Integer::intValue ).toArray() );

		if ( SpreadBuilderSidecar.getGuard() != null ) {
			if ( quantityUnit >= 1 ) {
				for ( Contract2 contract : closingList ) {
					ExerciseRules entry = PortfolioType.IB.portfolio().find( contract.getKey() );
					if ( entry == null )
						continue;
					int size = entry.getPosition().getQuantity();

					// The unit divides every non-flat size, so this division is exact: +4 becomes
					// a BUY leg of 2 and -6 a SELL leg of 3; a flat position gives 0 and adds no
					// leg.
					size = size / quantityUnit;

					if ( size > 0 ) {
						// the Buy Qty will be updated
						builder.addLeg( contract,
								FixCharUtil.BUY,
								SelectionContext.DEFAULT,
								Math.abs( size ) );
					} else if ( size < 0 ) {
						// the Sell Qty will be updated
						builder.addLeg( contract,
								FixCharUtil.SELL,
								SelectionContext.DEFAULT,
								Math.abs( size ) );
					}
				}

				final int lotSize = quantityUnit;
				StringUtils.runLater( () -> applyQuantity( builder, lotSize ) );
			}

			StringUtils.runLater( () -> reloadMessages() );
		}
	}

	/**
	 * get the spread builder panel default size 
	 */
	public static Dimension getDefaultSize() {
		// With the guard, the first call builds the size from LayoutDefaults and caches it for
		// later calls; without it, the cached value is returned unchanged.
		if ( SpreadBuilderSidecar.getGuard() != null ) {
			return cachedSize = (cachedSize != null) ? cachedSize
					: new Dimension( LayoutDefaults.defaultWidth(), LayoutDefaults.defaultHeight() );
		}

		return cachedSize;
	}

	/**
	 * show the given spread builder in a window of the selection's group
	 */
	public void openExisting( SpreadBuilderFacade spreadBuilder, SelectionContext selContext ) {

		// Group resolution matches openForSelectionInList, but the tab host is always read from
		// selContext, so selContext must be non-null here.
		WindowGroup windowGroup = WindowGroup.GROUP_NONE;
		if ( SpreadBuilderSidecar.getGuard() != null ) {
			if ( selContext != null ) {
				if ( selContext.getWindowGroup() != null )
					windowGroup = selContext.getWindowGroup();
			}
		} else {
			windowGroup = selContext.getWindowGroup();
		}
		final DesktopConfig config = findDesktopConfig( windowGroup, null,
				selContext.getTabHost() );
		if ( SpreadBuilderSidecar.getGuard() != null ) {
			if ( config == null )
				return;
		}

		// A new config gets a tab around the given facade's view; without the guard, that new
		// window is also activated on the tab host, as an existing window always is.
		if ( config.isNew() ) {
			SpreadBuilderView v = spreadBuilder.getView();

			final ActivatableContainer tab = createTab( config, WINDOW_TITLE, v,
					new TabSelectListener( this, selContext ), null, getDefaultSize() );

			tab.setWindowGroup( windowGroup );

			tab.setGroupHandler( new WindowGroupHandler( tab, windowGroup, false ) );

			OptionSpreadContent content = spreadBuilder.getContent();
			setupTab( tab, content, v.getStrategyName() );

			if ( SpreadBuilderSidecar.getGuard() == null )
				selContext.getTabHost().activate( config.getWindow(), false );
		} else {
			selContext.getTabHost().activate( config.getWindow(), false );
		}

		ActivatableContainer tab = (ActivatableContainer) config.getWindow();
		if ( SpreadBuilderSidecar.getGuard() != null ) {
			if ( !tab.isVisible() )
				tab.setVisible( true );
		}

		tab.toFront();
	}

	private static void reloadMessages() {
		Messages.SPREAD_BUILDER.reload();
	}

	private static void applyQuantity( SpreadBuilderFacade builder, int lotSize ) {
		builder.setQuantity( lotSize );
	}

	static Logger getLogger() {
		return LOGGER;
	}
}
