/*
 * Text callbacks for a stream's opening, closing and each element.
 */
package VelnoRen;

interface StreamListener {
  void onStreamOpen(String text);

  void onStreamClose(String text);

  void onElement(String text);
}
