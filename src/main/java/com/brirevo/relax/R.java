package com.brirevo.relax;

public final class R {

    private R() {
    }
}
