package VelnoRen;

/** Another name of SelectItem. */
public abstract class SelectColumn extends Expression {
}
