package nia;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import feature.dividends.DividendData;
import feature.dividends.DividendPayment;
import feature.dividends.UnderlyingSchedule;
import jclient.Contract2;
import jclient.TickService;

/**
 * The dividends a contract's holder expects until its expiry, registered on the contract's tick
 * service as a tick of the hub's dividend tick type.
 */
class DividendTick implements TickService.Tick
{
	/** The tick bound to one contract; its key is what the tick service files it under. */
	static final class Binding
	{
		private final String key;

		Binding(String key)
		{
			this.key = key;
		}

		String getKey()
		{
			return key;
		}
	}

	private final int tickType;
	private final String symbol;
	private final LocalDate expiry;
	private final DividendData dividends;

	DividendTick(int tickType, String symbol, LocalDate expiry, DividendData dividends)
	{
		this.tickType = tickType;
		this.symbol = symbol;
		this.expiry = expiry;
		this.dividends = dividends;
	}

	int getTickType()
	{
		return tickType;
	}

	String getSymbol()
	{
		return symbol;
	}

	DividendData getDividends()
	{
		return dividends;
	}

	/** The binding of the tick to the contract: tick type and conid make the key. */
	Binding forContract(Contract2 contract)
	{
		return new Binding(tickType + ":" + (contract == null ? 0 : contract.getConid()));
	}

	/** The sum of the scheduled payments from today up to the expiry (all of them without one). */
	@Override
	public double getValue()
	{
		UnderlyingSchedule schedule = dividends == null ? null : dividends.getSchedule();
		if ( schedule == null || schedule.isEmpty() ) return 0;
		LocalDate today = LocalDate.now();
		double sum = 0;
		for ( DividendPayment payment : schedule.getPayments() )
		{
			LocalDate day = toLocalDate(payment.getPayDate());
			if ( day == null || day.isBefore(today) ) continue;
			if ( expiry != null && day.isAfter(expiry) ) continue;
			sum += payment.getAmount();
		}
		return sum;
	}

	private static LocalDate toLocalDate(Date date)
	{
		return date == null ? null : date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}

	@Override
	public String toString()
	{
		return "DividendTick[" + tickType + " " + symbol + " " + expiry + "]";
	}
}
