import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 *
 * Messy Puzzle game base class for MIDP devices
 * explores files and directories of the device
 *
 * see main module for documentation
 *
 */


/*
// ------------------------------------------------------------------------
//
//                  file browser
//
// ------------------------------------------------------------------------
*/

public final class FileBrowser extends List implements CommandListener {


    private String currentPath;
    
    /* define the icons */    
    
    private Image folderIcon;
    private Image fileIcon;
    private Image imageIcon;

    /* define the command Buttons of the application */     
    
    private Command exitCommand;
    private Command selectCommand;
    private Display display;
    private MIDlet midlet;

    /* picture viewer */

    private SectionSelector viewer;


    // FileBrowser(MIDlet m)
    // -------------------
    // creates the browser program

    public FileBrowser(MIDlet m) {

        // IMPLICIT: choosing an entry fires the select command set below.
        super ("", List.IMPLICIT);
        display = Display.getDisplay(m);
        midlet = m;

        currentPath = "/";
        
        /* load the icons */        

        try {
            folderIcon = Image.createImage ("/ordner.png");
        }  catch(IOException e) {
            folderIcon = null;
            // A missing icon leaves null and its entries are listed as text only; each failed icon
            // raises its own alert.
            showError(1);
        }

        try {
            fileIcon = Image.createImage("/datei.png");
        }  catch(IOException e) {
            fileIcon = null;
            showError(1);
        }    

        try {
            imageIcon = Image.createImage("/bild.png");
        }  catch(IOException e) {
            imageIcon = null;
            showError(1);
        }

        // create picture viewer
        
        viewer = new SectionSelector(display);

        // define commands
        
        String locale = System.getProperty("microedition.locale");
        
        if (locale != null && locale.startsWith("de")) {
            exitCommand = new Command("ENDE", Command.EXIT, 0);
            selectCommand = new Command("AUSWAHL", Command.ITEM, 1);
        } else {
            exitCommand = new Command("EXIT", Command.EXIT, 0);
            selectCommand = new Command("SELECT", Command.ITEM, 1);
        }
        
        addCommand(exitCommand);
        setSelectCommand(selectCommand);
        setCommandListener(this);

        
        // retrieve the list of files from the device's file system

        try {
            // A SecurityException here means file access was denied and is reported as error 2;
            // any other failure gives error 3.
            refresh();
        } catch (SecurityException ex) {
            showError(2);
        } catch (Exception ex) {
            showError(3);
        }

    } // end FileBrowser


    // void commandAction(Command c, Displayable s)
    // --------------------------------------------
    // define actions for the command buttons
    //

    public void commandAction(Command c, Displayable s) {

        // Compared by identity with the command registered as the list's select command.
        if (c == selectCommand) {
            List l = (List)s;
            String fileName = l.getString(l.getSelectedIndex());
            
            // start a thread to open a directory or file
            
            Thread thr = new Thread(new FileOpenTask(this, fileName));
            thr.start();
            
        } else if (c == exitCommand) {
            midlet.notifyDestroyed();
        } 
    }   // end void commandAction


    // void enterDirectory(String title)
    // -----------------------------------------------
    //  make the selected entry the current directory
    //

    final synchronized void enterDirectory(String title) {

        /* modify the current folder path */        
        
        if (currentPath.equals("/")) {
            // At the root list "[..]" does nothing, and a root name, which ends in '/', becomes
            // the whole path.
            if (title.equals("[..]")) {
                return;
            } else {
                currentPath = title;
            }
        } else if (title.equals("[..]")) {
            int ix;
            // The search starts before the trailing '/', so only the last folder is cut:
            // "root1/pics/" gives ix 5 and "root1/", while "root1/" finds no '/' and goes back to
            // "/".
            if ((ix = currentPath.lastIndexOf('/', currentPath.length() - 2)) != -1) {
                currentPath = currentPath.substring(0, ix + 1);
            } else {
                currentPath = "/";
            }
        } else {
            // Folder names end in '/', so plain concatenation keeps the path ending in '/'.
            currentPath = currentPath + title;
        }
        refresh();
    } // end enterDirectory
    
    
    
    // void refresh()
    // -------------------------------
    // refresh the diplay with the contents of the current folder/directory
    //

