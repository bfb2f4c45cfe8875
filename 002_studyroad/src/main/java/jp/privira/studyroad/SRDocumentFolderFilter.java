/*
 * Accepts a directory only when it holds exactly one entry matching each of the image-folder,
 * sound-folder and document-file filters. A non-directory, or a directory whose listFiles returns
 * null, is rejected.
 */
package jp.privira.studyroad;

import java.io.File;
import java.io.FileFilter;

public class SRDocumentFolderFilter implements FileFilter {
    public boolean accept(File file) {
        if (!file.isDirectory())                                                        return false;
        if (file.listFiles() == null)                                                   return false;

        if (file.listFiles(new SRImagesFolderFilter()).length != 1)                     return false;
        if (file.listFiles(new SRSoundsFolderFilter()).length != 1)                     return false;
        if (file.listFiles(new SRDocumentFileFilter()).length != 1)                     return false;
        return true;
    }
}
