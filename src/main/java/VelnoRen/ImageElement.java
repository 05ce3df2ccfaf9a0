/*
 * A ContentElement with width, height and border values, each set through its own setter and held
 * in a protected field.
 */
package VelnoRen;

public class ImageElement extends ContentElement {
  protected int width;
  protected int height;
  protected int border;

  public void setWidth(int width) {
    this.width = width;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setBorder(int border) {
    this.border = border;
  }
}
