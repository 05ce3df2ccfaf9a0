package VelnoRen;

/** The rows a join's keys take their values from: the left side's. */
public class KeyService {
  /**
   * Row values are read by column index, as JoinKey's index.
   */
  final QueryResult rows;

  public KeyService(QueryResult rows) {
    this.rows = rows;
  }
}
