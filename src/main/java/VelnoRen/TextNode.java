/*
 * Stores a mode; getText returns getDefaultText, which is empty unless overridden.
 */
package VelnoRen;

public class TextNode {
  protected int mode;

  public void setMode(int mode) {
    this.mode = mode;
  }

  public String getText() {
    return getDefaultText();
  }

  public String getDefaultText() {
    return "";
  }
}
