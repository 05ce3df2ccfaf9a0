package VelnoRen;

/** Another name of Statement. */
public class SqlStatement extends Statement {
}
