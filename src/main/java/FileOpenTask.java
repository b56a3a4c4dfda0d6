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
//                  starts a thread to open a file or directory
//
// ------------------------------------------------------------------------
*/

final class FileOpenTask implements Runnable {

    /**
     * One task per selection; it only decides between folder and file and hands the entry back to
     * the browser.
     */
    private final FileBrowser browser;
    private final String entry; 

    // FileOpenTask(FileBrowser, String)
    // ----------------------------------------------
    // task to open the selected file or folder
    // 

    FileOpenTask(FileBrowser filebr, String file) {

        browser = filebr;
        entry = file;

    }  // end FileOpenTask

    // void run()
    // ----------------------------------------------
    // opens the selected file or folder 
    //

    public final void run() {

        // Entries ending in '/' and the parent entry "[..]" are folders; everything else goes to
        // openImage, whatever its extension.
        if (entry.endsWith("/") || entry.equals("[..]")) {

            /* open a sub folder */            
            
            browser.enterDirectory(entry);
        } else {

            /* open the selected file */            
            
            browser.openImage(entry);
        }

    }  // end run

}  // end class FileOpenTask
