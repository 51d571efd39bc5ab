package com.cyrotec.lib.launcher;

public final class R {
    private R() {
    }
}
