package VelnoRen;

/** Receives what a BlockProcessor takes in and gives out. */
interface ProcessorCallback {
  void onInput(byte[] data);

  void onOutput(byte[] data);

  void onStatus(int bytes, String password);
}
