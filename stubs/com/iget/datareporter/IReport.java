// Stand-in for iget DataReporter's IReport: the app's uploader, handed each batch of entries by DataReporter.
package com.iget.datareporter;

public interface IReport {
    /** Uploads one batch; the app answers with DataReporter.uploadSucess or uploadFailed for this id. */
    void upload(long id, String[] data);
}
