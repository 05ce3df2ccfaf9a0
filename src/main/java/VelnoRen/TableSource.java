package VelnoRen;

/** Another name of TableReference; the parser and the builders make these. */
public class TableSource extends TableReference {
  /**
   * Narrows the return type. The cast always holds, because super.clone copies the runtime class.
   */
  @Override
  public TableSource clone() {
    return (TableSource) super.clone();
  }
}
