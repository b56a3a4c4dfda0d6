import javax.microedition.lcdui.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 *
 * job 1: start
 *
 */

public class BrowserTest extends MidletTest {

    // the colour of an entry's icon

    private static int icon(List list, String entry) {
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

}  // end class BrowserTest
