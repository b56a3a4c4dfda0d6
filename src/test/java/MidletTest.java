import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.game.GameCanvas;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 *
 * The tests' start: Messy runs in MicroEmulator's Headless mode inside the test JVM, with its file
 * roots c and e in a temporary user.home; keys and commands go through the device as a user gives
 * them.
 *
 */

public abstract class MidletTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    protected File pics;            // c/pics/ under the file roots
    protected Display display;
    private DisplayAccess device;

    // the device locale of the run

    protected String locale() {
        return "en-US";
    }

    @Before
    public void startMidlet() throws Exception {
        File roots = new File(home.getRoot(), ".microemulator/filesystem");
        pics = new File(roots, "c/pics");
        assertTrue(pics.mkdirs() && new File(roots, "e").mkdirs());
        System.setProperty("user.home", home.getRoot().getPath());
        System.setProperty("microedition.locale", locale());
        Headless.main(new String[] {"--appclassloader", "system",
                "--impl", "org.microemu.cldc.file.FileSystem", "Messy"});
        display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        device = MIDletBridge.getMIDletAccess().getDisplayAccess();
        settle();
    }

    // the screen shown once the device has handled all events

    protected Displayable current() {
        settle();
        return display.getCurrent();
    }

    // a picture of w x h pixels under c/pics, a colour for each pixel from its x and y

    protected void picture(String name, int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, colour(x, y));
            }
        }
        ImageIO.write(img, "png", new File(pics, name));
    }

    protected static int colour(int x, int y) {
        return (x << 16) | (y << 8) | 0x40;
    }

    protected void file(String name, String text) throws Exception {
        Files.write(new File(pics, name).toPath(), text.getBytes("UTF-8"));
    }

    // presses a key of the given game action on the current screen

    protected void key(int gameAction) {
        Displayable shown = current();
        int code = (shown instanceof Canvas) ? ((Canvas) shown).getKeyCode(gameAction)
                : new Canvas() { protected void paint(Graphics g) { } }
                        .getKeyCode(gameAction);
        device.keyPressed(code);
        device.keyReleased(code);
        settle();
    }

    // gives the current screen's command with this label

    protected void command(String label) {
        Displayable shown = current();
        for (Object ui : device.getCurrentUI().getCommandsUI()) {
            Command c = ((CommandUI) ui).getCommand();
            if (c.getLabel().equals(label)) {
                device.commandAction(c, shown);
                return;
            }
        }
        fail("no command " + label + " on " + shown);
    }

    // chooses the entry of the browser list with this name and waits for the screen it opens

    protected Displayable choose(String entry) {
        List list = (List) current();
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(entry)) {
                list.setSelectedIndex(i, true);
                Set<Thread> before = Thread.getAllStackTraces().keySet();
                key(Canvas.FIRE);
                // FileOpenTask runs in a thread of its own: wait for it to end
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    if (!before.contains(thread)) {
                        try {
                            thread.join(5000);
                        } catch (InterruptedException e) {
                            throw new AssertionError(e);
                        }
                    }
                }
                return current();
            }
        }
        fail("no entry " + entry + " in " + list.getTitle());
        return null;
    }

    // opens c/pics/name from the root list

    protected Displayable open(String name) {
        choose("c/");
        choose("pics/");
        return choose(name);
    }

    // the entries of a list, one string

    protected static String entries(List list) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            s.append(i == 0 ? "" : " ").append(list.getString(i));
        }
        return s.toString();
    }

    protected static String alertText(Displayable d) {
        assertTrue("an alert is shown: " + d, d instanceof Alert);
        return ((Alert) d).getString();
    }

    // the colours of the pixels that the current canvas shows

    protected int[] screen() {
        GameCanvas canvas = (GameCanvas) current();
        Image shown = Image.createImage(canvas.getWidth(), canvas.getHeight());
        canvas.paint(shown.getGraphics());
        return rgb(shown);
    }

    protected int pixel(int x, int y) {
        return screen()[y * ((Canvas) current()).getWidth() + x];
    }

    protected static int[] rgb(Image image) {
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] &= 0xFFFFFF;
        }
        return rgb;
    }

    // the one colour of a placeholder picture of the MIDlet's

    protected static int colourOf(String resource) throws Exception {
        return rgb(Image.createImage(resource))[0];
    }

    // with the cursor on the first cell, makes the board one swap of the first two cells from
    // solved, swaps them and checks the end screen: the blue box with its two lines, doubled

    protected void solve(PuzzleGame game, String line1, String line2) {
        for (int n = 0; n < game.tiles.length; n++) {
            game.tiles[n] = n;
        }
        game.tiles[0] = 1;
        game.tiles[1] = 0;
        key(Canvas.FIRE);
        key(Canvas.RIGHT);
        key(Canvas.FIRE);
        assertEndScreen(game, line1, line2);
    }

    protected void assertEndScreen(PuzzleGame game, String line1, String line2) {
        assertEquals(-1, game.state);
        int w = game.boardWidth / 2;
        int h = game.boardHeight / 2;
        Image box = Image.createImage(w, h);
        Graphics g = box.getGraphics();
        g.setColor(0xFF);
        g.fillRect(0, 0, w, h);
        g.setColor(0xFFFFFF);
        g.drawString(line1, w / 2, h / 2 - Font.getDefaultFont().getHeight(), Graphics.HCENTER | Graphics.TOP);
        g.drawString(line2, w / 2, h / 2, Graphics.HCENTER | Graphics.TOP);
        int[] expected = rgb(box);
        int[] shown = screen();
        assertEquals(0xFF, shown[0]);
        for (int y = 0; y < 2 * h; y++) {
            for (int x = 0; x < 2 * w; x++) {
                assertEquals(expected[y / 2 * w + x / 2], shown[y * game.getWidth() + x]);
            }
        }
    }

    // waits until the device has handled every event given before

    private void settle() {
        CountDownLatch done = new CountDownLatch(1);
        display.callSerially(done::countDown);
        try {
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

}  // end class MidletTest
