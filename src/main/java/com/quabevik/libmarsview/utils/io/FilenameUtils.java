package com.quabevik.libmarsview.utils.io;

import java.io.File;

public class FilenameUtils {

    public static final String EXTENSION_SEPARATOR_STR = Character.toString('.');
    /**
     * The system separator character.
     */
    private static final char    systemSeparator       = File.separatorChar;
    /**
     * The separator character that is the opposite of the system separator.
     */
    private static final char    otherSeparator        = isWindows() ? '/' : '\\';

    /**
     * Determines if Windows file system is in use.
     *
     * @return true if the system is Windows
     */
    static boolean isWindows() {
        // This reads systemSeparator, so that field must stay declared before otherSeparator,
        // whose initializer calls this during class initialization.
        return systemSeparator == '\\';
    }

}
