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
  public Object evaluate(ExecutionContext connection, Row currentRow) throws Exception {
    Object value1 = super.evaluate(connection, currentRow);

    // A null first operand gives null without resolving the result type.
    if(value1 == null)
      return null;


    ColumnType modifiedExpressionResult = resolveModResult(connection);
    return connection.getConverter().convert(value1, modifiedExpressionResult.sqlType,
      modifiedExpressionResult.scale, null);
  }

  private ColumnType cachedResult;

  @Override
  public ColumnType resolveModResult(ExecutionContext connection) throws Exception {
    // The resolved type is cached on first use, so operand types are resolved only once per node.
    if (cachedResult == null) {
      // DOUBLE, DECIMAL and FLOAT win when either operand has them; otherwise the
      // second operand's type decides the result type.
      int mainType = getArgument(0).compile(connection).sqlType;
      int affectedType = getArgument(1).compile(connection).sqlType;

      // -99 marks that no supported type matched, which raises an error.
      int expressionType = -99;
      if (mainType == Types.DOUBLE || affectedType == Types.DOUBLE) {
        expressionType = Types.DOUBLE;
      } else if (mainType == Types.DECIMAL || affectedType == Types.DECIMAL) {
        expressionType = Types.DECIMAL;
      } else if (mainType == Types.FLOAT || affectedType == Types.FLOAT) {
        expressionType = Types.FLOAT;
      } else if (affectedType == 5003) {
        expressionType = 5003;
      } else if (affectedType == Types.BIGINT) {
        expressionType = Types.BIGINT;
      } else if (affectedType == 5002) {
        expressionType = 5002;
      } else if (affectedType == Types.INTEGER) {
        expressionType = Types.INTEGER;
      } else if (affectedType == 5001) {
        expressionType = 5001;
      } else if (affectedType == Types.SMALLINT) {
        expressionType = Types.SMALLINT;
      } else if (affectedType == 5000) {
        expressionType = 5000;
      } else if (affectedType == Types.TINYINT) {
        expressionType = Types.TINYINT;
      }

      if (expressionType == -99) {
        throw ErrorFactory.create(ErrorCategory.SQL, "Invalid MOD expression.");
      } else {
        int[] resultSize = TypeSizes.compute(connection.getSettings(), expressionType, null, null, null, false);
        cachedResult = new ColumnType(expressionType, resultSize[0], resultSize[1], resultSize[2]);
      }
    }
    return cachedResult;
  }
}
