import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/**
 *
 * Messy Puzzle game base class for MIDP devices
 *
 * see main module for documentation
 *
 */


/*
// ------------------------------------------------------------------------
//
//  puzzle game with moving tiles
//
// ------------------------------------------------------------------------
*/

public final class PuzzleGame extends GameCanvas implements CommandListener {

    /**
     * A screen-sized picture cut into columns x rows cells; tiles[cell] holds the number of the
     * picture tile drawn in that cell, and the puzzle is solved when every cell holds its own
     * number.
     */
    private Display display;
    /**
     * Set by GridSetupCanvas before this screen is shown; BACK returns to it.
     */
    Displayable backScreen;

    // define the graphic interface variables
    
    Graphics graphics;
    Image picture;                     // tile puzzle
    private Image cursorImage;         // cursor marker
    private Image selectedImage;       // selected tile marker
    /**
     * Counts swaps; drawEndScreen sets it back to 0.
     */
    private int moveCount;            

    int state;                          // state of the puzzle game
    private final static int STATE_INIT = 0;  
    private final static int STATE_START =  1; 
    private final static int STATE_SELECT =  2; 
    private final static int STATE_END =  -1;
    // STATE_INIT     : complete picture shown, next key shuffles the tiles
    // STATE_START    : cursor moves, no tile selected
    // STATE_SELECT   : a tile is selected, cursor moves to the tile to swap with
    // STATE_END      : end screen shown
    
    int boardWidth;
    /**
     * Board size: the screen size at first, then in showPicture rounded down to whole cells. A
     * 240x320 screen with 7x5 cells gives 34x64 cells and a 238x320 board.
     */
    int boardHeight;
    private int lineHeight;

    int cellWidth;
    int cellHeight;
    private int cursorIndex;
    private int selectedIndex;
    int columns;
    int rows;


    /**
     * Tile n comes from picture column n % columns and row n / columns; cells are numbered the
     * same way.
     */
    int[] tiles;        // puzzle tiles

    // end screen strings    
    
    private String readyText;      // shown when the puzzle is solved
    private String scoreLabel;

    // info text and game title    
    
    private String instructions;    
    private String title;

    private String endText;

    /* define the command Buttons of the application */    
    
    private Command backCommand;  
    private Command infoCommand;

    // PuzzleGame(Display disp)
    // -----------------------------------------------
    // creates the puzzle game 
    //

    public PuzzleGame(Display disp) {

        // false keeps key events flowing to keyPressed.
        super(false);
        // All drawing goes through the one Graphics fetched below, into the off-screen buffer, and
        // shows only at flushGraphics.
        display = disp;

        // A non-empty title switches on the move limit in keyPressed and the "end of" text in
        // drawEndScreen. title is only ever set to the literals here, so those branches always
        // run.
        title = "demo";  
        instructions = "";
        // Height of one text line, used to stack the two end-screen lines.
        lineHeight = Font.getDefaultFont().getHeight();

        // initializes the graphics for the display buffer

        graphics = getGraphics();

        // define strings depending on the language of the device
        
        String locale = System.getProperty("microedition.locale");

        if (locale != null && locale.startsWith("de")) {
            backCommand = new Command("ZURÜCK", Command.BACK, 0);
            readyText = "Fertig";
            scoreLabel = "Züge: ";
            instructions = "\nPfeile: Cursor bewegen\nZentrum: Auswahl des Chips\n" 
                         + "Pfeile: Cursor bewegen\nZentrum: Chips tauschen";  
            endText = "Ende der"; 
      
            // Compares references; this holds because identical string literals are the same
            // interned object.
            if (title == "demo")  {
               title = "Demo";
            }    

        } else {
            backCommand = new Command("BACK", Command.BACK, 0);
            readyText = "Ready";
            scoreLabel = "Score: ";
        instructions = "\nArrow keys: move the cursor\nCenter: select a chip\n" 
                     + "Arrows: move to new location\nCenter: change chips";     
            endText = "end of";    
        }
        
        // Its SCREEN type is what commandAction uses to recognise this command.
        infoCommand = new Command("INFO", Command.SCREEN, 1);

        addCommand(backCommand);
        addCommand(infoCommand);

        setCommandListener(this);

        // Placeholders; showPicture replaces them with the chosen grid.
        columns = 3;
        rows = 3;

        // initializes the cursor and the selected tile picture

        try {
            cursorImage = Image.createImage("/cr1.png");
        } catch (IOException ex) {
            cursorImage = null;
        }

        try {
            selectedImage = Image.createImage("/cr2.png");
        } catch (IOException ex) {
            selectedImage = null;
        }

    }   // end PuzzleGame

