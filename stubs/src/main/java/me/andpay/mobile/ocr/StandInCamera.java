// Stand-in for the camera of the card-scanning SDK me.andpay.mobile.ocr (no SDK class of this name): the card in front of the lens, its photo, and reading the card's text back from a photo.
package me.andpay.mobile.ocr;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.imageio.ImageIO;

/**
 * The card in front of the lens is its printed text, one printed line a line: a bank card's
 * number (e.g. "6222 0212 3456 7890") and, if it has one, its holder's name; an ID card's
 * "姓名 张三" and "公民身份号码 110101199003071234". A test chooses it with {@link #setCard}; without
 * one, the lens sees no card.
 * <p>
 * A photo is a JPEG of a white card whose face is covered by a printed strip of 16 px squares,
 * 40 across and 25 down, read left to right and top to bottom: black is 1, white is 0, eight to a
 * byte, most significant first. The bytes are "CT", the length of the text in two bytes, then the
 * text in UTF-8. Squares that large survive the upload's re-encoding and scaling, so the server
 * can read the card from the uploaded copy as the scanner reads it from the photo.
 */
public final class StandInCamera {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final int COLUMNS = 40;

    private static final int ROWS = 25;

    private static final int CELL = 16;

    private static final int CAPACITY = COLUMNS * ROWS / 8 - 4;

    private static volatile String card;

    private StandInCamera() {
    }

    /** No lines (or null) takes the card away. */
    public static void setCard(String... printedLines) {
        if (printedLines == null || printedLines.length == 0) {
            card = null;
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String line : printedLines) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(line);
        }
        card = text.toString();
    }

    /** Photographs the card in front of the lens into the file; false, writing nothing, when there is none. */
    static boolean takePhoto(File file) throws IOException {
        String text = card;
        if (text == null) {
            return false;
        }
        byte[] bytes = text.getBytes(UTF8);
        if (bytes.length > CAPACITY) {
            throw new IOException("the card holds more than " + CAPACITY + " bytes of text");
        }
        byte[] strip = new byte[bytes.length + 4];
        strip[0] = 'C';
        strip[1] = 'T';
        strip[2] = (byte) (bytes.length >> 8);
        strip[3] = (byte) bytes.length;
        System.arraycopy(bytes, 0, strip, 4, bytes.length);

        BufferedImage image = new BufferedImage(COLUMNS * CELL, ROWS * CELL, BufferedImage.TYPE_INT_RGB);
        for (int cell = 0; cell < COLUMNS * ROWS; cell++) {
            boolean black = cell / 8 < strip.length && (strip[cell / 8] & (0x80 >> (cell % 8))) != 0;
            int rgb = black ? 0x000000 : 0xFFFFFF;
            int left = cell % COLUMNS * CELL;
            int top = cell / COLUMNS * CELL;
            for (int y = top; y < top + CELL; y++) {
                for (int x = left; x < left + CELL; x++) {
                    image.setRGB(x, y, rgb);
                }
            }
        }
        if (!ImageIO.write(image, "jpg", file)) {
            throw new IOException("no JPEG writer");
        }
        return true;
    }

    /**
     * Reads the printed text back from a photo of a card (as ImageIO reads it), at whatever size
     * the photo now has; null when it is no photo (null) or no photo of a card.
     */
    public static String readPrintedText(BufferedImage image) {
        if (image == null) {
            return null;
        }
        byte[] head = readBytes(image, 0, 4);
        if (head[0] != 'C' || head[1] != 'T') {
            return null;
        }
        int length = (head[2] & 0xFF) << 8 | (head[3] & 0xFF);
        if (length > CAPACITY) {
            return null;
        }
        return new String(readBytes(image, 4, length), UTF8);
    }

    private static byte[] readBytes(BufferedImage image, int offset, int count) {
        byte[] bytes = new byte[count];
        for (int i = 0; i < count * 8; i++) {
            int cell = offset * 8 + i;
            int x = (cell % COLUMNS * 2 + 1) * image.getWidth() / (COLUMNS * 2);
            int y = (cell / COLUMNS * 2 + 1) * image.getHeight() / (ROWS * 2);
            int rgb = image.getRGB(x, y);
            int luminance = ((rgb >> 16 & 0xFF) + (rgb >> 8 & 0xFF) + (rgb & 0xFF)) / 3;
            if (luminance < 128) {
                bytes[i / 8] |= 0x80 >> (i % 8);
            }
        }
        return bytes;
    }
}
