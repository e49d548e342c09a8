package br.ixvedor.di.redes.layers.all;

/**
 * A fixed-length string of bits passed between layers; bit 0 comes first.
 */
public class InterlayerData {
    public final int length;
    private final boolean[] bits;

    public InterlayerData(int length) {
        this.length = length;
        this.bits = new boolean[length];
    }

    /**
     * Writes the length low bits of value from bit start, most significant first.
     */
    public void putInfo(int start, int length, int value) {
        // Bits outside start to start+length-1 are left as they were. For example, putInfo(0, 4,
        // 5) writes 0101 into bits 0 to 3.
        for(int i = 0; i < length; i++)
            bits[start + i] = ((value >>> (length - 1 - i)) & 1) == 1;
    }

    /**
     * Reads length bits from bit start, most significant first, as an unsigned value.
     */
    public int takeInfo(int start, int length) {
        int value = 0;
        // Reading 0101 gives 5. With length 32, a leading 1 bit makes the result negative.
        for(int i = 0; i < length; i++)
            value = (value << 1) | (bits[start + i] ? 1 : 0);
        return value;
    }

    public static void copyBits(InterlayerData dest, InterlayerData src, int srcStart, int length, int destStart) {
        System.arraycopy(src.bits, srcStart, dest.bits, destStart, length);
    }
}
