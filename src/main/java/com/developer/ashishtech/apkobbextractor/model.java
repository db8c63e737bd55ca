/*
 * Holds one list entry's data: each constructor fills a different subset of fields (app details
 * with its source file, a target path, an OBB folder and file pair, or a save-location Uri),
 * leaving the others null.
 */
package com.developer.ashishtech.apkobbextractor;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

public class model {
   public Drawable icon;
   public String appname;
   public String appsize;
   public String packagename;
   public DocumentFile obbfolder;
   public DocumentFile obbfile;
   public Uri savepathuri;

     public model(String appname, String appsize, String packagename, Drawable icon, File sourceDir) {
         this.appname = appname;
         this.appsize = appsize;
         this.packagename = packagename;
         this.icon = icon;
         this.sourceDir = sourceDir;
     }

     public model(String targetPath){
      this.targetPath=targetPath;
    }

    public model(DocumentFile obbfolder, DocumentFile obbfile){
       this.obbfolder=obbfolder;
       this.obbfile=obbfile;
     }
     public model(){

     }
    public model(Uri Paths ){
      this.savepathuri = Paths ;
     }
     File sourceDir;
     String targetPath;

     /**
      * Starts false for every instance, whatever constructor built it.
      */
     Boolean isSelected=false;

}
