package VelnoRen;

/**
 * A SQL function written by the driver's user, registered with GoogleAdsConnection.registerFunction.
 */
public interface UserFunction {
}