    // void commandAction(Command c, Displayable s)
    // ----------------------------------------
    //  define actions for the command buttons 
    //

    public final void commandAction(Command c, Displayable s) {

        if (c.getCommandType() == Command.BACK) {
            display.setCurrent(backScreen);
        }

        if (c.getCommandType() == Command.SCREEN) {
            Alert alert = new Alert("Messy 1.1 (demo)");
            alert.setTimeout(Alert.FOREVER);
             
            try {
                // The info picture is optional; if it fails to load, the alert shows text only.
                alert.setImage(Image.createImage("/info.png"));
            }  catch(IOException e) { }  
    
            alert.setString(instructions 
                           + "\n\n"
                           + "(c) 2009-2010 Sample Author\nwww.author.example\ninfo@author.example"); 
            // After dismissal the puzzle screen returns.
            display.setCurrent(alert);
           
        }
        
    }  // end commandAction

    // void showPicture(Image source, int gridCols, int gridRows)
    // ----------------------------------------------------------
    // assigns and displays the picture for the puzzle
    // receives the image and the size of the tile grid as input
    // initiates the tiles

    public final void showPicture(Image source, int gridCols, int gridRows) {

        boardWidth = this.getWidth();
        boardHeight = this.getHeight();

        // fill the screen with black color

        graphics.setColor(0);
        // Clears the strip beyond the board that the rounding below leaves uncovered.
        graphics.fillRect(0, 0, boardWidth, boardHeight);

        columns = gridCols;
        rows = gridRows;

        // calculate the size of the tiles and of the board

        cellWidth = boardWidth / columns;
        // Integer division; the grid screen's range of 3 to 8 keeps every cell at least an eighth
        // of the screen.
        cellHeight = boardHeight / rows;
        boardWidth = cellWidth * columns;
        boardHeight = cellHeight * rows;

        // A fresh mutable image exactly the size of the board; the source is drawn at its
        // top-left, so any part past the board is dropped.
        picture = Image.createImage(boardWidth, boardHeight);

        // draw the game graphics

        Graphics g = picture.getGraphics();
        g.drawImage(source, 0, 0, Graphics.TOP | Graphics.LEFT);

        // One entry per cell, 9 to 64 for grids of 3 to 8.
        tiles = new int[columns * rows];

        resetBoard();
        
        // The full picture stays on screen until the first key shuffles it.
        state = STATE_INIT;
    }  // end showPicture()

   // void resetBoard()
    // ----------------------------------------
    // resets the board to the start layout
    //

    public final void resetBoard() {
        
        for (int n = 0; n < columns * rows; n++) {
            // The identity layout, which is also the solved state.
            tiles[n] = n;
        }

        // Drawing the whole board at once equals drawing every tile in its own cell.
        graphics.drawImage(picture, 0, 0, Graphics.TOP | Graphics.LEFT);

        flushGraphics();
        
    } // end resetBoard
    

    // void drawAllTiles()
    // ----------------------------------------
    // draws all tiles of the puzzle
    //

    private void drawAllTiles() {
        for (int n = 0; n < columns * rows; n++) {
            drawTile(tiles[n], n);
        }
    }  // end drawAllTiles()
    

    // void drawTile(int tileIndex, int cellIndex)
    // ----------------------------------------
    // draws the actual tile image
    // using the tile number and the cell number
    //

