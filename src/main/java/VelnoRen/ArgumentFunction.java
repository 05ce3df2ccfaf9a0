package VelnoRen;

/** Base of a string function that checks its own arguments. */
public abstract class ArgumentFunction implements StringFunction {
}
