/*
 * Glide creates this module and sends every configuration callback to one MyAppGlideModule built
 * in the constructor, so options, registrations and the manifest flag all come from it; no other
 * modules are excluded, and a factory fixes the request manager class.
 */
package com.bumptech.glide;

import android.content.Context;

import com.elrebex.m_common.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor generates for the app's MyAppGlideModule, written out by hand:
 * the processor would make request managers of its own GlideRequests class, whereas the app uses
 * GlideRequestManager (GlideUtils casts Glide.with(...) to it). Glide finds this class by name.
 */
@SuppressWarnings("deprecation")
public final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Created once per instance, so every callback reaches the same module object.
     */
    private final MyAppGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl() {
        appGlideModule = new MyAppGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // A new factory on each call; it holds no state, so repeated calls are interchangeable.
        return new GeneratedRequestManagerFactory();
    }
}
