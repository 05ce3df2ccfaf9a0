package VelnoRen;

/** Another name of ErrorFactory. */
public class FunctionExceptions extends ErrorFactory {
}
