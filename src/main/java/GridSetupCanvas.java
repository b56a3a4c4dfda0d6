import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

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
//                  Image grid setup
//
// ------------------------------------------------------------------------
*/

public final class GridSetupCanvas extends GameCanvas  implements CommandListener {

    private Display display; 
    /**
     * Set by SectionSelector before this screen is shown; BACK returns to it.
     */
    Displayable backScreen;       



    // define the graphic interface variables
    
    private Image picture;             // picture source
    private Image gridImage;  

    private Graphics graphics;         // canvas

    private int width;                  //  the screen dimension
    private int height;
    private int centerX;               // coordinates for image center position
    private int centerY;

    private int cols;                   // number of columns
    private int rows;                   // number of rows
 
    /* define the command Buttons of the application */     
    
    private Command backCommand;        // back to previous screen
    private Command playCommand;        //  create the puzzle

    /* puzzle instance */

    private PuzzleGame puzzle;

    // GridSetupCanvas(Display disp)
    // -----------------------------------------------
    // creates the grid setup screen

    public GridSetupCanvas(Display disp) {

        // false keeps key events flowing to keyPressed, which changes the grid.
        super(false);

        display = disp;
        // One puzzle screen is created here and reused for every game started from this grid
        // screen.
        puzzle = new PuzzleGame(display);
        
        String locale = System.getProperty("microedition.locale");

        /* define the commands */      
        
        if (locale != null && locale.startsWith("de")) {
            backCommand = new Command("ZURÜCK", Command.BACK, 0);
            playCommand = new Command("START", Command.ITEM, 1);
        } else {
            backCommand = new Command("BACK", Command.BACK, 0);
            playCommand = new Command("PLAY", Command.ITEM, 1);
        }
        
        
        addCommand(backCommand);
        addCommand(playCommand);
        setCommandListener(this);
       
        // Starts at the lower bound that keyPressed enforces.
        cols = 3;       // set the initial grid 
        rows = 3;        
        try {
            gridImage = Image.createImage("/setgrid.png");
        }  catch (IOException e) {
            gridImage = null;
        }
        
    }   // end GridSetupCanvas



    // void showPicture(Image image)
    // ----------------------------------------
    //

    public final void showPicture(Image image) {

        // keep and display the image

        picture = image;
        width = getWidth();
        height = getHeight();
        centerX = width / 2;
        centerY = height / 2;
        
        // graphics is kept for keyPressed, so this method must run before any key is handled on
        // this screen.
        graphics = this.getGraphics();        
        graphics.drawImage(picture, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
        
        drawGrid(cols, rows); 
        // The overlay image is drawn only here; keyPressed redraws picture and grid without it.
        graphics.drawImage(gridImage, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
        
        flushGraphics();     // display the image 

    } // end showPicture


    // void commandAction(Command c, Displayable s)
    // ----------------------------------------
    //  define actions for the command buttons 
    //

    public final void commandAction(Command c, Displayable s) {

        if (c.getCommandType() == Command.BACK) {
            display.setCurrent(backScreen);
        }

        // Commands are told apart by type, so any other ITEM command added here would also start
        // the puzzle.
        if (c.getCommandType() == Command.ITEM) { 

            // create the new puzzle game instance
            // using the current picture and grid setting
            
            puzzle.showPicture(picture, cols, rows);
            // BACK on the puzzle screen returns here.
            puzzle.backScreen = this;
            display.setCurrent(puzzle);
        }
        
    } // end void commandAction  


    // void keyPressed (int keyCode)
    // ----------------------------------------
    // check which key was pressed
    //

    public final void  keyPressed (int keyCode) {

        int iAction = getGameAction (keyCode);

        // LEFT and UP add a column or row, RIGHT and DOWN remove one.
        switch (iAction) {
            case LEFT:
                cols++;
                break;
            case RIGHT:
                cols--;
                break;
            case DOWN:
                rows--;
                break;
            case UP:
                rows++;
                break;
        }
        // The limits are applied after every key, so both counts stay within 3 to 8.
        if (cols < 3) {
            cols =3;
        }
        if (cols > 8) {
            cols = 8;
        }
        if (rows < 3) {
            rows =3;
        }
        if (rows > 8) {
            rows = 8;
        }

        // display the the new grid setting over the picture
        
        graphics.drawImage(picture, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);  
        // The picture drawn just above erases the old lines before the new grid goes on top.
        drawGrid(cols, rows);
        flushGraphics();
        
    } // end void keyPressed
    
    // void drawGrid(int gridCols, int gridRows)
    // ---------------------------------------------
    // draws the grid lines over the picture

    private void drawGrid(int gridCols, int gridRows) {  

        int i = 0;
        int colWidth;
        int rowHeight;

        // The dotted style stays set on this Graphics for all later drawing on the canvas.
        graphics.setStrokeStyle(Graphics.DOTTED); 

        // Integer division, so the remainder can add a line near the edge: width 240 and 7 columns
        // give 34 px and lines at 0, 34, ..., 204 and 238.
        colWidth  = width / gridCols;     // column width
        rowHeight = height / gridRows;    // row height

        // draw vertical lines
        
        for (i= 0; i < width; i = i + colWidth) {
            graphics.drawLine(i, 0, i, height -1);
        }

        // draw horizontal lines
        
        for (i= 0; i < height; i = i + rowHeight) {
            graphics.drawLine(0,i, width -1,i);
        }

    } // end drawGrid


}  // end class GridSetupCanvas
