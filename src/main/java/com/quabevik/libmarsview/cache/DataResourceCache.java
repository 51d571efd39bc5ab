/*
 * Disk-backed ICache store for strings whose name ends in jpg, jpeg, png or gif, kept in a
 * DiskLruCache under the app's internal cache directory. Each entry has two values: index 0 holds
 * the payload length as decimal text and index 1 the raw bytes. Keys come from
 * CacheHelper.toCacheKey, so lookups, writes and removals for one string land on the same disk
 * entry. If opening the disk cache fails in the constructor, the field stays null and put, get and
 * remove return false or null instead of throwing.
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

class DataResourceCache implements ICache {
    /**
     * Suffixes matched case-insensitively by supports; filled once by the static block.
     */
    public static final List<String> IMAGE_EXTENSIONS = new ArrayList<>();
    public static final String TAG = DataResourceCache.class.getSimpleName();
    /**
     * Null when DiskLruCache.open failed; put, get and remove check it before any disk access.
     */
    private DiskLruCache diskCache;

    static {
        AppMethodBeat.i(46054);
        IMAGE_EXTENSIONS.add("jpg");
        IMAGE_EXTENSIONS.add("jpeg");
        IMAGE_EXTENSIONS.add("png");
        IMAGE_EXTENSIONS.add("gif");
        AppMethodBeat.o(46054);
    }

    public DataResourceCache() {
        AppMethodBeat.i(46049);
        // Parent is getCacheDir(), the app's internal cache directory, whereas ImgResourceCache
        // uses the external one.
        File file = new File(AppContext.getContext().getCacheDir(), "/cache");
        try {
            // Arguments are app version 6, two values per entry and a cap of 104857600 bytes (100
            // MiB); beyond the cap DiskLruCache evicts least recently used entries.
            this.diskCache = DiskLruCache.open(file, 6, 2, 104857600);
        } catch (IOException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(46049);
    }

    @Override
    public boolean supports(String str) {
        AppMethodBeat.i(46050);
        if (TextUtils.isEmpty(str)) {
            AppMethodBeat.o(46050);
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
            AppMethodBeat.o(46050);
            return false;
        }
        for (String str2 : IMAGE_EXTENSIONS) {
            if (str.toLowerCase().endsWith(str2.toLowerCase())) {
                AppMethodBeat.o(46050);
                return true;
            }
        }
        AppMethodBeat.o(46050);
        return false;
    }

    @Override
    public boolean put(String str, byte[] bArr) {
        AppMethodBeat.i(46051);
        if (TextUtils.isEmpty(str) || this.diskCache == null) {
            AppMethodBeat.o(46051);
            return false;
        }
        // The MD5 form for strings with a separator, otherwise the string itself.
        String cacheKey = CacheHelper.getInstance().toCacheKey(str);
        // Clears any existing entry first, so if the write below fails no older copy for this key
        // remains.
        remove(str);
        DiskLruCache.Editor editor = null;
        OutputStream outputStream = null;
        try {
            editor = this.diskCache.edit(cacheKey);
            // DiskLruCache.edit returns null while another edit of this key is open; the write is
            // then skipped and false returned.
            if (editor == null) {
                if (editor != null) {
                    try {
                        editor.commit();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                AppMethodBeat.o(46051);
                return false;
            }
            // Index 0 stores the byte count as text, so a 2048-byte payload stores "2048", which
            // get parses back as the first CacheEntry argument. A null array throws here and lands
            // in the Exception branch.
            editor.set(0, String.valueOf(bArr.length));
            outputStream = editor.newOutputStream(1);
            outputStream.write(bArr);
            outputStream.flush();
            // Commit publishes both values together; the stream is closed only afterwards, below
            // the try.
            editor.commit();
        } catch (Exception e3) {
            // Drop the partially written entry
            try {
                this.diskCache.remove(cacheKey);
            } catch (IOException e4) {
                e4.printStackTrace();
            }
            // Aborting ends the open edit without publishing its values, so the key can be edited
            // again.
            if (editor != null) {
                try {
                    editor.abort();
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
            AppMethodBeat.o(46051);
            return false;
        } catch (Throwable th) {
            // Throwables that are not Exceptions still commit the editor and close the stream
            // before being rethrown.
            if (editor != null) {
                try {
                    editor.commit();
                } catch (IOException e7) {
                    e7.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e8) {
                    e8.printStackTrace();
                }
            }
            AppMethodBeat.o(46051);
            throw th;
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        AppMethodBeat.o(46051);
        return true;
    }

    @Override
    public CacheEntry get(String str) {
        AppMethodBeat.i(46052);
        if (TextUtils.isEmpty(str) || this.diskCache == null) {
            AppMethodBeat.o(46052);
            return null;
        }
        InputStream inputStream = null;
        try {
            // The snapshot is null when no readable entry exists for the key, which is reported as
            // a miss.
            DiskLruCache.Snapshot snapshot = this.diskCache.get(CacheHelper.getInstance().toCacheKey(str));
            if (snapshot == null) {
                AppMethodBeat.o(46052);
                return null;
            }
            long j;
            String string = snapshot.getString(0);
            // A missing length reads as 0; non-numeric text throws NumberFormatException, which
            // the catch below turns into a null result.
            if (TextUtils.isEmpty(string)) {
                j = 0;
            } else {
                j = Long.parseLong(string);
            }
            inputStream = snapshot.getInputStream(1);
            // The payload is read fully into memory, so the returned entry does not depend on the
            // disk stream closed just after.
            CacheEntry cacheEntry = new CacheEntry(j, new ByteArrayInputStream(IOUtils.toByteArray(inputStream)));
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(46052);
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
            AppMethodBeat.o(46052);
            return null;
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            AppMethodBeat.o(46052);
            throw th;
        }
    }

    @Override
    public boolean remove(String str) {
        AppMethodBeat.i(46053);
        if (this.diskCache == null) {
            AppMethodBeat.o(46053);
            return false;
        }
        try {
            // Returns the library's result; false when the disk cache is absent or removal throws
            // IOException.
            boolean remove = this.diskCache.remove(CacheHelper.getInstance().toCacheKey(str));
            AppMethodBeat.o(46053);
            return remove;
        } catch (IOException e) {
            e.printStackTrace();
            AppMethodBeat.o(46053);
            return false;
        }
    }
}
