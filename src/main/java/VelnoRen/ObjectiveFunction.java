/*
 * Declares a number computed from a parameter vector; computing it may throw.
 */
package VelnoRen;

interface ObjectiveFunction {
  double value(double[] parameters) throws Exception;
}
