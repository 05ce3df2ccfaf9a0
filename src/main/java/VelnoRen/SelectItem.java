package VelnoRen;

/** An entry of a select list: any value expression, with its alias, or a star. */
public abstract class SelectItem extends SelectColumn {
}
