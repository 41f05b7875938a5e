package norrivio.algo;

/** Whether an algo exchange definition was read and checked completely. */
public enum AlgoExchangeState
{
    VALID,
    INVALID;
}
