/*
 * Completes an ORDER BY whose first field is already ordered by the source and whose second field
 * needs local sorting. configure applies this only when both conditions hold, then binds both
 * fields. orderRows buffers each run of rows sharing a first-field key in a SortedBuffer keyed by
 * the second field, and emits the buffer when that key changes. lastKey and the buffer persist
 * across calls, so batches can be fed in sequence, and the last call must pass flush true.
 */
package VelnoRen;

import java.util.ArrayList;
import java.util.List;

class PartialOrderMerger
{
  private OrderField firstOrder;
  private OrderField secondOrder;
  private QueryContext query;
  private SortKey lastKey;
  private SortedBuffer<SortKey, ResultRow> buffer;

  public void configure(List<OrderField> orderFields, QueryContext query) throws Exception
  {
    if (orderFields != null && orderFields.size() > 1)
    {
      OrderField firstBatchOrder = orderFields.get(0);
      OrderField secondBatchOrder = orderFields.get(1);

      if (firstBatchOrder.isSortedBySource() && secondBatchOrder.needsLocalSort())
      {
        this.firstOrder = firstBatchOrder;
        this.secondOrder = secondBatchOrder;
      }
    }

    this.query = query;

    if (this.firstOrder != null)
    {
      QueryLog.forSession(query.getSession()).log("ORDER BY will be completed with partial list : " + NameFormatter.getInstance().format(((ColumnReference) this.secondOrder).getColumnName()), LogCategory.COMMENTS);
      this.secondOrder.bind(query);
      this.firstOrder.bind(query);
      this.buffer = new SortedBuffer<>(query);
    }
  }

  private void flushBuffer(List<ResultRow> mergedRows)
  {
    for (ResultRow row : this.buffer.values())
      mergedRows.add(row);
    this.buffer.clear();
  }

  // Rows arrive grouped by the first field; each group is buffered and emitted sorted by the second field.
  public List<ResultRow> orderRows(List<ResultRow> rows, boolean flush) throws Exception
  {
    // Without an applicable pair of fields, rows pass through unchanged and nothing is buffered.
    if (this.firstOrder == null)
      return rows;

    ArrayList<ResultRow> result = new ArrayList<>();

    for (ResultRow row : rows)
    {
      SortKey key = (SortKey) this.firstOrder.evaluate(row);
      // The comparison runs before lastKey is overwritten, so a key change emits the previous
      // group before the current row is buffered.
      if (this.lastKey != null && this.lastKey.compare(key, query) != 0)
        flushBuffer(result);

      this.lastKey = key;
      SortKey secondKey = (SortKey) this.secondOrder.evaluate(row);
      buffer.put(secondKey, row);
    }

    if (flush)
      flushBuffer(result);

    return result;
  }
}
