/*
 * Holds a grid's column count, row count and wrap flag; configure sets these three and leaves mode
 * unchanged.
 */
package VelnoRen;

class LayoutBase {
  protected int columns;
  protected int rows;
  protected boolean wrap;
  protected int mode;

  public void configure(int columns, int rows, boolean wrap) {
    this.columns = columns;
    this.rows = rows;
    this.wrap = wrap;
  }
}
