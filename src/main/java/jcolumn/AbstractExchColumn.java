/*
 * Shows an exchange for a ticker column row: the cell value is the exchange name from the
 * contract's ExchangeInfo2 at the index a subclass supplies, and sorting uses that same index. The
 * tooltip and a client property on the icon renderer carry the exchange description instead. In
 * release mode, the cell shows the loading tag while a contract's exchanges aren't loaded. Each
 * tooltip request also posts a ClickEvent to EventBus before the text is chosen.
 */
package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

import jclient.Contract2;
import jclient.OrderRow;

import jfix.ColumnFilter;
import jfix.ExchangeInfo2;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.TextRenderer;

import jutils.ClickEvent;
import jutils.EventBus;
import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

    public abstract class AbstractExchColumn extends TickerColumn implements ColumnSelectable, ColumnAware {
        /**
         * Client property key under which renderValue stores the exchange description on the icon
         * renderer.
         */
        public static final String TOOLTIP_KEY = "TOOLTIP";
        /**
         * Width limit passed to StringUtils.wrap by joinWithBreaks.
         */
        public static final int MAX_LINE_LENGTH = 45;
        /**
         * One renderer per column instance, returned for every cell.
         */
        private final transient TextRenderer.IconRenderer mIconRenderer = new TextRenderer.IconRenderer();

        @Override
        public TableCellRenderer getCellRenderer(CellContext pContext) {
            return mIconRenderer;
        }

        /** @return exchange as int
        */
        protected abstract int getExchangeIndex(OrderRow pRow);

        /**
         * Rows sort by the raw exchange index, not by the displayed name.
         */
        @Override
        public int getSortKey(OrderRow pRow) {
            return getExchangeIndex(pRow);
        }

        AbstractExchColumn(int pColumnId, int pPreferredWidth, ColumnSpec pSecDefSpec) {
            super(pColumnId, pPreferredWidth, pSecDefSpec);
        }


        @Override
        public final Object extractValue(OrderRow pRow) {
            return buildExchangeText(pRow);
        }


        /**
         * Exchange cells never ask for delayed-data notification.
         */
        @Override
        public IColumn.CellDelayDataNotifyRule getDelayNotifyRule(Object pRawValue) {
            return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
        }


		/**
		 * In release mode, a null contract or missing exchange info doesn't reach getName. An
		 * index that isSet rejects gives null; otherwise a non-null contract with loaded exchanges
		 * gives null, and anything else gives the loading tag.
		 */
		private final String buildExchangeText(OrderRow pRow) {
        	
    		    boolean	_e = Column.isReleaseMode();
    		    
            	final Contract2 lContract = pRow.getContract();
            	
	            final ExchangeInfo2 lExInfo = (_e && Contract2.isNull(lContract)) ? null : lContract.getExchanges().getInfo(getContext());
            	
    		    final int lRootExch = getExchangeIndex(pRow);

    		    if ( _e ) {
	        	    	if (lExInfo == null) {
	        	    		if (!StringUtils.isSet(lRootExch)) {
	                     	return null;
	                }
	
	                return (lContract != null && lContract.getExchanges().isLoaded()) ? (String) null : Tags.EXCHANGES_LOADING.getText();
            	           }
    		    }

    		    // getName gives the short cell text, while the tooltip paths use getDescription.
    		    return lExInfo.getName(lRootExch);

        }


        @Override
        public boolean acceptsRecord(ColumnFilter pColumnFilter) {
           // A null filter rejects the record instead of being dereferenced.
           return pColumnFilter != null && pColumnFilter.isActive();
        }


        
        @Override
        public final boolean isCustomRendered() {
            return true;
        }

        /**
         * Outside debug mode, after the superclass renders, the exchange description goes into the
         * TOOLTIP client property of an icon renderer, and resolveDefault fills an empty label
         * with it.
         */
        @Override
        public void renderValue(CellContext pContext, Object pRawValue, Component pComponentToRendereOn, boolean pIsSelected, boolean pIsFocused) {
        	
    		    boolean	_e = Column.isDebugMode();
    		    
            	super.renderValue(pContext, pRawValue, pComponentToRendereOn, pIsSelected, pIsFocused);
            
            	if ( _e == false ) {
            		if (pComponentToRendereOn instanceof TextRenderer.IconRenderer) {
                		final String lExchText = getExchangeText((OrderRow) pRawValue);
                		((TextRenderer.IconRenderer) pComponentToRendereOn).putClientProperty(TOOLTIP_KEY, lExchText);
            	   }
            	   resolveDefault(pRawValue,pComponentToRendereOn);
            }
        }

        @Override
        public String getToolTipText(CellContext pContext, Object pRawValue, MouseEvent pMouseEvent) {
        	
    		    // The ClickEvent is posted on every call in either mode. In release mode a value
    		    // that isn't an OrderRow gives null, and the exchange description is the fallback
    		    // when the cell has no tooltip of its own.
    		    boolean	_e = Column.isReleaseMode();
    		    
            	EventBus.INSTANCE.post(new ClickEvent(pMouseEvent,false));
            	
            	String	lReturn 	= null;
            	
            	OrderRow lRow;
            	
            	if ( _e ) {
            		if (pRawValue instanceof OrderRow == false) return lReturn;
            		
            		lRow = (OrderRow)pRawValue;
            		
            		lReturn = getCellToolTip(pContext,lRow);
            		
            		if (lReturn == null) {
            			lReturn = getExchangeText(lRow);
            		}
            	}
            	else {
            		lRow = (OrderRow)pRawValue;
            		lReturn = getCellToolTip(pContext,lRow);
            	}
            	
            	return lReturn;
        
    
        }

        /** The cell's market data tooltip, when the row's data is incomplete; null otherwise. */
        protected String getCellToolTip(CellContext pContext, OrderRow pRow) {
            return tooltip(pContext, pRow);
        }

        /** A cell rendered without text shows the row's exchange instead. */
        protected void resolveDefault(Object pRawValue, Component pComponent) {
            // Only null or empty label text is replaced, so text set by the superclass stays, and
            // a null description becomes an empty string.
            if (pRawValue instanceof OrderRow && pComponent instanceof javax.swing.JLabel) {
                javax.swing.JLabel lLabel = (javax.swing.JLabel) pComponent;
                if (lLabel.getText() == null || lLabel.getText().isEmpty()) {
                    String lText = getExchangeText((OrderRow) pRawValue);
                    lLabel.setText(lText == null ? "" : lText);
                }
            }
        }

        protected String getExchangeText(OrderRow pRow) {
            return getExchangeLabel( pRow, getExchangeIndex(pRow));
        }

		/**
		 * Outside debug mode, a null contract or missing exchange info gives null instead of a
		 * description.
		 */
		public static String getExchangeLabel(jclient.TableRow pRow, int pRootExch) {
        	
    		    boolean	_e = Column.isDebugMode();
    		    
            	Contract2 lContract = pRow.getContract();

            	ExchangeInfo2 lExInfo = (!_e && Contract2.isNull(lContract)) ? null : lContract.getExchanges().getInfo(getContext());

            	if ( _e == false ) {
            		if (lExInfo == null) return null;
            	}

            	return lExInfo.getDescription(pRootExch);

        }


        /**
         * Wraps the context footer message with StringUtils.wrap at MAX_LINE_LENGTH, using <br> as
         * the break, and passes it as the tag's single format argument.
         */
        public static String joinWithBreaks(Tag pTag) {
            return  pTag.format(new String[]{StringUtils.wrap(getContext().getFooter().getMessage(), "<br>", MAX_LINE_LENGTH)});
        }

    }
