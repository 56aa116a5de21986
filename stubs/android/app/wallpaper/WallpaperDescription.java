/*
 * Stand-in for a class of API 36 that the SDK-35 host jar lacks and Robolectric's wallpaper
 * shadow refers to; empty, as nothing here reads it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
