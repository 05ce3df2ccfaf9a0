package VelnoRen;

/** A table as a TableMapProvider's map holds it. */
public class TableInfo {
}
