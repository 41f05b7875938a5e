package portfolio;

import java.util.concurrent.atomic.AtomicInteger;

/** Hands out ids for investment models, unique while the session runs. */
public final class PortfolioModelCounter {

	/** The last id given out; incrementAndGet gives the next one. */
	public static final AtomicInteger NEXT_ID = new AtomicInteger();

	private PortfolioModelCounter() {
	}
}
