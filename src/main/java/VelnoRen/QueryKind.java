package VelnoRen;

/** What a statement asks for, as the schema choice sees it. */
public enum QueryKind {
  /**
   * QueryInfo.getKind yields only SELECT or OTHERS.
   */
  SELECT, DESCRIBE, OTHERS
}
