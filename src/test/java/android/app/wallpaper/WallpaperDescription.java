package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its methods; SDK 35
 * lacks it, and WallpaperManager can't load without it. Tests only.
 */
public final class WallpaperDescription {
}
