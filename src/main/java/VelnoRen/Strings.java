/*
 * Adds a plain index substring to the inherited string helpers.
 */
package VelnoRen;

class Strings extends StringUtils {
  public static String substring(String s, int begin, int end) {
    return s.substring(begin, end);
  }
}
