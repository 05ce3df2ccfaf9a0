package VelnoRen;

import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The products a URL may be prefixed with, and their property definitions. Index 0 is the driver's
 * own "jdbc" definitions, which no URL prefix selects.
 */
final class ProductDefinitions {
  static final String[] productNames = { "jdbc" };

  /**
   * A fresh reader on every call, or null for a product without definitions. The "jdbc" rows are
   * the driver's own property list with its defaults.
   */
  static PropertyDefinitionReader getDefinitions(String product) {
    // Any other name, null included, has no definitions.
    if (!productNames[0].equals(product))
      return null;
    try {
      List<String[]> rows = new ArrayList<String[]>();
      // Rows follow PropertyDefinitionReader's layout: fields 1 and 2 stay empty, choices are
      // joined with commas, and required is "true" or "false".
      for (DriverPropertyInfo p : new GoogleAdsDriver().getPropertyInfo("jdbc:googleads:", null)) {
        String choices = p.choices == null ? "" : String.join(",", p.choices);
        rows.add(new String[] { p.name, "", "", p.value, choices, p.description, String.valueOf(p.required) });
      }
      return new PropertyDefinitionReader(rows);
    } catch (SQLException e) {
      // A failure to list the driver's properties is rethrown unchecked.
      throw new IllegalStateException(e);
    }
  }
}
