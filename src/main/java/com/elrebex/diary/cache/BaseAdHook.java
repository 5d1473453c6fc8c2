/*
 * Empty lifecycle callbacks for init, load, update and release; every method does nothing.
 */
package com.elrebex.diary.cache;

public class BaseAdHook {

    public void onInit() {

    }

    public void onLoad(String activity) {

    }

    public void onUpdate(float posX, long totalDistance, boolean isUserOperationing) {

    }

    public void onRelease() {

    }
}
