package stubs.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * The stand-in's face matching: an 8x8 "average hash" of the picture. The picture is cut into an
 * 8x8 grid; a cell is 1 when its mean grey is above the mean of all cells, read row by row into
 * 64 bits (16 hex digits). Each employee in data.json has such a faceHash. A picture matches the
 * employee whose hash is nearest (bits that differ, over the 4 turns and their mirror images, as a
 * camera may turn or mirror the picture) when at most MAX_DISTANCE bits differ. A picture whose
 * cells are all nearly the same grey (spread under FLAT_SPREAD) shows no face.
 * picture(hash, w, h) draws a picture that matches a hash (tests and the camera stand-in can use it).
 */
public final class Faces {
    public static final int MAX_DISTANCE = 10;
    static final double FLAT_SPREAD = 8.0;

    private Faces() {
    }

    /** The picture in the bytes, or null when ImageIO cannot read them (JPEG, PNG, BMP, GIF read). */
    static BufferedImage read(byte[] bytes) {
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Mean grey of each of the 8x8 cells, row by row. */
    static double[] cells(BufferedImage image) {
        int w = image.getWidth(), h = image.getHeight();
        double[] cells = new double[64];
        for (int cy = 0; cy < 8; cy++) {
            for (int cx = 0; cx < 8; cx++) {
                int x0 = cx * w / 8, x1 = Math.max(x0 + 1, (cx + 1) * w / 8);
                int y0 = cy * h / 8, y1 = Math.max(y0 + 1, (cy + 1) * h / 8);
                double sum = 0;
                int n = 0;
                for (int y = y0; y < y1 && y < h; y++) {
                    for (int x = x0; x < x1 && x < w; x++) {
                        int rgb = image.getRGB(x, y);
                        sum += 0.299 * ((rgb >> 16) & 255) + 0.587 * ((rgb >> 8) & 255) + 0.114 * (rgb & 255);
                        n++;
                    }
                }
                cells[cy * 8 + cx] = n == 0 ? 0 : sum / n;
            }
        }
        return cells;
    }

    /** True when the cells hardly differ: nothing the size of a face is in the picture. */
    static boolean isFlat(double[] cells) {
        double mean = mean(cells), spread = 0;
        for (double c : cells) spread += (c - mean) * (c - mean);
        return Math.sqrt(spread / cells.length) < FLAT_SPREAD;
    }

    public static String hash(BufferedImage image) {
        double[] cells = cells(image);
        double mean = mean(cells);
        long bits = 0;
        for (double c : cells) bits = (bits << 1) | (c > mean ? 1 : 0);
        return String.format("%016x", bits);
    }

    /** Bits that differ between two hashes, the least over the 8 turns and mirror images of b. */
    public static int distance(String a, String b) {
        long x = Long.parseUnsignedLong(a, 16);
        long y = Long.parseUnsignedLong(b, 16);
        int best = 64;
        for (int turn = 0; turn < 8; turn++) best = Math.min(best, Long.bitCount(x ^ orient(y, turn)));
        return best;
    }

    /** The 8x8 grid of bits turned by (turn % 4) quarter turns, mirrored first when turn >= 4. */
    private static long orient(long bits, int turn) {
        long out = 0;
        for (int i = 0; i < 64; i++) {
            int r = i / 8, c = i % 8;
            if (turn >= 4) c = 7 - c;
            for (int q = 0; q < turn % 4; q++) {
                int t = r;
                r = c;
                c = 7 - t;
            }
            if ((bits >>> (63 - i) & 1) != 0) out |= 1L << (63 - (r * 8 + c));
        }
        return out;
    }

    /** A picture of dark and light blocks whose hash is the given one. */
    public static BufferedImage picture(String hash, int width, int height) {
        long bits = Long.parseUnsignedLong(hash, 16);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cell = (y * 8 / height) * 8 + x * 8 / width;
                boolean light = (bits >>> (63 - cell) & 1) != 0;
                image.setRGB(x, y, light ? 0xE8D0B8 : 0x302820);
            }
        }
        return image;
    }

    /** picture(hash, 480, 640) as JPEG bytes. */
    public static byte[] jpeg(String hash) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture(hash, 480, 640), "jpg", out);
        return out.toByteArray();
    }

    private static double mean(double[] values) {
        double sum = 0;
        for (double v : values) sum += v;
        return sum / values.length;
    }
}
