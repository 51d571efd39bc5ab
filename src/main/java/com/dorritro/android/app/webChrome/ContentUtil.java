/*
 * Turns a Uri into a filesystem path. getPathFromUri first checks for document-provider URIs and
 * picks a branch by authority: external storage, downloads or media. Otherwise it picks a branch
 * by the content or file scheme. The downloads, media and plain content branches read the path
 * from the provider's _data column through getDataColumn. The four authority predicates drive that
 * dispatch, and getFileName then cuts the file name from a returned path.
 */
package com.dorritro.android.app.webChrome;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ContentUtil {

    @SuppressLint("NewApi")
    public static final String getPathFromUri(Context context, Uri uri) {
        AppMethodBeat.i(55859);
        // Document URIs are only recognised on API 19 and above. This check must come before the
        // scheme check, because document URIs also use the content scheme and would otherwise skip
        // id parsing.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                // An id such as "primary:DCIM/a.jpg" gives the path "<external storage
                // dir>/DCIM/a.jpg". Volumes other than primary fall through to the final null
                // return.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    String format = String.format("%s/%s", Environment.getExternalStorageDirectory().getPath(), split[1]);
                    AppMethodBeat.o(55859);
                    return format;
                }
            } else if (isDownloadsDocument(uri)) {
                // A "raw:" id carries the path itself; any other id that is not a decimal number
                // gives null.
                String id = DocumentsContract.getDocumentId(uri);
                if (id != null && id.startsWith("raw:")) {
                    AppMethodBeat.o(55859);
                    return id.substring(4);
                }
                String dataColumn;
                try {
                    dataColumn = getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id).longValue()), null, null);
                } catch (NumberFormatException e) {
                    dataColumn = null;
                }
                AppMethodBeat.o(55859);
                return dataColumn;
            } else if (isMediaDocument(uri)) {
                // Media ids have the form "type:rowId". For example, "image:37" selects the Images
                // table and queries _id=37. An unrecognised type passes a null table to
                // getDataColumn.
                String[] split2 = DocumentsContract.getDocumentId(uri).split(":");
                String str = split2[0];
                Uri uri2 = "image".equals(str) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : "video".equals(str) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : "audio".equals(str) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : null;
                String dataColumn2 = getDataColumn(context, uri2, "_id=?", new String[]{split2[1]});
                AppMethodBeat.o(55859);
                return dataColumn2;
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Photos URIs return their last path segment without querying the provider.
            if (isGooglePhotosUri(uri)) {
                String lastPathSegment = uri.getLastPathSegment();
                AppMethodBeat.o(55859);
                return lastPathSegment;
            }
            // Providers that have no _data column end in the exception path of getDataColumn,
            // which returns null.
            String dataColumn3 = getDataColumn(context, uri, null, null);
            AppMethodBeat.o(55859);
            return dataColumn3;
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            String path = uri.getPath();
            AppMethodBeat.o(55859);
            return path;
        }
        // Reached for external volumes other than primary, for document URIs from other
        // authorities, and for any other scheme.
        AppMethodBeat.o(55859);
        return null;
    }

    /**
     * Projects only _data and reads it from the first row. A null cursor, an empty result or any
     * Exception yields null. The cursor is closed on every path. A null selection with null args
     * matches every row of the URI.
     */
    public static final String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        AppMethodBeat.i(55860);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (cursor == null || !cursor.moveToFirst()) {
                if (cursor != null) {
                    cursor.close();
                }
                AppMethodBeat.o(55860);
                return null;
            }
            String string = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            if (cursor != null) {
                cursor.close();
            }
            AppMethodBeat.o(55860);
            return string;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            AppMethodBeat.o(55860);
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            AppMethodBeat.o(55860);
            throw th;
        }
    }

    /**
     * Each predicate compares the exact authority string. It calls equals on the literal, so a
     * null authority gives false.
     */
    public static final boolean isExternalStorageDocument(Uri uri) {
        AppMethodBeat.i(55861);
        boolean equals = "com.android.externalstorage.documents".equals(uri.getAuthority());
        AppMethodBeat.o(55861);
        return equals;
    }

    public static final boolean isDownloadsDocument(Uri uri) {
        AppMethodBeat.i(55862);
        boolean equals = "com.android.providers.downloads.documents".equals(uri.getAuthority());
        AppMethodBeat.o(55862);
        return equals;
    }

    public static final boolean isMediaDocument(Uri uri) {
        AppMethodBeat.i(55863);
        boolean equals = "com.android.providers.media.documents".equals(uri.getAuthority());
        AppMethodBeat.o(55863);
        return equals;
    }

    public static final boolean isGooglePhotosUri(Uri uri) {
        AppMethodBeat.i(55864);
        boolean equals = "com.google.android.apps.photos.content".equals(uri.getAuthority());
        AppMethodBeat.o(55864);
        return equals;
    }

    /**
     * Returns the text after the last slash, so "/sdcard/a/b.txt" gives "b.txt". Input with no
     * slash, or input ending in a slash, gives an empty string.
     */
    public static String getFileName(String pathAndName) {
        AppMethodBeat.i(55865);
        if (TextUtils.isEmpty(pathAndName)) {
            AppMethodBeat.o(55865);
            return "";
        }
        int lastIndexOf = pathAndName.lastIndexOf("/");
        if (lastIndexOf != -1) {
            String substring = pathAndName.substring(lastIndexOf + 1);
            AppMethodBeat.o(55865);
            return substring;
        }
        AppMethodBeat.o(55865);
        return "";
    }
}
