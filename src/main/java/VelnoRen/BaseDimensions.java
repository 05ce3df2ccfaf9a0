/*
 * Three protected sizes, large, medium and small; nothing here sets them.
 */
package VelnoRen;

public class BaseDimensions {
  protected int largeSize;
  protected int mediumSize;
  protected int smallSize;
}