    private void drawTile(int tileIndex, int cellIndex) {

        // With 4 columns and 60x80 cells, tile 6 is copied from (120, 80) and cell 9 is drawn at
        // (60, 160).
        int srcx = tileIndex % columns;
        int srcy = tileIndex / columns;
        int px = srcx * cellWidth;
        int py = srcy * cellHeight;
        int dstx = cellIndex % columns;
        int dsty = cellIndex / columns;
        int x = dstx * cellWidth;
        int y = dsty * cellHeight;

        graphics.drawRegion(picture, px, py, cellWidth, cellHeight, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }  // end drawTile
    

    // void keyPressed (int keyCode)
    // ----------------------------------------
    // check which key was pressed
    //

    public final void keyPressed(int keyCode) {
            
        // if the end screen is shown, show the complete picture again

        if (state == STATE_END) {
            
            // Any key after the end screen shows the full picture again; the next key shuffles.
            resetBoard();

            state = STATE_INIT;
            return;
        }
            
        // In this state any key, not only FIRE, shuffles.
        if (state == STATE_INIT) {
            
            int t, p, n;
            
            
            // place all the pieces randomly
            
            t = columns * rows;
            for (n = 0; n < t; n++) {
                // -1 marks an empty cell. Each tile n then goes to a random empty cell, retrying
                // until it hits one, so the last tiles need the most draws. The solved layout can
                // come out.
                tiles[n] = -1;
            }
            
            n = 0;
            Random r = new Random();
            while (n < t) {
                p = Math.abs(r.nextInt()) % t;
                while (tiles[p] != -1) {
                    p = Math.abs(r.nextInt()) % t;
                }
                tiles[p] = n;
                n++;
            }
            
            // mark that the game has started
            
            cursorIndex = 0;
            // Both start at cell 0, the top-left.
            selectedIndex = 0;
            state = STATE_START;
            moveCount = 0;
            drawAllTiles();
            
            // draw the cursor

            drawCursor(cursorImage, cursorIndex);
            flushGraphics();
            
            return;
        }
        
        // get and process the user gesture
        
        int action = getGameAction(keyCode);
        
        switch (action) {
                
            case UP: {
                    int col = cursorIndex % columns;
                    int row = cursorIndex / columns;
                    // At an edge the key is ignored and nothing is flushed. Otherwise the old cell
                    // is redrawn to erase the cursor, and if it is the selected cell its selection
                    // marker is put back. On arrival at the selected cell the tile is redrawn, so
                    // the cursor replaces that marker. The other three directions follow the same
                    // order.
                    if (row != 0) {
                        
                        // restore the tile under the cursor
                        
                        drawTile(tiles[cursorIndex], cursorIndex);
                        // & evaluates both sides; with booleans the result equals that of &&.
                        if ((state == STATE_SELECT) & (cursorIndex == selectedIndex)) {
                            drawCursor(selectedImage, selectedIndex);                            
                        }

                        row--;
                        
                        // move the cursor to the new cell
                        
                        cursorIndex = row * columns + col;
                        if ((state == STATE_SELECT) & (cursorIndex == selectedIndex)) {
                        drawTile(tiles[cursorIndex], cursorIndex);
                        }                        
                        drawCursor(cursorImage, cursorIndex);
                        
                        flushGraphics();
                    }
                }
                break;
            case DOWN: {
                    int col = cursorIndex % columns;
                    int row = cursorIndex / columns;
                    if (row != rows - 1) {
                        
                        // restore the tile under the cursor                        
                        
                        drawTile(tiles[cursorIndex], cursorIndex);
                        if ((state == STATE_SELECT) & (cursorIndex == selectedIndex)) {
                            drawCursor(selectedImage, selectedIndex);                            
                        }
                        
                        row++;
                        
                        // move the cursor to the new cell                        
                        
                        cursorIndex = row * columns + col;
                        if ((state == STATE_SELECT) & (cursorIndex == selectedIndex)) {
                            drawTile(tiles[cursorIndex], cursorIndex);
                        }                        
                        drawCursor(cursorImage, cursorIndex);
                        
                        flushGraphics();
                    }
                }
                break;
            case LEFT: {
                    int col = cursorIndex % columns;
                    int row = cursorIndex / columns;
                    if (col != 0) {
                        
                        // restore the tile under the cursor                         
                        
                        drawTile(tiles[cursorIndex], cursorIndex);
                        if ((state == STATE_SELECT) & (cursorIndex == selectedIndex)) {
                            drawCursor(selectedImage, selectedIndex);                            
                        }
                        col--;
                        
                        // move the cursor to the new cell                         
                        
                        cursorIndex = row * columns + col;
                        if ((state == STATE_SELECT) & (cursorIndex == selectedIndex)) {
                            drawTile(tiles[cursorIndex], cursorIndex);
                        }                         
                        drawCursor(cursorImage, cursorIndex);
                        
                        flushGraphics();
                    }
                }
                break;
            case RIGHT: {
                    int col = cursorIndex % columns;
                    int row = cursorIndex / columns;
                    if (col != columns - 1) {

                        
                        // restore the tile under the cursor                         
                        drawTile(tiles[cursorIndex], cursorIndex);
                        if ((state == STATE_SELECT) & (cursorIndex == selectedIndex)) {
                            drawCursor(selectedImage, selectedIndex);                            
                        }                        
                        col++;
                        
                        
                        // move the cursor to the new cell                         
                        cursorIndex = row * columns + col;
                        if ((state == STATE_SELECT) & (cursorIndex == selectedIndex)) {
                            drawTile(tiles[cursorIndex], cursorIndex);
                        }                        
                        drawCursor(cursorImage, cursorIndex);
                        
                        flushGraphics();
                    }
                }
                break;
           
            case FIRE: {              
                // The first FIRE marks the cursor cell as selected; the selection marker replaces
                // the cursor marker there.
                if (state == STATE_START) {

                    // select the current tile
                    selectedIndex = cursorIndex;
                    drawTile(tiles[cursorIndex], cursorIndex);

                    drawCursor(selectedImage, selectedIndex);
                    state = STATE_SELECT;

                    flushGraphics();
                    
                } else if (state == STATE_SELECT) {

                    // the same tile again deselects it, another tile is swapped with it
                    
                    if (cursorIndex == selectedIndex) {
                        drawTile(tiles[cursorIndex], cursorIndex);
                        state = STATE_START;
                        drawCursor(cursorImage, cursorIndex);
                        flushGraphics();
                        return;
                    }

                    // Exchanging the tiles of two cells counts as one move.
                    int tile = tiles[cursorIndex];
                    tiles[cursorIndex] = tiles[selectedIndex];
                    tiles[selectedIndex] = tile;
                    ++moveCount;

                    // Redrawing both cells also removes the cursor and selection markers.
                    drawTile(tiles[cursorIndex], cursorIndex);
                    
                    drawTile(tiles[selectedIndex], selectedIndex);

                    // if the puzzle is solved show the end screen
                    
                    if (isSolved(tiles)) {
                        // Checked before the move limit, so a solving swap ends the game even
                        // where the limit would too. The text shown depends on title, not on which
                        // check ended the game.
                        drawEndScreen(graphics, moveCount);
                        flushGraphics();
                        state = STATE_END;
                        return;
                    }
                    
                    // if game ends with a limited number of moves show the end screen

                    if (title != "") {  
                        Random r = new Random();
                        // A new limit from 3 to 7 is drawn on every swap and compared with the
                        // running count, so a game ends by the 7th swap at the latest. After 4
                        // swaps it ends if the draw is 3 or 4, two chances in five.
                        int n = Math.abs(r.nextInt()) % 5 + 3;
                        if (moveCount >= n) {
                            // drawEndScreen flushes, so this path needs no flush of its own.
                            drawEndScreen(graphics, moveCount);
                            state = STATE_END;
                            return;
                        }
                    }
                    
                    // draw the cursor again

                    drawCursor(cursorImage, cursorIndex);
                    // Back to START with no tile selected.
                    state = STATE_START;

                    flushGraphics();
                }
            }

            break;
        }  // end switch

    }   // end keyPressed()



    // void drawCursor(Image cursorImage, int cellLocation)
    // ----------------------------------------------------
    // draws the cursor in the specified cell
    //

    private void  drawCursor(Image cursorImage, int cellLocation) {

        int x = cellLocation % columns;
        int y = cellLocation / columns;
        // Centers the marker in the cell: with 4 columns and 60x80 cells, cell 5 is marked at (90,
        // 120).
        x = (cellWidth / 2) + (x * cellWidth);
        y = (cellHeight/ 2) + (y * cellHeight);
        graphics.drawImage(cursorImage, x, y, Graphics.HCENTER | Graphics.VCENTER);

    }  // end drawCursor


    // boolean isSolved(int[] tiles)
    // ---------------------------------
    // checks if the puzzle is solved
    //

    private static boolean isSolved(int[] tiles) {
        for (int n = 0; n < tiles.length; n++) {
            // Every cell must hold its own tile number.
            if (tiles[n] != n) {
                return false;
            }
        }
        return true;
    }

    // void drawEndScreen(Graphics g, int moveCount)
    // ---------------------------------
    // draw the end screen with the score and a slide out effect
    //

    private void drawEndScreen(Graphics g, int moveCount) {

        // A blue box over the board's top-left quarter. Its contents are then doubled to fill the
        // board, so 120x160 becomes 240x320 on a 240x320 board.
        g.setColor(0xFF);
        g.fillRect(0, 0, boardWidth / 2, boardHeight / 2);    
        g.setColor(0xFFFFFF);

        // The text is centered at a quarter of the board width, so after doubling it sits at the
        // center.
        if (title != "") {

            // end of a game with a limited number of moves

            g.drawString(endText, boardWidth / 4, boardHeight / 4 - lineHeight, Graphics.HCENTER | Graphics.TOP);
            g.drawString(title, boardWidth / 4, boardHeight / 4, Graphics.HCENTER | Graphics.TOP);
        }  else {
            g.drawString(readyText, boardWidth / 4, boardHeight / 4 - lineHeight, Graphics.HCENTER | Graphics.TOP);
            g.drawString(scoreLabel + Integer.toString(moveCount), boardWidth / 4, boardHeight / 4, Graphics.HCENTER | Graphics.TOP);
        }

        // draw slide out effect

        drawSlideOut(boardWidth / 2, boardHeight / 2);

        // Clears the field, not the parameter it shadows, so the next game counts from 0.
        this.moveCount = 0;
        flushGraphics();

    }  // end drawEndScreen


    // void drawSlideOut(int slideWidth, int slideHeight)
    // --------------------------------------------------
    // slide out effect of the ending screen
    //

    private void drawSlideOut(int slideWidth, int slideHeight) {
        int x;
        // Columns are doubled from right to left. Column x goes to 2x and 2x+1, which lie at or
        // right of x, so every column not yet read is still intact. Rows are then doubled
        // bottom-up the same way, across the full doubled width.
        for (x = slideWidth - 1; x >= 0; --x) {
            graphics.copyArea(x, 0, 1, slideHeight, (2 * x) + 1, 0, Graphics.TOP | Graphics.LEFT);
            graphics.copyArea(x, 0, 1, slideHeight, 2 * x, 0, Graphics.TOP | Graphics.LEFT);
        }
        int y;
        for (y = slideHeight - 1; y >= 0; y--) {
            graphics.copyArea(0, y, 2 * slideWidth, 1, 0, (y * 2) + 1, Graphics.TOP | Graphics.LEFT);
            graphics.copyArea(0, y, 2 * slideWidth, 1, 0, y * 2, Graphics.TOP | Graphics.LEFT);
        }
    }  // end drawSlideOut

}  // end class PuzzleGame
