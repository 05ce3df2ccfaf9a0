package VelnoRen;

import java.sql.SQLException;
import java.util.HashSet;

/**
 * What a driver shares with the others: the check of connection property names.
 */
public abstract class BaseDriver {

  /**
   * name is lower-case, without spaces or underscores, as the names in validNames.
   */
  protected void validatePropertyName(HashSet<String> validNames, String name) throws SQLException {
    // This is an exact, case-sensitive lookup, so a name not normalized the way validNames are is
    // rejected.
    if (!validNames.contains(name))
      throw new SQLException("Unknown connection property: " + name + ". Put novalidation: before the settings to skip this check.");
  }
}
