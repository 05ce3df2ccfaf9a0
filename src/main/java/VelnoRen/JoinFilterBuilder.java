package VelnoRen;

import java.util.ArrayList;
import java.util.List;

/** Builds the filter that pushes a join's key values to the joined table. */
public final class JoinFilterBuilder {
  private static final Object OPTION = new Object();

  private JoinFilterBuilder() {
  }

  /** The option (a FilterOption) that turns the filter on. */
  public static Object optionKey() {
    // One shared object, so the option is found only by identity.
    return OPTION;
  }

  /** keys[0] IN (values), or null when the table's operation takes no IN. */
  public static CriteriaGroup build(TableReference table, FilterOption option, QueryValue[] keys, FieldSet fields, List<String> values,
      AdOperations operations, boolean caseInsensitive, boolean outer, boolean strict) {
    if (!operations.supportsIn())
      return null;
    // Only the first key is used; the other keys, fields, option and flags leave the filter
    // unchanged.
    Criterion criterion = new Criterion(true, keys[0].getName(), null, false, null);
    // The values are copied in their order; an empty list adds none.
    criterion.values.addAll(values);
    List<Criterion> criteria = new ArrayList<Criterion>();
    criteria.add(criterion);
    return new CriteriaGroup(criteria, false, null);
  }
}
