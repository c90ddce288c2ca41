/*
 * Global static page settings: screen size, layout id, display density and a scale factor that
 * scaleDp applies, plus two fixed ARGB color tables. setDensity reads pageSizeX, so setPageSize
 * must run first for the width check to see the real screen. Every color getter reads only row 0
 * of its table.
 */
package TelveBex.Page;

import android.util.Log;

/**
 * 界面设置(皮肤,大小)
 */
public final class PageTheme {
	public static int pageSizeX = 0;
	public static int pageSizeY = 0;
	public static int pageLayout = 0;
	public static float density = 1.0f;
	public static float	scale = 1.0f;

	public static int getPageSizeX() {
		return pageSizeX;
	}

	public static int getPageSizeY() {
		return pageSizeY;
	}

	public static int getPageLayout() {
		return pageLayout;
	}

	/**
	 * A non-positive scale returns dp unchanged. Otherwise the result is truncated: dp 10 at scale
	 * 1.5 gives 15, and dp 3 at scale 2.75 gives 8 (8.25 cut down).
	 */
	public static int scaleDp(int dp) {
		if (!(scale <= 0.0f)) {
			dp = (int) (dp * scale);
		}
		return dp;
	}

	public static void setPageSize(int sizeX, int sizeY, int layout) {
		pageSizeX = sizeX;
		pageSizeY = sizeY;
		pageLayout = layout;
		Log.e("PageTheme", " m_PageSizeX  " + pageSizeX + " m_PageSizeY  " + pageSizeY);
	}

	/**
	 * At a width of 480 or less, scale is forced to 1.5 whatever the density. A width still at 0
	 * because setPageSize has not run also counts. The density field always keeps the raw value.
	 */
	public static void setDensity(float density) {
		PageTheme.density = density;
		scale = density;
		if(pageSizeX <= 480)
		{
			scale = 1.5f;
		}
		Log.e("PageTheme"," density  " + density);
	}
	/**
	 * Each row holds six ARGB colors, read by getThemeColor0 to getThemeColor5.
	 */
	public static final int[][] themeColors = { {
			0xffffffff, 0xff696969, 0xffd9dadb, 0xffffffff, 0xff696969,
			0xff00a4e5}, {
			0xffffffff, 0xff696969, 0xffd9dadb, 0xffffffff, 0xff696969,
			0xfff98d11}, { 0xffffffff,
					0xffffffff, 0xff020202, 0xffffffff, 0xff444444,
					0xff000000 }, { 0xffffffff, 0xffffffff, 0xff020202,
							0xffffffff, 0xff444444,
							0xffffffff }, };

	/**
	 * Each row holds four ARGB colors, read by getAccentColor0 to getAccentColor3.
	 */
	public static final int[][] accentColors = { {
			0xff00a4e5, 0xfff2f2f2, 0xffffffff, 0xffd7d7d7
	}, {
			0xfff99012, 0xfff2f2f2, 0xffffffff, 0xffd7d7d7
	}, {
			0xfff99012, 0xfff2f2f2, 0xffffffff, 0xffd7d7d7
	}, {
			0xfff99012, 0xfff2f2f2, 0xffffffff, 0xffd7d7d7
	}, };

	public static int getThemeColor0() {
		return themeColors[0][0];
	}

	public static int getThemeColor1() {
		return themeColors[0][1];
	}

	public static int getThemeColor2() {
		return themeColors[0][2];
	}

	public static int getThemeColor3() {
		return themeColors[0][3];
	}

	public static int getThemeColor4() {
		return themeColors[0][4];
	}

	public static int getThemeColor5() {
		return themeColors[0][5];
	}

	public static int getAccentColor0() {
		return accentColors[0][0];
	}

	public static int getAccentColor1() {
		return accentColors[0][1];
	}

	public static int getAccentColor2() {
		return accentColors[0][2];
	}

	public static int getAccentColor3() {
		return accentColors[0][3];
	}

}
