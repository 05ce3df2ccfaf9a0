package VelnoRen;

/**
 * A SQL function written by the driver's user, registered with GoogleAdsConnection.registerFunction
 * and called in SQL by its name.
 */
public interface UserFunction extends StringFunction {
  /**
   * The name SQL uses to call this function.
   */
  String getName();
}
