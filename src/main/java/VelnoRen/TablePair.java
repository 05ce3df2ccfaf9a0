/*
 * Holds two TableReference values set once in the constructor and exposed by getters, with no
 * setters.
 */
package VelnoRen;

class TablePair {
  private TableReference first;

  private TableReference second;

  public TablePair(TableReference first, TableReference second) {
    this.first = first;
    this.second = second;
  }

  public TableReference getFirst() {
    return this.first;
  }

  public TableReference getSecond() {
    return this.second;
  }
}
