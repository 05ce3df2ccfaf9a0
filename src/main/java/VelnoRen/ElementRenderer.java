/*
 * Draws an element into a target at a position and size, using a row layout.
 */
package VelnoRen;

public interface ElementRenderer {
  void render(RenderTarget target, int x, String fontName, int y, int width, int height, RowLayout rows);
}
