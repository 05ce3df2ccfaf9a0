/*
 * Receives one chunk of a string together with its index.
 */
package VelnoRen;

interface ChunkCallback {
  void onChunk(int index, String chunk);
}
