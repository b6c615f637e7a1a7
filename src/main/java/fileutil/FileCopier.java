/*
 * Copies a file into the app's private files directory under a "copy_" name and returns the new
 * file.
 */
package fileutil;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Copies a file into the app's own storage. */
public class FileCopier {
    private final Context context;

    public FileCopier(Context context) {
        this.context = context;
    }

    public File copy(File src) throws IOException {
        File dest = new File(context.getFilesDir(), "copy_" + src.getName());
        // Sources with the same name overwrite each other's copy; read failures propagate as
        // IOException.
        Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return dest;
    }
}
