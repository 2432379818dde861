package app.test.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks and fades ViewPager pages as they move off centre, and shifts them horizontally toward
 * the centre to offset the shrink.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {
  @Override
  public void transformPage(View view, float position) {
    int pageWidth = view.getWidth();
    int pageHeight = view.getHeight();

    // Every page at position 1 or less is transformed, including those far to the left; pages
    // further right keep whatever values they last had.
    if (position <= 1) {
      // Example: position -0.1 gives scale 0.9 and alpha 0.5 + (0.05 / 0.15) * 0.5 ≈ 0.67; from
      // 0.15 away the scale stays at 0.85 and alpha at 0.5.
      float scaleFactor = Math.max(0.85f, 1 - Math.abs(position));
      float vertMargin = pageHeight * (1 - scaleFactor) / 2;
      float horzMargin = pageWidth * (1 - scaleFactor) / 2;
      if (position < 0) {
        view.setTranslationX(horzMargin - vertMargin / 2);
      } else {
        view.setTranslationX(-horzMargin + vertMargin / 2);
      }

      // Scale the page down (between 0.85 and 1)
      view.setScaleX(scaleFactor);
      view.setScaleY(scaleFactor);

      // Fade the page relative to its size.
      float alpha = 0.5f + (((scaleFactor - 0.85f) / (1 - 0.85f)) * (1 - 0.5f));
      if (alpha > 0) {
        view.setAlpha(alpha);
      }
    }
  }
}
