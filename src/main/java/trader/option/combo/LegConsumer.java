package trader.option.combo;

import java.util.Collection;

import jsecdef.OptionContract2;

/**
 * Contract Consumer interface.
 */
interface LegConsumer {
	<T extends OptionContract2>void process(Collection<T> derivatives);
}
