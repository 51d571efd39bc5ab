package com.cyrotec.app.lib.download.ymtinternal.entity;

/**
 * One row of download_data.db: how far the download of one task id has come, kept so that a later
 * start resumes with a Range request as long as the server's ETag is unchanged.
 */
public class FileDownloadEntity {
    public int id;
    public String url;
    public String path;
    public boolean pathAsDirectory;
    public String filename;
    public int soFar;
    public int total;
    public String eTag;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public boolean isPathAsDirectory() {
        return pathAsDirectory;
    }

    public String getFilename() {
        return filename;
    }

    public int getSoFar() {
        return soFar;
    }

    public int getTotal() {
        return total;
    }

    public String getETag() {
        return eTag;
    }
}
