package VelnoRen;

interface ProgressListener {
  /** data: the bytes just produced; totalIn: the input bytes read so far. */
  void onProgress(byte[] data, String message, long totalIn, int percent);
}
