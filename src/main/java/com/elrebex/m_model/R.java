package com.elrebex.m_model;

public final class R
{
    public static final class string {
        public static final int app_name = 2131623994;

        private string() {
        }
    }

    private R() {
    }
}
