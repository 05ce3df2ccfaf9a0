package VelnoRen;

/** Sets a row's values by column name; build gives the row. */
interface RowBuilder {
  /**
   * Returns a RowBuilder, so calls to set can be chained.
   */
  RowBuilder set(String name, String value);

  Row build();
}
