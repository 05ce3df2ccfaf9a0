/*
 * Receives events as a numeric code together with their text.
 */
package VelnoRen;

interface EventSink {
  void onEvent(int code, String text);
}
