import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 *
 * Messy Puzzle game base class for MIDP devices
 *
 * classes that make up the application
 *
 * Messy - main class, starts the file browser
 * ----| file picker for images  (png, jpg)   FileBrowser
 *          ----| displays selected picture  SectionSelector
 *                 ---- defines the grid      GridSetupCanvas
 *                          ---- puzzle game with moving tiles   PuzzleGame
 *
 */


/* main class of the application */

public class Messy extends MIDlet {

    /* the required MIDlet class definitions */

    private FileBrowser browser;

    // void startApp()
    // --------------------
    // activated when application is launched
    //

    public void startApp() {
        // A new browser is built on every start call, so resuming after a pause lists the file
        // roots again rather than the last folder.
        browser = new FileBrowser(this);
        Display.getDisplay(this).setCurrent(browser);
    }

    // void destroyApp(boolean unconditional)
    // --------------------------------------
    // activated when application is terminated
    //

    public void destroyApp(boolean unconditional) {
        // Tells the platform the MIDlet has ended; no state is kept between runs.
        notifyDestroyed();
    }

    // void pauseApp()
    // ---------------
    // activated when the application is paused
    //

    public void pauseApp() {
    }


}  // end class Messy