    private void refresh() {

        Enumeration currentDir = null;
        FileConnection currentCon = null;      
        // The title is set before any I/O, so it shows the new path even if listing fails.
        setTitle(currentPath);

        try {
            if ("/".equals(currentPath)) {
                // display all available file roots
                deleteAll();
                currentDir = FileSystemRegistry.listRoots(); 
            } else {
                // display all entries of the current folder
                currentCon = (FileConnection)Connector.open("file:///" + currentPath);
                // The connection is opened before the old entries are cleared; if the open throws,
                // the previous entries stay listed.
                deleteAll();
                currentDir = currentCon.list();
                // The parent entry comes first in every folder, but never in the root list.
                append("[..]", null);
            }

            while (currentDir.hasMoreElements()) {

                // get the name of the file or directory
                String fileName = (String) currentDir.nextElement();
                
                // if the name ends with / append an icon for a directory
                if (fileName.charAt(fileName.length() -1) == '/') {
                    append(fileName, folderIcon);
                    
                // if the name ends with png or jpg append an icon for a picture
                } else if (fileName.endsWith(".png") | fileName.endsWith(".jpg")) {
                    // Only lowercase ".png" and ".jpg" get the picture icon; the match is
                    // case-sensitive.
                    append(fileName, imageIcon);
                } else {
                    // if the name has any other file extension append an icon for generic file
                    append(fileName, fileIcon);  
                }
            }

            // The root list opens no connection, so there is nothing to close in that case.
            if (currentCon != null) {
                currentCon.close();
            }
            // Only a listing that worked shows the list; after a failure the error alert stays.
            display.setCurrent(this);
        } catch (IOException ex) {
            showError(4);
            // the folder that could not be listed is closed all the same
            try {
                if (currentCon != null) {
                    currentCon.close();
                }
            } catch (IOException e) {
            }
        }

    }  // end refresh


    // void showError(int errorcode)
    // -------------------------------
    // display an error
    //

    private void showError(int errorCode) {
        // Codes: 1 icon load, 2 access denied at start, 3 other start failure, 4 listing a folder,
        // 5 reading a picture, 6 out of memory.
        String errorStr;    // errors that need an information how to handle them 
                            // displayed with an alert window 
                            
        switch (errorCode) {
            case 1:
                errorStr = "Error 1 Icon not found";
                break;
            case 2:
                errorStr = "Error 2 File access denied";
                break;
            case 3:
                errorStr = "Error 3 file access";
                break;
            case 4:
                errorStr = "Error 4 file access";
                break;
            case 5:
                errorStr = "Error 5 file access";
                break;
            case 6:
                errorStr = "Error 6 memory";
                break;
            default:
                errorStr ="Error";
        } 
        
        Alert alert = new Alert("Error", errorStr, null, AlertType.ERROR);
        // The alert stays until dismissed, then the screen that was current before it returns.
        alert.setTimeout(Alert.FOREVER);
        display.setCurrent(alert);  

    }  // end showError


    // void openImage(String filename)
    // --------------------------------------
    // open the selected picture 
    //

    final synchronized void openImage(String filename) {

        Image image;
        FileConnection fc = null;
        InputStream is = null;
        
        // Every non-folder entry ends up here; data that cannot be decoded as an image fails with
        // IOException and is reported as error 5.
        setTitle(filename);
        
        try {
            fc = (FileConnection)Connector.open("file:///" + currentPath + filename);
            // For a missing file only the title changes; no screen switch follows.
            if (fc.exists()) {
                
                is = fc.openInputStream();
                image = Image.createImage(is);
                 
                // after reading close the file 
                
                is.close();
                fc.close();
                
                // display the picture with the SectionSelector object
                
                viewer.setPicture(image);
                // BACK on the viewer returns to this list.
                viewer.backScreen = this;
                display.setCurrent(viewer);
            }            
        }  catch (IOException e) {
            showError(5);
        } catch(OutOfMemoryError e) {
            // Decoding a large picture can run out of memory; that is reported as error 6.
            showError(6);
        } finally {
            // a missing file or a failed read closes the file all the same; a second close does
            // nothing
            try {
                if (is != null) {
                    is.close();
                }
                if (fc != null) {
                    fc.close();
                }
            } catch (IOException e) {
            }
        }

    }  // end openImage


}  // end class FileBrowser
