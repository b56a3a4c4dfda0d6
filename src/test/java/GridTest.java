import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 *
 * Set the grid on the 176 x 176 grid screen
 *
 */

public class GridTest extends MidletTest {

    // whether a grid line, dotted in black, runs from (x, y) in steps of (dx, dy)

    private boolean line(int x, int y, int dx, int dy) {
        int[] rgb = screen();
        int black = 0;
        for (; x < 176 && y < 176; x += dx, y += dy) {
            black += (rgb[y * 176 + x] == 0) ? 1 : 0;
        }
        return black > 20;
    }

    private boolean column(int x) {
        return line(x, 0, 0, 1);
    }

    private boolean row(int y) {
        return line(0, y, 1, 0);
    }

    @Test
    public void arrowsSetTheGridWithinThreeToEight() throws Exception {
        picture("big.png", 240, 200);
        open("big.png");
        command("SELECT");
        // 3 x 3 at first: lines every 58 pixels
        assertTrue(column(58) && row(58));
        assertFalse(column(44) || row(44));

        key(Canvas.RIGHT);
        key(Canvas.DOWN);
        assertTrue(column(58) && row(58));
        assertFalse(column(88) || row(88));

        key(Canvas.LEFT);
        key(Canvas.UP);
        assertTrue(column(44) && row(44));
        assertFalse(column(58) || row(58));

        for (int n = 0; n < 5; n++) {
            key(Canvas.LEFT);
            key(Canvas.UP);
        }
        // 8 x 8, not 9 x 9: lines every 22 pixels, not 19
        assertTrue(column(22) && row(22));
        assertFalse(column(19) || row(19));

        command("BACK");
        assertTrue(current() instanceof SectionSelector);
    }

}  // end class GridTest
