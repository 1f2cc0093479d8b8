/*
 * Calls FontRenderer through reflection the way the native engine calls it, private methods
 * included. The tests check pixel buffers against the sizes getBitmapInfo reports, line breaks on
 * LF, CR and CRLF, word wrapping with alignment and a height cap, and that the metrics grow with
 * font size. Each draw updates the bitmap info, so the tests read info right after the draw it
 * describes.
 */
package com.bc.swift;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bc.AppTestBase;

import org.junit.Test;

import java.lang.reflect.Method;

/** Calls the renderer as the engine does through JNI, private methods included. */
public class FontRendererTest extends AppTestBase {
    /**
     * These are the codes passed as the align argument of the wrapped drawString form.
     */
    private static final int LEFT = 0, RIGHT = 1, CENTER = 2;

    /**
     * Matches by name and argument count only, so among overloads with the same count, the one
     * getDeclaredMethods lists first wins. The two drawString forms (six and ten arguments) and
     * the two getStringBounds forms (one and four) differ in count.
     */
    private static Object call(FontRenderer renderer, String name, Object... args) throws Exception {
        for (Method method : FontRenderer.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(renderer, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static int[] info(FontRenderer renderer) throws Exception {
        // The copy keeps the numbers read now apart from anything the renderer later does to the
        // array it returned.
        return ((int[]) call(renderer, "getBitmapInfo")).clone();
    }

    private static byte[] draw(FontRenderer renderer, String text, int width, int height, boolean alpha8) throws Exception {
        // Draws the text at origin 0,0 into a width by height bitmap; alpha8 true gives one byte
        // per pixel and false gives four.
        return (byte[]) call(renderer, "drawString", text, 0, 0, width, height, alpha8);
    }

    private static byte[] drawWrapped(FontRenderer renderer, String text, int width, int height, int maxHeight, int spacing, int align) throws Exception {
        // The wrapped form takes maxHeight as the cap on bitmap height, spacing as extra pixels
        // between lines, and align as one of the codes above. The final true gives one byte per
        // pixel, as the size check in the cap test shows.
        return (byte[]) call(renderer, "drawString", text, 0, 0, width, height, 0, maxHeight, spacing, align, true);
    }

    /**
     * Counts non-zero bytes, which are channels rather than pixels for ARGB output, so only counts
     * of the same format are compared.
     */
    private static int inked(byte[] pixels) {
        int count = 0;
        for (byte pixel : pixels) if (pixel != 0) count++;
        return count;
    }

    /** The first and last column with ink in an ALPHA_8 bitmap. */
    private static int[] inkColumns(byte[] pixels, int[] info) {
        // The row stride is width plus the padding in info[2]; with width 200 and padding 0, byte
        // 405 falls in column 5. If nothing is inked, first stays MAX_VALUE and last stays -1.
        int stride = info[0] + info[2], first = Integer.MAX_VALUE, last = -1;
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] != 0) {
                first = Math.min(first, i % stride);
                last = Math.max(last, i % stride);
            }
        }
        return new int[] {first, last};
    }

    @Test
    public void drawStringReturnsTheGlyphPixelsThatGetBitmapInfoDescribes() throws Exception {
        FontRenderer renderer = new FontRenderer("sans-serif", 24, false, false);
        byte[] alpha = draw(renderer, "Hi", 61, 40, true);
        int[] info = info(renderer);
        assertEquals(61, info[0]);
        assertEquals(40, info[1]);
        // In ALPHA_8 each row holds 61 bytes plus the padding, and there are 40 rows.
        assertEquals((61 + info[2]) * 40, alpha.length);
        assertTrue(inked(alpha) > 20);

        byte[] argb = draw(renderer, "Hi", 61, 40, false);
        // In ARGB each row holds 61 * 4 = 244 bytes plus the padding.
        assertEquals((61 * 4 + info(renderer)[2]) * 40, argb.length);
        assertTrue(inked(argb) > 20);

        FontRenderer stroked = new FontRenderer("sans-serif", 24, false, true);
        // The renderer built with the last flag true must ink more bytes than the plain one for
        // the same text.
        assertTrue(inked(draw(stroked, "Hi", 61, 40, false)) > inked(argb));
    }

    @Test
    public void linesBreakAtCarriageReturnLineFeedAndBoth() throws Exception {
        FontRenderer renderer = new FontRenderer("sans-serif", 20, false, false);
        byte[] oneLine = draw(renderer, "ab", 100, 80, true);
        byte[] lf = draw(renderer, "ab\ncd", 100, 80, true);
        // LF adds a second line, so the ink changes; CRLF and a bare CR must give identical bytes,
        // so CRLF counts as one break.
        assertNotEquals(inked(oneLine), inked(lf));
        assertArrayEquals(lf, draw(renderer, "ab\r\ncd", 100, 80, true));
        assertArrayEquals(lf, draw(renderer, "ab\rcd", 100, 80, true));

        int lineStep = (Integer) call(renderer, "getMaxCharHeight");
        int[] bounds = ((int[]) call(renderer, "getStringBounds", "ab\ncd")).clone();
        // Two lines measure one full line step plus the last line's own height; for example, a
        // step of 24 and a "cd" height of 18 give 42.
        assertEquals(lineStep + ((int[]) call(renderer, "getStringBounds", "cd"))[1], bounds[1]);
        assertEquals(Math.max((Integer) call(renderer, "getStringWidth", "ab"), (Integer) call(renderer, "getStringWidth", "cd")), bounds[0]);
        // A wrap width of 1000 is wide enough that only the explicit break decides the height.
        assertEquals(bounds[1], ((int[]) call(renderer, "getStringBounds", "ab\ncd", 1000, 0, 0))[1]);
    }

