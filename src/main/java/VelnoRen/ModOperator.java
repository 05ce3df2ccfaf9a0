/*
 * Evaluates MOD through the base function evaluation and passes a null result straight through.
 * Any other result is converted to a column type that is worked out from the operands' compiled
 * SQL types on first use and then cached on the instance. Resolving the type throws when the
 * operands match none of the numeric types checked.
 */
package VelnoRen;

import java.sql.Types;
import java.util.List;

/**
 * Implements the SQL MOD function.
 */
public final class ModOperator extends FunctionExpression {

  public ModOperator(QueryNode parent, List<QueryHandler> params){
    super(parent, "MOD", params);
  }

  @Override
  public Object evaluate(ExecutionContext context, Row currentRow) throws Exception {
    Object value = super.evaluate(context, currentRow);

    if(value == null)
      return null;


    ColumnType resultType = resolveModResult(context);
    return context.getConverter().convert(value, resultType.sqlType,
      resultType.scale, null);
  }

  /**
   * Filled on the first call to resolveModResult and reused afterwards, so both operands are
   * compiled for their types only once per instance.
   */
  private ColumnType cachedResult;

  @Override
  public ColumnType resolveModResult(ExecutionContext context) throws Exception {
    if (cachedResult == null) {
      // DOUBLE, DECIMAL and FLOAT win when either operand has them; otherwise the
      // second operand's type decides the result type.
      int firstType = getArgument(0).compile(context).sqlType;
      int secondType = getArgument(1).compile(context).sqlType;

      // -99 marks that no branch matched, as with two VARCHAR operands, and leads to the error
      // below.
      int expressionType = -99;
      if (firstType == Types.DOUBLE || secondType == Types.DOUBLE) {
        expressionType = Types.DOUBLE;
      } else if (firstType == Types.DECIMAL || secondType == Types.DECIMAL) {
        expressionType = Types.DECIMAL;
      } else if (firstType == Types.FLOAT || secondType == Types.FLOAT) {
        expressionType = Types.FLOAT;
      } else if (secondType == 5003) {
        expressionType = 5003;
      } else if (secondType == Types.BIGINT) {
        expressionType = Types.BIGINT;
      } else if (secondType == 5002) {
        expressionType = 5002;
      } else if (secondType == Types.INTEGER) {
        expressionType = Types.INTEGER;
      } else if (secondType == 5001) {
        expressionType = 5001;
      } else if (secondType == Types.SMALLINT) {
        expressionType = Types.SMALLINT;
      } else if (secondType == 5000) {
        expressionType = 5000;
      } else if (secondType == Types.TINYINT) {
        expressionType = Types.TINYINT;
      }

      if (expressionType == -99) {
        throw ErrorFactory.create(ErrorCategory.SQL, "Invalid MOD expression.");
      } else {
        // The three computed size values become the last three arguments of the cached ColumnType.
        int[] resultSize = TypeSizes.compute(context.getSettings(), expressionType, null, null, null, false);
        cachedResult = new ColumnType(expressionType, resultSize[0], resultSize[1], resultSize[2]);
      }
    }
    return cachedResult;
  }
}
