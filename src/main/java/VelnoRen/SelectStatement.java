package VelnoRen;

/** Another name of Statement. */
public class SelectStatement extends SqlStatement {
}
