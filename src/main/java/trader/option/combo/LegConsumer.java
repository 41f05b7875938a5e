package trader.option.combo;

import java.util.Collection;

import jsecdef.ChainContract;

/**
 * Contract Consumer interface.
 */
interface LegConsumer {
	<T extends ChainContract>void process(Collection<T> derivatives);
}
