package com.ib.jolt.util;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.core.util.StringBuilderWriter;

/**
 * An exception whose {@link #toString()} produces a formatted message together with
 * stack traces of this exception and of its cause.
 * <p>
 * Instances of this class support a limit on the length of both the root
 * stack trace and that of any caused-by exception.
 */
@DontObfuscate
public class InfoException extends RuntimeException
{
	/** The traceback to report. */
	private String trace;

	/** The number of lines of the top-level trace to record. */
	private int topDepth;

	/** The number of lines of the caused-by trace to record. */
	private int causeDepth;

	/**
	 * Constructs a new InfoException with neither message nor cause.
	 */
	public InfoException ()
	{
		this(null, null);
	}

	/**
	 * Constructs a new InfoException.
	 */
	public InfoException(final String message)
	{
		this(message, null);
	}

	/**
	 * Constructs a new InfoException.
	 */
	public InfoException(final Throwable cause)
	{
		this(null, cause);
	}

	/**
	 * Constructs a new InfoException.
	 */
	public InfoException(final String message, final Throwable cause)
	{
		super(message, cause);
	}

	/**
	 * Returns a preformatted traceback of the current stack for reporting in
	 * the application logs.
	 *
	 * @param msg the message to report prior to the traceback
	 * @return the requested stack traceback
	 */
	public static String callerStack(final String msg)
	{
		return callerStack(msg, 0);
	}

	/**
	 * Returns a preformatted traceback of a partial stack for reporting in
	 * the application logs.
	 */
	public static String callerStack(final int depth)
	{
		return callerStack("Callers:", depth);
	}

	/**
	 * Returns a preformatted traceback of a partial stack for reporting in
	 * the application logs.
	 */
	public static String callerStack(final String msg, final int depth)
	{
		// The exception is created here, so its trace starts inside this class. addTrace() skips
		// those frames. callerStack(msg) passes depth 0, which prints the whole stack.
		return new InfoException(msg).stackDepths(depth).toString();
	}

	/**
	 * Disables the stack traces.
	 */
	public InfoException noStacks()
	{
		// A negative depth suppresses a trace, so -1 for both leaves only the message and the
		// cause line.
		return stackDepths(-1, -1);
	}

	/**
	 * Prints out stacks containing a given number of elements, the same
	 * number for both stacks.
	 *
	 * @param depth the number of stack elements to print in both cases
	 * @see #stackDepths(int, int)
	 */
	public InfoException stackDepths(final int depth)
	{
		return stackDepths(depth, depth);
	}

	/**
	 * Prints out partial stacks. A negative depth suppresses the trace, a
	 * depth of 0 prints the whole trace.
	 *
	 * @param topLevel the number of stack elements to print for this exception
	 * @param rootCase the number of stack elements to print for the cause
	 */
	public InfoException stackDepths(final int topLevel, final int rootCase)
	{
		// The depths are read only on the first toString(), so changes made after that have no
		// effect.
		this.topDepth = topLevel;
		this.causeDepth = rootCase;

		return this;
	}

	/**
	 * Adds at most {@code depth} elements of a stack to the current
	 * information. If the depth is 0 then as many elements as possible will
	 * be added.
	 *
	 * @param depth the number of elements to add
	 * @param writer the destination where we want the trace added
	 * @param stack the list of trace elements to add
	 * @param outer contains the lines we've already printed for the
	 *     previous stack, or {@code null} for the top-level stack
	 * @return the stack elements we've added, or {@code null} if
	 *     {@code outer} was given
	 */
	private List <String> addTrace(final int depth, final PrintWriter writer, final StackTraceElement[] stack,
			final List <String> outer)
	{
		// The top-level trace records its lines so that the cause's trace can stop at the first
		// frame the two share.
		final boolean top = (outer == null);

		final List <String> thisLayer = (top ? new ArrayList <> (32) : null);

		// Cause frames get an extra tab so they read as nested under the "Caused by" line.
		final String indent = (top ? "\t" : "\t\t");

		int firstRepeat = 0;
		boolean foundRepeat = false;

		if (stack != null)
		{
			int startAt = 0;

			// Don't show any lines inside this class.

			for (int f = 0; f < stack.length && stack[f].getClassName().equals(this.getClass().getName()); f++, startAt++)
				/* empty loop */;

			// Leading frames belonging to this exception's runtime class are skipped first.
			// firstRepeat is then the number of frames to print, and depth 0 means all that
			// remain. For example, a 10-frame stack with startAt 2 and depth 3 prints 3 frames.
			firstRepeat = (depth > 0 ? Math.min(stack.length - startAt, depth) : stack.length - startAt);

			// outLim is an absolute index into stack. With startAt 2 and firstRepeat 3, frames 2
			// through 4 are printed.
			final int outLim = (depth == 1 && firstRepeat == 2) ? 2 : firstRepeat + startAt;

			int f;

			for (f = startAt; f < outLim; f++)
			{
				final String trace = stack[f].toString();

				writer.print(indent);
				writer.print("at ");
				writer.println(trace);

				// The repeated frame has already been printed by the time the loop breaks. Only
				// the frames after it are summarised.
				if (thisLayer != null)
				{
					thisLayer.add(trace);
				}
				else if (outer.contains(trace))
				{
					// We've encountered a stack trace element from
					// the outer exception; that isn't useful news to us.

					foundRepeat = true;
					break;
				}
			}

			// hidden counts the frames from f to the end. With 10 frames and printing stopped at
			// index 5, it is 5. Skipped leading frames are not counted.
			final int hidden = stack.length - f;

			if (hidden > 0)
			{
				writer.print(indent);

				if (foundRepeat)
				{
					writer.println("and see more in stack above...");
				}
				else
				{
					writer.print("and ");
					writer.print(hidden);
					writer.println(" more ...");
				}
			}
		}
		// This is null for a cause layer, because nothing compares against it.
		return thisLayer;
	}

	/**
	 * Returns a text representation of the exception, including the stack
	 * traces allowed by the configured depths. The text is built once and cached.
	 */
	@Override
	public String toString()
	{
		// The text is built once and cached, so later calls to stackDepths() do not change the
		// result.
		if(this.trace == null)
		{
			final StringBuilderWriter builder = new StringBuilderWriter(256);
			final PrintWriter writer = new PrintWriter(builder);

			final String message = this.getMessage();

			// The prefix is fixed, even for subclasses.
			writer.print("InfoException: ");

			if (message != null)
			{
				writer.print(message);
				writer.print('\n');
			}

			final Throwable cause = this.getCause();

			// Remember the last round of stack frames we were allowed to
			// print to the trace, for purposes of repetition detection.

			List <String> shownStack = Collections.emptyList();

			if (this.topDepth >= 0)
			{
				shownStack = this.addTrace(this.topDepth, writer, this.getStackTrace(), /* outer */ null);
			}

			if (cause != null)
			{
				writer.print("\t==> Caused by: ");
				// println(cause) uses cause.toString(), so an InfoException cause prints its own
				// formatted traces here.
				writer.println(cause);

				if(this.causeDepth >= 0)
					this.addTrace(this.causeDepth, writer, cause.getStackTrace(), shownStack);
			}

			// The PrintWriter must be flushed before the builder's contents are read.
			writer.flush();
			this.trace = builder.toString();
		}

		return this.trace;
	}
}
