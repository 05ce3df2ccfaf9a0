package VelnoRen;

/** The last loss reported, plus a square penalty on the parameters. */
class ToleranceObjective implements ObjectiveFunction {
  private final int limit;
  private double loss;

  public ToleranceObjective(int limit) {
    this.limit = limit;
  }

  /**
   * Keeps loss so that later value calls add it again.
   */
  public double evaluate(double[] parameters, double loss) {
    this.loss = loss;
    return value(parameters);
  }

  public double value(double[] parameters) {
    double sum = loss;
    for (double p : parameters)
      sum += p * p / limit;
    return sum;
  }
}
