import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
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
//         Displays the selected picture and initiates the grid setup screen
//
// ------------------------------------------------------------------------
*/

public final class SectionSelector extends GameCanvas   implements CommandListener {
    
    /**
     * Shows the loaded picture at full size; arrows scroll it and SELECT cuts out a screen-sized
     * section for the grid screen.
     */
    private Display display;
    /**
     * Set by FileBrowser before this screen is shown; BACK returns to it.
     */
    Displayable backScreen;
    
    // define the graphic interface variables
    
    private Image picture;             // picture source
    private Image selectorImage;       // shows the selection
    
    private Graphics graphics;         // canvas
    
    private int width;                  //  the screen dimensions 
    private int height;
    /**
     * The screen point where the picture's center is drawn, not its top-left corner.
     */
    private int offsetX;               // picture offset
    private int offsetY;
    
    /* Command Buttons of the application */    
    
    private Command backCommand;        // back to previous screen
    private Command selectCommand;      // select the picture section
    
    /* grid setup instance */
    
    private GridSetupCanvas gridCanvas;   

    // SectionSelector(Display disp)
    // -----------------------------------------------
    // creates a class to display any picture loaded by the FileBrowser class
    //
    
    public SectionSelector(Display disp) {
        
        // false keeps key events flowing to keyPressed for scrolling.
        super(false);
        
        display = disp;
        // One grid screen is created here and reused for every picture.
        gridCanvas = new GridSetupCanvas(display);

        /* define commands */     
        
        String locale = System.getProperty("microedition.locale");
        
        if (locale != null && locale.startsWith("de")) {
            backCommand = new Command("ZURÜCK", Command.BACK, 0);
            selectCommand = new Command("AUSWAHL", Command.ITEM, 1);
        } else {
            backCommand = new Command("BACK", Command.BACK, 0);
            selectCommand = new Command("SELECT", Command.ITEM, 1);
        }
        
        addCommand(backCommand);
        addCommand(selectCommand);
        setCommandListener(this);
        
        try {
            selectorImage = Image.createImage("/selsec.png");
        }  catch (IOException e) {
            selectorImage = null;
        }
         
    }   // end SectionSelector ()
    
    
    
    // void setPicture(Image image)
    // ----------------------------------------
    //
    
    public final void setPicture(Image image) {
        
        // keep and display the image
        
        picture = image;
        width = getWidth();
        height = getHeight();
        offsetX = width / 2;        // initial picture position
        offsetY = height / 2;
        
        graphics = this.getGraphics();
        // The black background shows around pictures smaller than the screen; keyPressed reuses
        // this color for its fillRect.
        graphics.setColor(0);
        graphics.fillRect(0, 0, width, height);                
        graphics.drawImage(picture, offsetX, offsetY, Graphics.HCENTER | Graphics.VCENTER);  
        // The selector overlay appears only on this first draw.
        graphics.drawImage(selectorImage, offsetX, offsetY, Graphics.HCENTER | Graphics.VCENTER);
    
        flushGraphics();            // display the initial screen

    } // end setPicture()
    
    
    // void keyPressed (int keyCode)
    // ----------------------------------------
    // check which key was pressed
    //
    
    public final void  keyPressed (int keyCode) {
        
        // scroll


        int iAction = getGameAction (keyCode);
        
        switch (iAction) {
            case LEFT:
                // Each step is one eighth of the screen, 30 px on a 240 px wide screen; LEFT moves
                // the picture right to show more of its left side.
                offsetX += width / 8;
                break;
            case RIGHT:
                offsetX -= width / 8;
                break;
            case DOWN:
                offsetY -= height / 8;
                break;
            case UP:
                offsetY += height / 8;
                break;
           case FIRE:
                offsetX  = width / 2;
                offsetY = height / 2;
                break;
        }
        
        // don't scroll outside the visible area
            
        if (offsetX < width - (picture.getWidth() / 2)) {
            // The clamps keep offsetX between width - pw/2 and pw/2, so the picture covers the
            // screen: pw 480 on a 240 px screen allows 0 to 240; at 240 the left edge is at x 0,
            // and at 0 the right edge is at x 240.
            offsetX = width - (picture.getWidth() / 2);
        }
        if (offsetY < height - (picture.getHeight() / 2)) {
            offsetY = height - (picture.getHeight() / 2);
        }
        if (offsetX > picture.getWidth() / 2) {
            offsetX = picture.getWidth() / 2;
        }
        if (offsetY > (picture.getHeight() / 2)) {
            offsetY = picture.getHeight() / 2;
        }
        // When the picture is not wider than the screen the clamps above cross, so it is simply
        // centered; the same holds for height.
        if (picture.getWidth() <= width) {
            offsetX = width / 2;
        }
        if (picture.getHeight() <= height) {
            offsetY = height / 2;
        }
        
        // update the display
        
        graphics.fillRect(0, 0, width, height);     
        graphics.drawImage(picture, offsetX, offsetY, Graphics.HCENTER | Graphics.VCENTER); 
        flushGraphics();
    
        
    } // end void keyPressed
    

    // void commandAction(Command c, Displayable s)
    // ----------------------------------------
    //  define actions for the command buttons 
    //
    
    public final void commandAction(Command c, Displayable s) {
        
        if (c.getCommandType() == Command.BACK) {
            display.setCurrent(backScreen);
        }
        
        if (c.getCommandType() == Command.ITEM) {
            // Both sides must be at least the screen's size: a screen-sized picture goes on, a
            // smaller one is refused. The crop below starts at pw/2 - offsetX, the picture column
            // under the screen's left edge: pw 480 and offsetX 240 give 0. The clamps in
            // keyPressed keep that region inside the picture, which createImage requires.
            if ((picture.getWidth() < width) | (picture.getHeight() < height)) {
                String sizeString = Integer.toString(width) + " * " + Integer.toString(height);
                Alert alert = new Alert("Picture too small", "Picture size:\nmin " + sizeString +   " pixels", null, AlertType.ERROR);
                alert.setTimeout(Alert.FOREVER);
                display.setCurrent(alert);
            } else {     
               
                // create an image of the visible section of the picture
                
                Image newpicture = Image.createImage(picture,
                            picture.getWidth() / 2 - offsetX,
                            picture.getHeight() / 2 - offsetY,
                            width, height, Sprite.TRANS_NONE);
                
                // activte the grid setup screen 
                
                 gridCanvas.showPicture(newpicture);
                 // BACK on the grid screen returns here.
                 gridCanvas.backScreen = this;
                 display.setCurrent(gridCanvas);
            }

        }
    }  // end void commandAction   

}  // end class SectionSelector
