/*
 * Result cursor that passes every call straight to a CursorSource; it adds only a one-argument
 * getValue that reads the column's declared type first.
 */
package VelnoRen;

final class ForwardingCursor implements ResultCursor {
  private CursorSource delegate;

  public ForwardingCursor(CursorSource delegate) {
    this.delegate = delegate;
  }

  @Override
  public boolean next() throws Exception {
    return this.delegate.next();
  }

  @Override
  public boolean isAfterLast() throws Exception {
    return this.delegate.isAfterLast();
  }

  @Override
  public boolean moveTo(int row) throws Exception {
    return this.delegate.moveTo(row);
  }

  @Override
  public void close() throws Exception {
    this.delegate.close();
  }

  @Override
  public FieldInfo[] getFields() throws Exception {
    return this.delegate.getFields();
  }

  @Override
  public Object getValue(int index) throws Exception {
    // The field list is fetched on each call, so index must be below getFields().length or an
    // ArrayIndexOutOfBoundsException is thrown before the delegate is asked for the value.
    return getValue(index, this.delegate.getFields()[index].getDataType());
  }

  @Override
  public Object getValue(int index, int sqlType) throws Exception {
    return this.delegate.getValue(index, sqlType);
  }

  @Override
  public int getFieldCount() {
    return this.delegate.getFieldCount();
  }

  @Override
  public int getRowCount() throws Exception {
    return this.delegate.getRowCount();
  }

  @Override
  public void setListener(CursorListener observer) {
    this.delegate.setListener(observer);
  }
}
