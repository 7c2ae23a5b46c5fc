package android.app.wallpaper;

/**
 * Host-side fix: Robolectric 4.18.1's wallpaper shadow names this API 36 class, which the SDK 35
 * jar lacks, so every WallpaperManager call would fail to link without it.
 */
public class WallpaperDescription {
}
