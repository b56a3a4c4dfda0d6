/*
 * Checks the picture screen opened from the browser: arrows scroll a picture larger than the 176 x
 * 176 screen, FIRE recentres it, and SELECT cuts the shown section for the grid screen or refuses
 * a picture narrower than the screen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 *
 * Scroll a picture, cut a section
 *
 */

public class SectionTest extends MidletTest {

    // a 240 x 200 picture on the 176 x 176 screen: centred, its (32, 12) is at the screen's (0, 0)

    @Test
    public void arrowsScrollWithinThePictureAndFireCentres() throws Exception {
        picture("big.png", 240, 200);
        open("big.png");
        key(Canvas.RIGHT);
        // Each arrow moves the view 22 pixels, here from the picture's (32, 12) to (54, 12).
        assertEquals(colour(32 + 22, 12), pixel(0, 0));
        key(Canvas.RIGHT);
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        // The view stops at (240 - 176, 200 - 176) = (64, 24), so the last screen pixel shows the
        // picture's corner.
        assertEquals(colour(239, 199), pixel(175, 175));
        key(Canvas.LEFT);
        key(Canvas.LEFT);
        key(Canvas.LEFT);
        key(Canvas.LEFT);
        key(Canvas.UP);
        key(Canvas.UP);
        key(Canvas.UP);
        // Four LEFT and three UP are more than needed; the view stops at the picture's (0, 0).
        assertEquals(colour(0, 0), pixel(0, 0));
        key(Canvas.FIRE);
        assertEquals(colour(32, 12), pixel(0, 0));
        command("BACK");
        assertTrue(current() instanceof FileBrowser);
    }

    @Test
    public void aPictureNotLargerThanTheScreenStaysCentred() throws Exception {
        picture("small.png", 100, 60);
        open("small.png");
        key(Canvas.LEFT);
        key(Canvas.DOWN);
        // 100 x 60 sits at ((176 - 100) / 2, (176 - 60) / 2) = (38, 58), and arrows leave it
        // there.
        assertEquals(colour(0, 0), pixel(38, 58));
    }

    @Test
    public void selectCutsTheVisibleSection() throws Exception {
        picture("big.png", 240, 200);
        open("big.png");
        key(Canvas.RIGHT);
        command("SELECT");
        assertTrue(current() instanceof GridSetupCanvas);
        // The cut section starts where the view was, at the picture's (54, 12), checked one pixel
        // in.
        assertEquals(colour(32 + 22 + 1, 12 + 1), pixel(1, 1));
        assertEquals(colour(32 + 22 + 175, 12 + 175), pixel(175, 175));
    }

    @Test
    public void aScreenSizedPictureIsCutToo() throws Exception {
        picture("screen.png", 176, 176);
        open("screen.png");
        command("SELECT");
        assertTrue(current() instanceof GridSetupCanvas);
        assertEquals(colour(1, 1), pixel(1, 1));
    }

    @Test
    public void aSmallerPictureIsRefused() throws Exception {
        // Being one pixel narrower than the screen is enough to be refused.
        picture("narrow.png", 175, 200);
        open("narrow.png");
        command("SELECT");
        Displayable alert = current();
        assertEquals("Picture too small", alert.getTitle());
        assertEquals("Picture size:\nmin 176 * 176 pixels", alertText(alert));
    }

}  // end class SectionTest
