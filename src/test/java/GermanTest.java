import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertTrue;

/**
 *
 * German texts when the device locale starts with "de"
 *
 */

public class GermanTest extends MidletTest {

    protected String locale() {
        return "de-DE";
    }

    @Test
    public void everyScreenSpeaksGerman() throws Exception {
        picture("big.png", 240, 200);
        open("big.png");
        command("AUSWAHL");
        command("START");
        PuzzleGame game = (PuzzleGame) current();
        command("INFO");
        assertTrue(alertText(current()).startsWith("\nPfeile: Cursor bewegen\nZentrum: Auswahl des Chips\n"));
        command("OK");
        key(Canvas.FIRE);
        solve(game, "Ende der", "Demo");
        command("ZURÜCK");
        command("ZURÜCK");
        command("ZURÜCK");
        command("ENDE");
    }

    // a device that gives no locale at all gets the English texts on every screen

    @Test
    public void noLocaleGivesEnglish() throws Exception {
        System.clearProperty("microedition.locale");
        ((Messy) MIDletBridge.getCurrentMIDlet()).startApp();
        picture("big.png", 240, 200);
        open("big.png");
        command("SELECT");
        command("PLAY");
        command("BACK");
        command("BACK");
        command("BACK");
        command("EXIT");
    }

}  // end class GermanTest
