package VelnoRen;

class Strings {
  public static String substring(String s, int begin, int end) {
    return s.substring(begin, end);
  }
}
