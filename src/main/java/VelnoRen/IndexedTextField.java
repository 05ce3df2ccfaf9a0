/*
 * A Swing text field that also stores an integer index given at construction.
 */
package VelnoRen;

import javax.swing.JTextField;

class IndexedTextField extends JTextField {
  public int columnIndex;

  public IndexedTextField(int idx) {
    super();

    this.columnIndex = idx;
  }

}
