/*
 * Packs folders into zip archives and unpacks or copies existing ones with java.util.zip.
 * extractArchive and unzip take their paths in opposite orders, and both end in extractEntries.
 * zipFolder lists a folder's top level and hands each name to the recursive addToZip, while
 * copyZipEntries streams every entry of one archive into a new archive. Each method first lets a
 * Robust patch take over the call and returns early if one does.
 */
package com.cyrotec.app.mass.util;

import com.facebook.infer.annotation.SuppressLint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 解压缩文件
     *
     * @param target 本地目录路径
     * @param source zip文件路径
     */
    public static void extractArchive(String target, String source) throws IOException {
        AppMethodBeat.i(27457);
        if (PatchProxy.proxy(new Object[]{target, source}, null, changeQuickRedirect, true, 1606, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(27457);
            return;
        }
        // extractArchive takes the directory first and the zip second, while unzip wants the
        // reverse, hence the swapped order.
        unzip(source, target);
        AppMethodBeat.o(27457);
    }

    public static void zipFolder(String inputFolderPath, String outZipPath) throws Exception {
        AppMethodBeat.i(27458);
        if (PatchProxy.proxy(new Object[]{inputFolderPath, outZipPath}, null, changeQuickRedirect, true, 1607, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(27458);
            return;
        }
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outZipPath));
        out.setLevel(Deflater.BEST_SPEED);
        File folder = new File(inputFolderPath);
        // Only the folder's contents are added, so entry names are relative to it and the folder
        // itself gets no entry.
        String[] fileList = folder.list();

        for (String files : fileList) {
            // path stays fixed through the recursion while srcFile grows, so each entry name is
            // the path below the input folder, such as res/a.png.
            addToZip(folder + File.separator, files, out);
        }
        out.finish();
        out.close();
        AppMethodBeat.o(27458);
    }

    private static void addToZip(String path, String srcFile, ZipOutputStream zipOut) throws Exception {
        AppMethodBeat.i(27459);
        if (PatchProxy.proxy(new Object[]{path, srcFile, zipOut}, null, changeQuickRedirect, true, 1608, new Class[]{String.class, String.class, ZipOutputStream.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(27459);
            return;
        }
        if (zipOut == null) {
            AppMethodBeat.o(27459);
            return;
        }
        File folder = new File(path + srcFile);
        if (folder.isFile()) {
            // The entry name is built with File.separator, which is '/' on Android and Unix
            // systems.
            ZipEntry zipEntry = new ZipEntry(srcFile);
            FileInputStream in = new FileInputStream(folder);
            // mp3文件以存储方式写入，需要预先设置大小和CRC
            if (zipEntry.getName().endsWith("mp3")) {
                zipOut.setMethod(ZipEntry.STORED);
                zipEntry.setSize(folder.length());
                {
                    FileInputStream fi = null;
                    try {
                        // The whole file is read into memory to compute the CRC, then read again
                        // through in below to write the data.
                        byte[] buff = new byte[(int) folder.length()];
                        fi = new FileInputStream(folder);
                        fi.read(buff);
                        fi.close();
                        CRC32 crc = new CRC32();
                        crc.update(buff);
                        zipEntry.setCrc(crc.getValue());
                    } catch (IOException e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                    } finally {
                        if (fi != null)
                            fi.close();
                    }
                }
            } else {
                zipOut.setMethod(ZipEntry.DEFLATED);
            }

            zipOut.putNextEntry(zipEntry);
            byte[] buffer = new byte[4096];
            int length = 0;
            while ((length = in.read(buffer)) != -1) {
                zipOut.write(buffer, 0, length);
            }
            in.close();
            zipOut.closeEntry();
        } else {//add folder to zip
            String[] fileList = folder.list();
            // A non-empty folder gets no entry of its own, since its files imply it; an empty one
            // is kept as a name ending in the separator.
            if (fileList.length > 0) {
            } else {//no subfolder's file
                ZipEntry zipEntry = new ZipEntry(srcFile + File.separator);
                zipOut.putNextEntry(zipEntry);
                zipOut.closeEntry();
            }
            //add file in folder
            for (int i = 0; i < fileList.length; i++) {
                addToZip(path, srcFile + File.separator + fileList[i], zipOut);
            }
        }
        AppMethodBeat.o(27459);
    }

    /**
     * 将zip中的条目逐个拷贝到新的zip文件，出现IOException时记录日志并抛出
     */
    @SuppressLint("infer")
    public static void copyZipEntries(final String inputZip, final String outZip) throws IOException {
        AppMethodBeat.i(27460);
        if (PatchProxy.proxy(new Object[]{inputZip, outZip}, null, changeQuickRedirect, true, 1609, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(27460);
            return;
        }
        InputStream is = null;
        ZipInputStream zis = null;
        ZipOutputStream zos = null;
        try {
            is = new FileInputStream(inputZip);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze = null;
            zos = new ZipOutputStream(new FileOutputStream(outZip));
            byte[] buffer = new byte[4096];
            int size = 0;
            while ((ze = zis.getNextEntry()) != null) {
                LogUtil.logDebugTagFive("entry name " + ze.getName());
                LogUtil.logDebugTagFive("entry method " + ze.getMethod());
                // A deflated entry is recompressed on write, so its recorded compressed size is
                // cleared to -1 for ZipOutputStream to fill in; keeping the source value could
                // make it reject the entry. Stored entries are copied with their size and CRC.
                if (ze.getMethod() == ZipEntry.DEFLATED) {
                    ze.setCompressedSize(-1);
                }
                zos.putNextEntry(ze);
                // read returns -1 at the end of the current entry, so this loop copies one entry
                // and the outer loop moves on to the next.
                while ((size = zis.read(buffer)) != -1) {
                    zos.write(buffer, 0, size);
                }
            }
            zos.closeEntry();
            zis.closeEntry();
        } catch (IOException e) {
            LocalLog.log(e);
            e.printStackTrace();
            // The exception is logged and then rethrown, so callers still see the failure.
            throw e;
        } finally {
            if (is != null)
                is.close();
            if (zis != null)
                zis.close();
            if (zos != null)
                zos.close();
            AppMethodBeat.o(27460);
        }
    }

    /**
     * 解压缩文件
     *
     * @param targetPath 本地目录路径
     * @param zipPath    zip文件路径
     */
    public static void unzip(String zipPath, String targetPath)
            throws IOException {
        AppMethodBeat.i(27461);
        if (PatchProxy.proxy(new Object[]{zipPath, targetPath}, null, changeQuickRedirect, true, 1610, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(27461);
            return;
        }
        extractEntries(new File(zipPath), targetPath);
        AppMethodBeat.o(27461);
    }

    /**
     * 解压缩方法
     */
    @SuppressWarnings("rawtypes")
    public static void extractEntries(File zipFile, String destination) throws IOException {
        AppMethodBeat.i(27462);
        if (PatchProxy.proxy(new Object[]{zipFile, destination}, null, changeQuickRedirect, true, 1611, new Class[]{File.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(27462);
            return;
        }

        File localFile = new File(destination);
        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        // The canonical destination ends in a separator so that the prefix test below accepts only
        // paths inside it, not a sibling such as /data/out2 for /data/out. Asterisks in the path
        // are turned into slashes.
        String canonicalDestination = new File(destination.replaceAll("\\*", "/")).getCanonicalPath() + File.separator;
        ZipFile zip = new ZipFile(zipFile);

        Enumeration entries = zip.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            @SuppressWarnings("unused")
            int size;
            byte[] buffer = new byte[1024];

            String name = entry.getName();
            InputStream input = zip.getInputStream(entry);

            // For destination /data/out, an entry named ../x gives /data/out/../x, whose canonical
            // path /data/x fails the prefix test, so the entry is skipped.
            String outPutFile = (destination + "/" + name).replaceAll("\\*", "/");
            // 跳过路径超出目标目录的条目
            if (!new File(outPutFile).getCanonicalPath().startsWith(canonicalDestination)) {
                input.close();
                continue;
            }
            // The parent directory is cut at the last '/' and created first, since an archive may
            // hold files without separate entries for their folders.
            File file = new File(outPutFile.substring(0, outPutFile.lastIndexOf('/')));
            if (!file.exists()) {
                file.mkdirs();
            }

            // A directory entry's name ends in '/', so the parent created above is the directory
            // itself and there is nothing to write.
            if (new File(outPutFile).isDirectory()) {
                continue;
            }

            LogUtil.logDebugTagFive(outPutFile + " : " + name);

            OutputStream output = new FileOutputStream(outPutFile);
            while ((size = input.read(buffer)) > 0) {
                output.write(buffer, 0, size);
            }
            input.close();
            output.close();
        }
        zip.close();
        LogUtil.logDebugTagFive("******************解压完毕********************");
        AppMethodBeat.o(27462);
    }

    /**
     * 主方法
     */
    public static void main(String[] args) throws Exception {
        AppMethodBeat.i(27463);
        if (PatchProxy.proxy(new Object[]{args}, null, changeQuickRedirect, true, 1612, new Class[]{String[].class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(27463);
            return;
        }
        // Round-trips an archive: extracts it, waits 500 ms, then zips the extracted folder into a
        // new archive.
        unzip("/Users/developer/Desktop/merge-release.apk", "/Users/developer/Desktop/mergeUnzipped");
        Thread.sleep(500);
        zipFolder("/Users/developer/Desktop/mergeUnzipped", "/Users/developer/Desktop/test/rezipped.apk");
        AppMethodBeat.o(27463);
    }

    @Override
    public void finalize() throws Throwable {
    }

}
