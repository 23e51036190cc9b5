/*
 * Holds a fixed ad size as a wrapped AdDimensions value and passes toString, equals and hashCode
 * through to it, so two AdSize objects are equal exactly when their dimensions are equal. The
 * constants are built from a width and a height through the three-argument constructor.
 */
package ads.banner;

import androidx.annotation.RecentlyNonNull;

import ads.AdDimensions;

@Deprecated
public final class AdSize {
  @RecentlyNonNull
  public static final AdSize FLUID = new AdSize(-1, -2, "mb");
  @RecentlyNonNull
  public static final AdSize BANNER = new AdSize(320, 50, "mb");
  @RecentlyNonNull
  public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "as");
  @RecentlyNonNull
  public static final AdSize LARGE_BANNER = new AdSize(468, 60, "as");
  @RecentlyNonNull
  public static final AdSize LEADERBOARD = new AdSize(728, 90, "as");
  @RecentlyNonNull
  public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600, "as");

  public final AdDimensions wrappedSize;

  @Override
  @RecentlyNonNull
  public String toString() { return wrappedSize.description; }
  public AdSize(@RecentlyNonNull AdDimensions wrappedSize) {
    this.wrappedSize = wrappedSize;
  }
  /**
   * The string argument is dropped, so only width and height reach AdDimensions; two sizes built
   * with different tags still compare equal.
   */
  public AdSize(int width, int height, String unusedTag) { this(new AdDimensions(width, height)); }
  @Override
  public boolean equals(@RecentlyNonNull Object other) {
    if (!(other instanceof AdSize)) {
      return false;
    }

    AdSize that = (AdSize) other;
    return wrappedSize.equals(that.wrappedSize);
  }

  @Override
  public int hashCode() {
    return wrappedSize.hashCode();
  }
}
