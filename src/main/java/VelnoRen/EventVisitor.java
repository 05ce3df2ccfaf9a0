/*
 * Callback interface for a walk over Node objects, in which an implementer gets one call per
 * event. Typed variants carry a ConnectionSettings, and Named variants carry only a field-name
 * string. Other events cover start, begin, end, close, alias, long values and references, and
 * indexed entries. The interface itself fixes no call order.
 */
package VelnoRen;

public interface EventVisitor {
	public void visitStart(Node node);
	public void visitAlias(Node node, String value);
	public void visitField(Node node, ConnectionSettings type, String value);
	public void visitLongValue(Node node, long value, String s);
	public void visitLongRef(Node node, long value, String s);
	public void visitTyped(Node node, ConnectionSettings type);
	public void visitTypedRef(Node node, ConnectionSettings type, String extraField);
	public void visitNamedRef(Node node, String extraField);
	public void visitTypedOpen(Node node, ConnectionSettings type, String typeField);
	public void visitNamedOpen(Node node, String typeField);
	public void visitTypedClose(Node node, ConnectionSettings type, String arrayField);
	public void visitTypedEnd(Node node, ConnectionSettings type, String arrayField);
	public void visitTypedNext(Node node, ConnectionSettings type, String arrayField);
	public void visitTypedLast(Node node, ConnectionSettings type, String arrayField);
	public void visitTypedSkip(Node node, ConnectionSettings type, String arrayField);
	public void visitEnd(Node node);
	public void visitTypedEndOf(Node node, ConnectionSettings type);
	/**
	 * Indexed events carry an int position along with the array field name.
	 */
	public void visitIndexed(Node node, int value, String arrayField);
	public void visitBegin(Node node);
	public void visitNamedClose(Node node, String arrayField);
	public void visitClose(Node node);
	public void visitNamedEnd(Node node, String arrayField);
	public void visitNamedNext(Node node, String arrayField);
	public void visitNamedLast(Node node, String arrayField);
}
