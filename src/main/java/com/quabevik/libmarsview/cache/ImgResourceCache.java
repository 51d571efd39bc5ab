/*
 * Disk-backed ICache store for strings whose name ends in js or css, with the same two-value
 * DiskLruCache layout as DataResourceCache: index 0 holds the payload length as text and index 1
 * the bytes. It lives under the app's external cache directory with a larger size cap. Keys come
 * from CacheHelper.toCacheKey, so get, put and remove for one string share one disk entry. When
 * the disk cache cannot be opened the field stays null, and put, get and remove return false or
 * null.
 */
package com.quabevik.libmarsview.cache;

import android.net.Uri;
import android.text.TextUtils;

import com.quabevik.libmarsview.utils.AppContext;
import com.quabevik.libmarsview.utils.io.IOUtils;
import com.jakewharton.disklrucache.DiskLruCache;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImgResourceCache implements ICache {
    /**
     * Suffixes tested case-insensitively by supports; filled once by the static block.
     */
    public static final List<String> RESOURCE_EXTENSIONS = new ArrayList<>();
    /**
     * Null when DiskLruCache.open failed; every disk operation below checks it first.
     */
    private DiskLruCache diskCache;

    static {
        AppMethodBeat.i(46060);
        RESOURCE_EXTENSIONS.add("js");
        RESOURCE_EXTENSIONS.add("css");
        AppMethodBeat.o(46060);
    }

    public ImgResourceCache() {
        AppMethodBeat.i(46055);
        // getExternalCacheDir() returns null when shared storage is unavailable, and File with a
        // null parent resolves to the child path alone.
        File file = new File(AppContext.getContext().getExternalCacheDir(), "/cache");
        try {
            // Version 6, two values per entry and a cap of 524288000 bytes (500 MiB), five times
            // the DataResourceCache cap.
            this.diskCache = DiskLruCache.open(file, 6, 2, 524288000);
        } catch (IOException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(46055);
    }

    @Override
    public boolean supports(String str) {
        AppMethodBeat.i(46056);
        if (TextUtils.isEmpty(str)) {
            AppMethodBeat.o(46056);
            return false;
        }
        if (str.contains(File.separator)) {
            String lastPathSegment = Uri.parse(str).getLastPathSegment();
            if (TextUtils.isEmpty(lastPathSegment)) {
                str = Uri.parse(str).getHost();
            } else {
                str = lastPathSegment;
            }
        }
        if (TextUtils.isEmpty(str)) {
            AppMethodBeat.o(46056);
            return false;
        }
        // Plain suffix test with no dot, so a name such as theme.scss also ends in css and is
        // accepted.
        for (String str2 : RESOURCE_EXTENSIONS) {
            if (str.toLowerCase().endsWith(str2.toLowerCase())) {
                AppMethodBeat.o(46056);
                return true;
            }
        }
        AppMethodBeat.o(46056);
        return false;
    }

    @Override
    public boolean put(String str, byte[] bArr) {
        AppMethodBeat.i(46057);
        if (TextUtils.isEmpty(str) || this.diskCache == null) {
            AppMethodBeat.o(46057);
            return false;
        }
        // Same key CacheHelper derives for get and remove, so all three reach one disk entry.
        String cacheKey = CacheHelper.getInstance().toCacheKey(str);
        // Removes the old entry before writing, so a failed write leaves nothing stale behind for
        // this key.
        remove(str);
        DiskLruCache.Editor editor = null;
        OutputStream outputStream = null;
        try {
            editor = this.diskCache.edit(cacheKey);
            // A null editor means another edit of this key is in progress; false is returned
            // without writing.
            if (editor == null) {
                if (editor != null) {
                    try {
                        editor.commit();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                AppMethodBeat.o(46057);
                return false;
            }
            // Length as decimal text in value 0, for example "512" for a 512-byte script; a null
            // array throws here and is caught below.
            editor.set(0, String.valueOf(bArr.length));
            outputStream = editor.newOutputStream(1);
            outputStream.write(bArr);
            outputStream.flush();
            // Both values become visible to readers only at commit; the stream is closed after the
            // try.
            editor.commit();
        } catch (Exception e2) {
            // Drop the partially written entry
            try {
                this.diskCache.remove(cacheKey);
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            // Abort discards the uncommitted values and releases the key for later edits.
            if (editor != null) {
                try {
                    editor.abort();
                } catch (IOException e32) {
                    e32.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e322) {
                    e322.printStackTrace();
                }
            }
            AppMethodBeat.o(46057);
            return false;
        } catch (Throwable th) {
            // Throwables outside Exception commit the editor and close the stream, then propagate.
            if (editor != null) {
                try {
                    editor.commit();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
            AppMethodBeat.o(46057);
            throw th;
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e4) {
                e4.printStackTrace();
            }
        }
        AppMethodBeat.o(46057);
        return true;
    }

    @Override
    public CacheEntry get(String str) {
        AppMethodBeat.i(46058);
        if (TextUtils.isEmpty(str) || this.diskCache == null) {
            AppMethodBeat.o(46058);
            return null;
        }
        InputStream inputStream = null;
        try {
            // A null snapshot means no readable entry for the key and is returned as a miss.
            DiskLruCache.Snapshot snapshot = this.diskCache.get(CacheHelper.getInstance().toCacheKey(str));
            if (snapshot == null) {
                AppMethodBeat.o(46058);
                return null;
            }
            long j;
            String string = snapshot.getString(0);
            // Empty length text becomes 0; unparsable text throws and the method returns null.
            if (TextUtils.isEmpty(string)) {
                j = 0;
            } else {
                j = Long.parseLong(string);
            }
            inputStream = snapshot.getInputStream(1);
            // Copies value 1 fully into a byte array so the entry outlives the disk stream closed
            // next.
            CacheEntry cacheEntry = new CacheEntry(j, new ByteArrayInputStream(IOUtils.toByteArray(inputStream)));
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(46058);
            return cacheEntry;
        } catch (Exception e2) {
            e2.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e22) {
                    e22.printStackTrace();
                }
            }
            AppMethodBeat.o(46058);
            return null;
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            AppMethodBeat.o(46058);
            throw th;
        }
    }

    @Override
    public boolean remove(String str) {
        AppMethodBeat.i(46059);
        if (this.diskCache == null) {
            AppMethodBeat.o(46059);
            return false;
        }
        try {
            // Result of DiskLruCache.remove for the derived key; an IOException is printed and
            // reported as false.
            boolean remove = this.diskCache.remove(CacheHelper.getInstance().toCacheKey(str));
            AppMethodBeat.o(46059);
            return remove;
        } catch (IOException e) {
            e.printStackTrace();
            AppMethodBeat.o(46059);
            return false;
        }
    }
}
