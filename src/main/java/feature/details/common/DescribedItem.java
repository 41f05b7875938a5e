package feature.details.common;

/** An element of the order details that carries a description shown beside it. */
public interface DescribedItem extends Item {

	/** The description; empty where there is none. */
	String getDescription();
}
