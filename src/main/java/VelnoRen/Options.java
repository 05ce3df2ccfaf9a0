/*
 * Keeps command-line options in the order given.
 */
package VelnoRen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Options {
  private final List<Option> options;

  public Options(Option... options) {
    // Copies the arguments into a new ArrayList, so the list can grow while the caller's array
    // stays unchanged.
    this.options = new ArrayList<Option>(Arrays.asList(options));
  }

  public List<Option> getOptions() {
    return options;
  }
}
