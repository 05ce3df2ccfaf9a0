package VelnoRen;

import java.util.Arrays;
import java.util.Collection;

/** Resources whose rows are customers: CustomerId there names the customer of each row. */
public final class ResourceGroups {
  /**
   * Arrays.asList gives a fixed-size list, so adding a resource throws
   * UnsupportedOperationException.
   */
  public static final Collection<String> customerResources = Arrays.asList("customer", "customer_client", "customer_client_link");

  private ResourceGroups() {
  }
}
