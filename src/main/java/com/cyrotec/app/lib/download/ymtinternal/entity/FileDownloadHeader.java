package com.cyrotec.app.lib.download.ymtinternal.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The extra HTTP request headers of a download task; a name may carry several values.
 */
public class FileDownloadHeader {
    private final HashMap<String, List<String>> mHeaderMap = new HashMap<>();

    public void add(String name, String value) {
        List<String> values = mHeaderMap.get(name);
        if (values == null) {
            values = new ArrayList<>();
            mHeaderMap.put(name, values);
        }
        if (!values.contains(value)) {
            values.add(value);
        }
    }

    /**
     * @param line a header line such as "A: a"
     */
    public void add(String line) {
        int colon = line.indexOf(':');
        add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
    }

    public void removeAll(String name) {
        mHeaderMap.remove(name);
    }

    public HashMap<String, List<String>> getHeaders() {
        return mHeaderMap;
    }
}
