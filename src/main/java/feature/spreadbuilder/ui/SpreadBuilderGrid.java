/*
 * Adapter that lets the sparse order-entry table read and write its grid settings in the spread
 * builder's model: the order, centre row and price, grid size, and three delta-neutral values
 * exposed as count, scale and zoom. It holds no value of its own; each getter and setter goes
 * straight to builder.getModel() or its state, so changes show in the builder at once.
 */
package feature.spreadbuilder.ui;

import jclient.Contract2;
import jclient.Order;
import feature.spreadbuilder.SpreadBuilderFacade;
import veldaren.table.sparse.OrderEntryTable;
import veldaren.table.sparse.SparseConstants;
import veldaren.table.sparse.SparseDataModel;

public class SpreadBuilderGrid extends SparseConstants
{
	private final SpreadBuilderFacade builder;

    public SpreadBuilderGrid(SparseDataModel sparsedatamodel, OrderEntryTable orderentrytable, SpreadBuilderFacade spreadbuilderview)
    {
        super(sparsedatamodel, orderentrytable);
        // Gives the base class the empty contract; builder is still unassigned at this point.
        setContract(Contract2.EMPTY);
        builder = spreadbuilderview;
    }

	@Override
	public Order getOrder()
	{
		return builder.getModel().getOrder();
	}

	public int getCenterRow()
	{
		return builder.getModel().getState().getCenterRow();
	}

	public Contract2 getContract()
	{
		return builder.getModel().getState().getContract();
	}

	public double getCenterPrice()
	{
		return builder.getModel().getState().getCenterPrice();
	}

	public double getGridSize()
	{
		return builder.getModel().getGridSize();
	}

	public void setCenterRow(int centerRow)
	{
		builder.getModel().getState().setCenterRow(centerRow);
	}

	public void setCenterPrice(double centerPrice)
	{
		builder.getModel().getState().setCenterPrice(centerPrice);
	}

	public void setGridSize(double newGridSize)
	{
		builder.getModel().setGridSize(newGridSize);
	}

	/** The delta-neutral hedge delta of the builder. */
	public Integer getCount()
	{
		return builder.getModel().getState().getHedgeDelta();
	}

	public void setCount(Integer delta)
	{
		builder.getModel().getState().setHedgeDelta(delta);
	}

	/** The delta-neutral net option price. */
	public Double getScale()
	{
		return builder.getModel().getState().getNetOptionPrice();
	}

	public void setScale(Double price)
	{
		builder.getModel().getState().setNetOptionPrice(price);
	}

	/** The delta-neutral stock price. */
	public Double getZoom()
	{
		return builder.getModel().getState().getStockPrice();
	}

	public void setZoom(Double price)
	{
		builder.getModel().getState().setStockPrice(price);
	}

	/** The contract the stock price is quoted in: the underlying of the builder's contract, or the contract itself. */
	public Contract2 getValueType()
	{
		Contract2 contract = getContract();
		// Example: a contract with an underlying yields that underlying; a contract with none
		// yields itself.
		return contract.hasUnderlying() ? contract.getUnderlying() : contract;
	}
}
