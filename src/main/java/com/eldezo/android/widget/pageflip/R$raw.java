/*
 * Int keys for raw resources, opened as streams through Resources.openRawResource.
 */
package com.eldezo.android.widget.pageflip;

public final class R$raw {
    public static final int fold_back_fragment_shader;
    public static final int fold_back_vertex_shader;
    public static final int fragment_shader;
    public static final int shadow_fragment_shader;
    public static final int shadow_vertex_shader;
    public static final int vertex_shader;

    static {
        // These fields are assigned here instead of at their declarations, so they are not
        // constant expressions. Callers read them at run time, after this class is initialized,
        // and cannot use them as switch case labels.
        fold_back_fragment_shader = 2131558404;
        fold_back_vertex_shader = 2131558405;
        fragment_shader = 2131558406;
        shadow_fragment_shader = 2131558410;
        shadow_vertex_shader = 2131558411;
        vertex_shader = 2131558438;
    }

    private R$raw() {
    }
}
