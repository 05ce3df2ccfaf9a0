/*
 * Rewrites a call to UTC_DATE with no arguments into FORMAT(SYSUTCDATETIME(), 'yyyy-MM-dd'),
 * keeping any alias. `canRewrite` accepts only zero-argument function calls with that name, while
 * `rewrite` checks only the name and then treats the value as a function call.
 */
package VelnoRen;

final class UtcDateFormatRewriter implements ExpressionRewriter
{
    private static final ConstantValue DATE_FORMAT;
    private static final FunctionCall UTC_NOW;
    
    @Override
    public QueryValue rewrite(final NamedExpression value) throws Exception {
        if (!StringUtils.equalsIgnoreCase("UTC_DATE", value.getName())) {
            return value;
        }
        final FunctionCall callNode = (FunctionCall)value;
        final NodeList<QueryValue> format = new NodeList<QueryValue>();
        // The same two static nodes are placed in every rewritten call.
        format.add(UtcDateFormatRewriter.UTC_NOW);
        format.add(UtcDateFormatRewriter.DATE_FORMAT);
        if (value.hasAlias()) {
            return new FunctionCall("FORMAT", callNode.getAlias(), format);
        }
        return new FunctionCall("FORMAT", format);
    }
    
    @Override
    public boolean canRewrite(final NamedExpression value) {
        if (!(value instanceof FunctionCall)) {
            return false;
        }
        final FunctionCall callNode = (FunctionCall)value;
        return StringUtils.equalsIgnoreCase("UTC_DATE", callNode.getName()) && 0 == callNode.getArguments().size();
    }
    
    static {
        DATE_FORMAT = new ConstantValue(ValueType.STRING, "yyyy-MM-dd");
        UTC_NOW = new FunctionCall("SYSUTCDATETIME", new NodeList<QueryValue>());
    }
}
