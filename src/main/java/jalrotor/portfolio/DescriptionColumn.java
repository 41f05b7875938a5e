/*
 * Renders the instrument description as styled text built from decoration runs, followed by icons
 * that IconRenderer draws into the same multi-text renderer. The text is fitted to the cell, and
 * the tooltip shows the full text only when the fitted text was cut off with an ellipsis. Clicks
 * and selection checks go to a CellActionHandler created on first use, and the column reports
 * itself as required.
 */
package jalrotor.portfolio;

import jalrotor.def.AccountSpec;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import jclient.Contract2;
import jclient.ClientContext;

import jcolumn.AccountLabel;
import jcolumn.IconRenderer;
import jcolumn.Layout;
import jcolumn.MultiTextRenderer;
import jcolumn.style.DecorationStyle;
import jcolumn.style.StyleDecoratedRenderer;
import jcolumn.style.StyleDecoration;

import jalrotor.ColumnValueSource;

import jtable.basic.CellContext;
import jtable.basic.ClickableColumn;
import jtable.basic.TableView;

import veldaren.table.CellActionHandler;

import jutils.StringUtils;

/**
 *   Instrument description / Contract
 */
class DescriptionColumn extends PortfolioTableColumn implements ClickableColumn
{
	private static boolean 		isTableStyled()
	{
		return client().getDisplaySettings().isStyledDescription();
	}


	/**
	 * A single renderer shared by every instance; getCellRenderer always returns it, which is why
	 * the StyleDecoratedRenderer casts in this class hold.
	 */
	private static final StyleDecoratedRenderer styleRenderer = new StyleDecoratedRenderer(); 

	
	DescriptionColumn()
	{
		super( "Financial_Instrument_Description",
			   "P_Contract_Description_Tip",
			   1,
			   70);
	}


	/**
	 * Transient and built lazily by getDelegate, so a deserialized column creates a new handler on
	 * its next click.
	 */
	private transient  CellActionHandler delegate;


	CellActionHandler getDelegate()
	{
		if ( delegate == null)
		{
			delegate = new CellActionHandler();
		}

		return delegate;
	}

	
	@Override protected void prepareCell( CellContext ctx, Object value, Component renderer,
										  boolean selected, boolean focus)
	{
        // Text is set before the icons are rendered onto the same renderer, and the renderer must
        // be a MultiTextRenderer or the cast below fails.
        renderText( SwingConstants.LEFT,
                    getDisplayText( ctx, renderer, value ), 
                    renderer);
        
		PortfolioPosition item = (PortfolioPosition) value;

		IconRenderer.render( Layout.DESCRIPTION, item, (MultiTextRenderer) renderer);
	}
	
	

	
	@Override protected void decorateCell( CellContext ctx, Object value, Component renderer, boolean sel, boolean foc)
	{
	    PortfolioPosition item = toRow( value );
		renderText( SwingConstants.LEFT, item.getItem().getDescription(), renderer);
	}

	
	private String getDisplayText( CellContext ctx, Component renderer, Object value)
	{
		PortfolioPosition item = toRow(value);
		
		StyleDecoratedRenderer renderStyles = (StyleDecoratedRenderer) getCellRenderer(ctx);
		
		StyleDecoration[] styles = getStyleRuns( ctx, item );
		
		// IconRenderer's width for this item is passed with the cell metrics so the renderer can
		// fit the decorated string.
		int			  totalWidth		= IconRenderer.totalWidth( item, (MultiTextRenderer) renderer);
		return renderStyles.getStringValue( getCellMetrics(), styles, totalWidth );
	}


    /**
     * Runs are chosen in a fixed order of precedence: an account alias label, then code and symbol
     * for a pending item, then styled account decorations, then the bare code.
     */
    private StyleDecoration[] getStyleRuns( CellContext ctx, PortfolioPosition item )
    {
        // The alias applies only when the context supplies a non-empty state string for the item,
        // the client's account spec is not aggregate, and the position's spec has an alias.
        if ( ctx instanceof ColumnValueSource)
        {
            String value = ((ColumnValueSource) ctx).getState( item)
                                              .strValue();
            if ( ! StringUtils.isEmpty( value))
            {
                if ( ! ClientContext.getInstance().getAccountSpec().isAggregate())
                {
                    AccountSpec spec = item.getPosition().getSpec();
                    
                    if ( spec.getAlias() != null)
                    {
                        return new StyleDecoration[]
                                   {
                                       new StyleDecoration( AccountSpec.aliasLabel( item.getPosition().getSpec().getAlias()), DecorationStyle.NORMAL )
                                   };
                    }
                }
            }   
        }
        
		if ( item.hasPendingFlag())
		{
                return new StyleDecoration[]
                                          {
                                              new StyleDecoration( item.getCode() + '.' + item.getSymbol(), DecorationStyle.NORMAL)
                                          };
		}
		
		
        // A demo account, or a display setting that turns styling off, falls through to the
        // unstyled code.
        if ( ! Contract2.isDemo( item.getAccount())
        && isTableStyled())
		{
            return new AccountLabel( item.getAccount()).getDecorations();
		}

        return new StyleDecoration[]
        {
            new StyleDecoration( item.getCode(), DecorationStyle.NORMAL)
        };
    }
	

	@Override
	protected String getPlainTooltip( CellContext ctx, Object value, MouseEvent event)
	{
		StyleDecoratedRenderer renderStyles = (StyleDecoratedRenderer) getCellRenderer(ctx);
		// A hint from the renderer for the mouse position takes priority over the truncation
		// check.
		final String hint = renderStyles.getTooltip( event);
		if (  hint != null)
		{
			return hint;
		}

		PortfolioPosition item = toRow(value);
	    StyleDecoration[] styles = getStyleRuns( ctx, item ); 
		String            longText = renderStyles.getStringValue( styles);
		
		int			      totalWidth		= IconRenderer.totalWidth( item, renderStyles);
		String 			  viewableText = renderStyles.getStringValue( getCellMetrics(), styles, totalWidth);
		
		// Identical full and fitted text means nothing was cut, so there is no tooltip. The full
		// text is returned only when the fitted text ends in "...".
		if (  StringUtils.equals( longText, viewableText))
		{
			return null;
		}
		if (  viewableText.endsWith( "..."))
		{
			return longText;
		}
		return null;
	}

	
	@Override public boolean isRequired()
	{
		return true;
	}
	
	
	@Override public TableCellRenderer getCellRenderer( CellContext ctx)
	{
		return styleRenderer;
	}

	
	@Override public void handleClick( TableView view, boolean withCtrl, Object value,
									   MouseEvent mouseEvent	)
	{
		getDelegate().handleClick( view, withCtrl, value, mouseEvent);
	}
	
	
	@Override public boolean canSelect( Object value)
	{
		return getDelegate().canSelect( value);
	}


	@Override public boolean canSelectAt( Object value, MouseEvent mouseEvent)
	{
		return getDelegate().canSelectAt( value, mouseEvent);
	}
}