    @Test
    public void wrappedFormDrawsLikeThePlainFormWhenNothingWraps() throws Exception {
        FontRenderer renderer = new FontRenderer("sans-serif", 20, false, false);
        byte[] plain = draw(renderer, "gyp\nqj", 120, 80, true);
        assertArrayEquals(plain, drawWrapped(renderer, "gyp\nqj", 120, 80, 80, 0, LEFT));
    }

    @Test
    public void wrappedFormBreaksAtWordsAlignsAndStopsAtItsHeightCap() throws Exception {
        FontRenderer renderer = new FontRenderer("sans-serif", 20, false, false);
        int wordWidth = (Integer) call(renderer, "getStringWidth", "word word");
        int[] oneLine = ((int[]) call(renderer, "getStringBounds", "word word", 1000, 0, 0)).clone();
        // One pixel narrower than the unwrapped width forces a second line, which adds exactly one
        // getMaxCharHeight; a spacing of 5 adds 5 for that one extra break.
        int[] wrapped = ((int[]) call(renderer, "getStringBounds", "word word", wordWidth - 1, 0, 0)).clone();
        assertEquals(oneLine[1] + (Integer) call(renderer, "getMaxCharHeight"), wrapped[1]);
        assertTrue(wrapped[0] < wordWidth);
        int[] spaced = (int[]) call(renderer, "getStringBounds", "word word", wordWidth - 1, 0, 5);
        assertEquals(wrapped[1] + 5, spaced[1]);

        byte[] left = drawWrapped(renderer, "word", 200, 40, 40, 0, LEFT);
        int[] leftInk = inkColumns(left, info(renderer));
        int[] centreInk = inkColumns(drawWrapped(renderer, "word", 200, 40, 40, 0, CENTER), info(renderer));
        int[] rightInk = inkColumns(drawWrapped(renderer, "word", 200, 40, 40, 0, RIGHT), info(renderer));
        // In a 200-wide bitmap, left ink must start before column 5, centred ink must have its
        // midpoint within 5 of column 100, and right ink must end past column 195.
        assertTrue(leftInk[0] < 5);
        assertTrue(Math.abs((centreInk[0] + centreInk[1]) / 2 - 100) < 5);
        assertTrue(rightInk[1] > 195);

        FontRenderer capped = new FontRenderer("sans-serif", 20, false, false);
        // Text that needs many lines at width 60 is drawn into a bitmap cut to maxHeight 30
        // instead of the 200 asked for, and the buffer length follows the capped height.
        byte[] pixels = drawWrapped(capped, "one two three four five six", 60, 200, 30, 0, LEFT);
        assertEquals(30, info(capped)[1]);
        assertEquals((60 + info(capped)[2]) * 30, pixels.length);
    }

    @Test
    public void aWrappedLastLineOfOneCharacterTakesAFullLineStep() throws Exception {
        FontRenderer renderer = new FontRenderer("sans-serif", 20, false, false);
        // One pixel too narrow for "word x" pushes "x" onto its own line; the result must match an
        // explicit break, and the height must be a full step plus the height of "x".
        int narrow = (Integer) call(renderer, "getStringWidth", "word x") - 1;
        assertArrayEquals(drawWrapped(renderer, "word\nx", narrow, 80, 80, 0, LEFT), drawWrapped(renderer, "word x", narrow, 80, 80, 0, LEFT));
        int lastLine = ((int[]) call(renderer, "getStringBounds", "x"))[1];
        assertEquals((Integer) call(renderer, "getMaxCharHeight") + lastLine, ((int[]) call(renderer, "getStringBounds", "word x", narrow, 0, 0))[1]);
    }

    @Test
    public void charAndStringMetricsMeasureTheFont() throws Exception {
        FontRenderer small = new FontRenderer("sans-serif", 12, false, false);
        FontRenderer large = new FontRenderer("sans-serif", 36, false, false);
        // Each metric, given "Wo", must grow from size 12 to size 36.
        for (String method : new String[] {"getCharWidth", "getCharHeight", "getStringWidth", "getStringHeight"}) {
            assertTrue(method, (Integer) call(large, method, "Wo") > (Integer) call(small, method, "Wo"));
        }
        // For the same string, getStringWidth must exceed getCharWidth.
        assertTrue((Integer) call(large, "getStringWidth", "Wo") > (Integer) call(large, "getCharWidth", "Wo"));
        // getMaxCharHeight is the line step used in the wrap checks, so it must be positive.
        assertFalse((Integer) call(small, "getMaxCharHeight") <= 0);
    }
}
