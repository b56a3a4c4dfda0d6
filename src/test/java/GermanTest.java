import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 *
 * job 11: German texts when the device locale starts with "de"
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

}  // end class GermanTest
