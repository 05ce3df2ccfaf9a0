/*
 * Steps through columns of candidate parameter values and, while the objective rejects the current
 * values, moves them by gradient descent with momentum. `setParameters` copies the table and loads
 * column 0. Each `iterate` call compares the objective result with `toleranceLimit` and either
 * loads the next column or takes one descent step. The gradient and velocity arrays persist across
 * calls and across columns.
 */
package VelnoRen;

class GradientOptimizer
{
    ToleranceObjective objective;
    private double[][] parameterSets;
    private final int toleranceLimit;
    private int column;
    private double[] parameters;
    private double[] velocity;
    private double[] gradient;
    
    public GradientOptimizer(final int parameterCount, final int toleranceLimit) {
        this.parameters = new double[parameterCount];
        this.toleranceLimit = toleranceLimit;
        this.objective = new ToleranceObjective(toleranceLimit);
    }
    
    /**
     * Returns scale1*vector1 minus scale2*vector2, sized by vector1; a negative scale2 therefore
     * adds, as the parameter update below relies on.
     */
    public static double[] combineVectors(final double scale1, final double[] vector1, final double scale2, final double[] vector2) {
        final double[] sum = new double[vector1.length];
        for (int i = 0; i < vector1.length; ++i) {
            sum[i] = scale1 * vector1[i] - scale2 * vector2[i];
        }
        return sum;
    }
    
    // Central-difference gradient, blended with the previous gradient by alpha.
    private static double[] smoothedGradient(final ObjectiveFunction evaluator, final double[] parameters, final double step, final double[] previousGradient, final double alpha) throws Exception {
        final int parameterCount = parameters.length;
        final double[] gradient = new double[parameterCount];
        for (int i = 0; i < parameterCount; ++i) {
            final double[] p1 = parameters.clone();
            final double[] p2 = parameters.clone();
            p1[i] += step;
            p2[i] -= step;
            final double value1 = evaluator.value(p1);
            final double value2 = evaluator.value(p2);
            gradient[i] = (value1 - value2) / (2.0 * step);
            // Central difference, then blend: if f at p+0.1 is 5.2 and at p-0.1 is 4.8, the raw
            // slope is 0.4/0.2 = 2, and with alpha 0.1 and a previous value of 0 the result is
            // 1.8.
            gradient[i] = alpha * previousGradient[i] + (1.0 - alpha) * gradient[i];
        }
        return gradient;
    }
    
    /**
     * Each row supplies one parameter from the given column; a row shorter than the column keeps
     * its current value.
     */
    private void loadColumn(final int iteration) {
        for (int row = 0; row < this.parameterSets.length; ++row) {
            if (iteration < this.parameterSets[row].length)
                this.parameters[row] = this.parameterSets[row][iteration];
        }
    }
    
    public void setParameters(final double[][] parameters) throws Exception {
        this.parameterSets = new double[parameters.length][];
        for (int row = 0; row < this.parameterSets.length; ++row) {
            final int cols = parameters[row].length;
            // Every row needs at least `toleranceLimit` columns, or setup fails.
            if (cols < this.toleranceLimit) {
                throw ExceptionFactory.wrap(new ParameterException("Incorrect optimization parameters."));
            }
            this.parameterSets[row] = new double[cols];
            for (int col = 0; col < cols; ++col) {
                this.parameterSets[row][col] = parameters[row][col];
            }
        }
        this.column = 0;
        this.loadColumn(this.column);
    }
    
    public double[] iterate(final double loss, double[] modelParameters) throws Exception {
        if (modelParameters != null && modelParameters.length == this.parameters.length) {
            // Matching-length model parameters replace the stored array reference itself.
            this.parameters = modelParameters;
        }
        if (this.objective.evaluate(this.parameters, loss) < this.toleranceLimit) {
            // On success the next column is loaded; once every column has been used the parameters
            // are kept.
            this.loadColumn(++this.column);
            return this.parameters;
        }
        if (this.velocity == null) {
            this.velocity = new double[this.parameters.length];
        }
        if (this.gradient == null) {
            this.gradient = new double[this.parameters.length];
        }
        this.gradient = smoothedGradient(this.objective, this.parameters, 0.1, this.gradient, 0.1);
        // velocity becomes 0.8*velocity - 0.5*gradient, then parameters += velocity; with velocity
        // 0, gradient 2 and parameter 3 this gives velocity -1 and parameter 2.
        this.velocity = combineVectors(0.8, this.velocity, 0.5, this.gradient);
        this.parameters = combineVectors(1.0, this.parameters, -1.0, this.velocity);
        return this.parameters;
    }
}
