/*
 * Holds the outcome of one result for readers through ResultInfo: a completion state that setState
 * updates under ordering rules, plus a list of items, items grouped by ClauseType and a table of
 * attributes, each stored and returned as the reference given.
 */
package VelnoRen;

import java.util.Hashtable;
import java.util.List;

public class CompletionTracker implements ResultInfo {
  private CompletionState state;

  private List<Object> items;

  private Hashtable<ClauseType, List<Object>> itemsByKey;

  private Hashtable<Object, Object> attributes;

  public CompletionTracker(CompletionState state) {
    this.state = state;
  }

  // The state only moves forward: a weaker state never replaces a stronger one.
  public void setState(CompletionState state) {
    // Traced: from None, both Partial and Complete are dropped; from Partial, Complete is dropped;
    // every other pair, including any call with None, overwrites.
    if (state == CompletionState.Partial && this.state == CompletionState.None)
      return;

    if (state == CompletionState.Complete
        && (this.state == CompletionState.None || this.state == CompletionState.Partial))
      return;

    this.state = state;
  }

  public void setItems(List<Object> items) {
    this.items = items;
  }

  public void setItemsByKey(Hashtable<ClauseType, List<Object>> value) {
    this.itemsByKey = value;
  }

  public void setAttributes(Hashtable<Object, Object> value) {
    this.attributes = value;
  }

  @Override
  public CompletionState getState() {
    return this.state;
  }

  @Override
  public List<Object> getItems() {
    return this.items;
  }

  @Override
  public Hashtable<ClauseType, List<Object>> getItemsByKey() {
    return this.itemsByKey;
  }

  @Override
  public Hashtable<Object, Object> getAttributes() {
    return this.attributes;
  }
}
