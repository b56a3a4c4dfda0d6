/*
 * Drives the MIDlet's file browser: each test puts files under c/pics, chooses list entries or
 * gives commands, then checks titles, entries, alerts or the next screen. Icons are told apart by
 * their first pixel's colour, matched against the MIDlet's own placeholder images.
 */
import java.io.File;

import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 *
 * Start, browse folders, open a picture, exit
 *
 */

public class BrowserTest extends MidletTest {

    // the colour of an entry's icon

    private static int icon(List list, String entry) {
        // Takes the first entry with exactly this text and reads only the top-left pixel of its
        // image, which is enough since each placeholder picture is of one colour.
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(entry)) {
                return rgb(list.getImage(i))[0];
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    @Test
    public void startListsTheFileRoots() throws Exception {
        List list = (List) current();
        assertEquals("/", list.getTitle());
        assertEquals("c/ e/", entries(list));
        assertEquals(colourOf("/ordner.png"), icon(list, "c/"));
    }

    @Test
    public void foldersListTheirEntriesAndGoBackUp() throws Exception {
        assertTrue(new File(pics, "sub").mkdir());
        file("notes.txt", "text");
        file("b.jpg", "no picture");
        picture("a.png", 8, 8);
        List list = (List) choose("c/");
        assertEquals("c/", list.getTitle());
        assertEquals("[..] pics/", entries(list));
        // The list is not fetched again, so the browser has to refill this same List object.
        choose("pics/");
        assertEquals("c/pics/", list.getTitle());
        assertEquals("[..]", list.getString(0));
        assertNull(list.getImage(0));
        // The up entry plus sub/, notes.txt, b.jpg and a.png.
        assertEquals(5, list.size());
        assertEquals(colourOf("/ordner.png"), icon(list, "sub/"));
        assertEquals(colourOf("/bild.png"), icon(list, "a.png"));
        // b.jpg holds text, yet it gets the picture icon, so icons go by the file name, not the
        // content.
        assertEquals(colourOf("/bild.png"), icon(list, "b.jpg"));
        assertEquals(colourOf("/datei.png"), icon(list, "notes.txt"));

        choose("[..]");
        assertEquals("c/", list.getTitle());
        choose("[..]");
        assertEquals("/", list.getTitle());
        assertEquals("c/ e/", entries(list));
    }

    @Test
    public void aFolderThatCannotBeListedGivesError4() throws Exception {
        File gone = new File(pics, "gone");
        assertTrue(gone.mkdir());
        choose("c/");
        choose("pics/");
        // Deleted after the pics list was filled, so gone/ is still listed but cannot be opened.
        assertTrue(gone.delete());
        assertEquals("Error 4 file access", alertText(choose("gone/")));
    }

    @Test
    public void aPictureOpensCentred() throws Exception {
        picture("big.png", 240, 200);
        assertTrue(open("big.png") instanceof SectionSelector);
        // 240 x 200 centred on the 176 x 176 screen
        assertEquals(colour(32, 12), pixel(0, 0));
        // The offsets are (240 - 176) / 2 = 32 and (200 - 176) / 2 = 12, so screen (175, 175)
        // shows the picture's (207, 187).
        assertEquals(colour(32 + 175, 12 + 175), pixel(175, 175));
    }

    @Test
    public void aFileThatIsNoPictureGivesError5() throws Exception {
        file("notes.txt", "text");
        assertEquals("Error 5 file access", alertText(open("notes.txt")));
        command("OK");
        // After OK the list is shown again, titled with the file's name.
        assertEquals("notes.txt", ((List) current()).getTitle());
    }

    @Test
    public void exitEndsTheMidlet() {
        command("EXIT");
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Messy);
    }

}  // end class BrowserTest
