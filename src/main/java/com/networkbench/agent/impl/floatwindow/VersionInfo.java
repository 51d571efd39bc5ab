package com.networkbench.agent.impl.floatwindow;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Holds string metadata about a version. parseNumber derives the number from a file name that has
 * exactly one dot.
 */
public class VersionInfo {

    private String number;
    private String name;
    private String code;
    private String label;
    private String tag;
    private final static String DOT_REGEX = "\\.";

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void parseNumber(String fileName) {
        AppMethodBeat.i(52790);
        // fileName must not be null. Splitting on a literal dot: "app.3" gives tokens app and 3,
        // so the number is "3". "a.b.c" gives three tokens and "abc" gives one, so both fall back
        // to "0". "app." also gives "0", because split drops trailing empty tokens.
        String[] tokens = fileName.split(DOT_REGEX);
        if (tokens == null || tokens.length != 2) {
            this.setNumber("0");
            AppMethodBeat.o(52790);
            return;
        }
        this.setNumber(tokens[1]);
        AppMethodBeat.o(52790);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
