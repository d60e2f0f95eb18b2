package com.bytedance.metasec;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int a = 2131623968;
    }
}
