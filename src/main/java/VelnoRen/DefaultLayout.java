/*
 * LayoutBase preset that calls configure(4, 5, false) and sets mode to 3.
 */
package VelnoRen;

class DefaultLayout extends LayoutBase {
  public DefaultLayout() {
    configure(4, 5, false);

    this.mode = 3;
  }
}
