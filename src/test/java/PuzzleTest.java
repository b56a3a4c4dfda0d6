/*
 * Plays the puzzle on a 240 x 200 picture cut into 4 x 3 cells, giving keys and commands as a user
 * does. The board is checked by sampling screen pixels against each pixel's known colour, and
 * game.tiles, which names the tile each cell shows, is read or set directly to reach a wanted
 * position.
 */
import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 *
 * Start a puzzle, play, info
 *
 */

public class PuzzleTest extends MidletTest {

    // the centred section of a 240 x 200 picture, cut into 4 x 3 cells of 44 x 58 pixels

    private PuzzleGame play() throws Exception {
        picture("big.png", 240, 200);
        open("big.png");
        // The grid starts at 3 x 3 and LEFT adds a column, giving cells of 176 / 4 = 44 by 176 / 3
        // = 58 pixels.
        command("SELECT");
        key(Canvas.LEFT);
        command("PLAY");
        return (PuzzleGame) current();
    }

    // the section's colour at the board's (x, y)

    private static int section(int x, int y) {
        return colour(32 + x, 12 + y);
    }

    // the colour shown at the centre of a cell

    private int centre(int cell) {
        // Cells run row by row, four to a row: cell 5 is column 1, row 1, so its centre is (66,
        // 87).
        return pixel(cell % 4 * 44 + 22, cell / 4 * 58 + 29);
    }

    // each cell shows the tile that tiles names for it

    private void assertTiles(PuzzleGame game) {
        int[] shown = screen();
        for (int cell = 0; cell < 12; cell++) {
            int tile = game.tiles[cell];
            // Tile t's top-left corner plus one pixel in the section must match the cell's
            // top-left plus one on the 176-wide screen; if cell 0 holds tile 5, it must show
            // section (45, 59).
            assertEquals(section(tile % 4 * 44 + 1, tile / 4 * 58 + 1),
                    shown[(cell / 4 * 58 + 1) * 176 + cell % 4 * 44 + 1]);
        }
    }

    @Test
    public void playShowsTheWholeSectionAndAKeyShuffles() throws Exception {
        PuzzleGame game = play();
        assertEquals(section(1, 1), pixel(1, 1));
        assertEquals(section(170, 170), pixel(170, 170));
        // Any key shuffles; sorting a copy of the tiles proves they are a permutation of 0 to 11.
        key(Canvas.UP);
        int[] tiles = game.tiles.clone();
        Arrays.sort(tiles);
        assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, tiles);
        assertTiles(game);
        assertEquals(colourOf("/cr1.png"), centre(0));
    }

    @Test
    public void theCursorMovesButNotPastTheEdges() throws Exception {
        play();
        key(Canvas.FIRE);
        key(Canvas.LEFT);
        key(Canvas.UP);
        assertEquals(colourOf("/cr1.png"), centre(0));
        for (int n = 0; n < 4; n++) {
            key(Canvas.RIGHT);
            key(Canvas.DOWN);
        }
        // The cursor is clamped at column 3 and row 2, so it ends on cell 2 * 4 + 3 = 11.
        assertEquals(colourOf("/cr1.png"), centre(11));
        assertNotEquals(colourOf("/cr1.png"), centre(0));
        command("BACK");
        assertTrue(current() instanceof GridSetupCanvas);
    }

    @Test
    public void fireSelectsDropsAndSwaps() throws Exception {
        PuzzleGame game = play();
        key(Canvas.FIRE);
        int first = game.tiles[0];
        int second = game.tiles[1];
        for (int n = 0; n < 7; n++) {
            key(Canvas.FIRE);
            // Pressed on the cursor's cell, FIRE selects it and shows the second cursor; the next
            // FIRE drops it again.
            assertEquals(colourOf("/cr2.png"), centre(0));
            key(Canvas.FIRE);
        }
        // dropped each time, and no move counted: the demo ends a game by its 7th swap
        assertEquals(1, game.state);
        assertEquals(colourOf("/cr1.png"), centre(0));
        // Select cell 0, move right, FIRE on cell 1: the two tiles trade places.
        key(Canvas.FIRE);
        key(Canvas.RIGHT);
        key(Canvas.FIRE);
        assertEquals(second, game.tiles[0]);
        assertEquals(first, game.tiles[1]);
        assertTiles(game);
    }

    @Test
    public void aSolvingSwapShowsTheEndScreenThenKeysStartAgain() throws Exception {
        PuzzleGame game = play();
        key(Canvas.FIRE);
        solve(game, "end of", "demo");
        // From the end screen, FIRE shows the whole unshuffled section again, and the next FIRE
        // shuffles.
        key(Canvas.FIRE);
        assertEquals(section(1, 1), pixel(1, 1));
        assertEquals(section(170, 170), pixel(170, 170));
        key(Canvas.FIRE);
        assertTiles(game);
        assertEquals(colourOf("/cr1.png"), centre(0));
    }

    @Test
    public void theDemoEndsAGameByItsSeventhSwap() throws Exception {
        PuzzleGame game = play();
        key(Canvas.FIRE);
        for (int n = 0; n < 12; n++) {
            // no swap of the first two cells solves this board
            game.tiles[n] = 11 - n;
        }
        int swaps = 0;
        while (game.state != -1 && swaps < 7) {
            key(Canvas.FIRE);
            // Alternating RIGHT and LEFT keeps every swap between cells 0 and 1, with the cursor
            // going back and forth.
            key(swaps % 2 == 0 ? Canvas.RIGHT : Canvas.LEFT);
            key(Canvas.FIRE);
            swaps++;
        }
        // The loop stops at the end screen or after 7 swaps; an end before the third swap fails
        // here.
        assertTrue("ends after " + swaps + " swaps", swaps >= 3);
        assertEndScreen(game, "end of", "demo");
    }

    @Test
    public void infoShowsTheInstructions() throws Exception {
        PuzzleGame game = play();
        command("INFO");
        Alert alert = (Alert) current();
        assertEquals("Messy 1.1 (demo)", alert.getTitle());
        assertTrue(alert.getString().startsWith("\nArrow keys: move the cursor\n"));
        assertTrue(alert.getString().endsWith("www.author.example\ninfo@author.example"));
        assertEquals(colourOf("/info.png"), rgb(alert.getImage())[0]);
        command("OK");
        // OK returns to the very same game object.
        assertSame(game, current());
    }

}  // end class PuzzleTest
