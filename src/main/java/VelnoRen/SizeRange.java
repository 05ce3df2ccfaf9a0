package VelnoRen;

/** Sizes in bits from min to max in steps of step (0: min only). */
class SizeRange {
  final int min;
  final int max;
  final int step;

  public SizeRange(int min, int max, int step) {
    this.min = min;
    this.max = max;
    this.step = step;
  }

  boolean contains(int size) {
    // For example, min 128, max 256, step 64 accepts 128, 192 and 256. Step 0 avoids a division by
    // zero.
    return size >= min && size <= max && (step == 0 ? size == min : (size - min) % step == 0);
  }
}
