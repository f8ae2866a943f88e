/*
 * SplashAdHelper.show calls skipNextPager on every path, with or without an ad.
 */
package f.p.a.a.imaging;

/**
 * Called when the splash ad is over (closed, skipped, failed or not shown), so the app goes on.
 */
public interface SkipListener {
    void skipNextPager();
}
