package VelnoRen;

/** Another name of StringFunction. */
public interface ScalarFunction extends StringFunction {
}
