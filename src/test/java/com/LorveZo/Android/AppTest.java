/*
 * Robolectric tests that check the app's resources and manifest against each other: the app label,
 * icon, banner and theme, every id in three generated R classes, the Play services version
 * meta-data, ad attributes parsed through the library's styleable array, and the window flags two
 * themes set. Every test reads through the shared application and its Resources.
 */
package com.LorveZo.Android;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import com.google.android.gms.gass.R.styleable;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void startsWithItsOwnIdentity() {
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals(res.getString(R.string.app_name), app.getPackageManager().getApplicationLabel(info));
        assertEquals(R.drawable.app_icon, info.icon);
        assertEquals(R.drawable.app_banner, info.banner);
        assertEquals(R.style.UnityThemeSelector, info.theme);
        assertNotNull(app.getDrawable(R.drawable.app_icon));
        assertNotNull(app.getDrawable(R.drawable.app_banner));
    }

    @Test
    public void everyIdNamesItsResource() throws Exception {
        for (Class<?> r : new Class<?>[] {R.class, com.google.android.gms.gass.R.class, com.unity3d.ads.R.class}) {
            for (Class<?> type : r.getClasses()) {
                // Styleable fields hold int arrays and attribute indexes rather than resource ids,
                // so getInt would not yield an id to look up.
                if (type.getSimpleName().equals("styleable")) continue;
                for (Field f : type.getFields()) {
                    int id = f.getInt(null);
                    assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
                    // Entry names may contain dots, which become underscores in R field names; the
                    // style Theme.IAPTheme, for example, is the field Theme_IAPTheme.
                    assertEquals(f.getName(), res.getResourceEntryName(id).replace('.', '_'));
                    if (type.getSimpleName().equals("string")) assertFalse(res.getString(id).isEmpty());
                }
            }
        }
        // The id one past app_name must not resolve to a string, so the lookup is expected to
        // throw.
        assertThrows(Resources.NotFoundException.class, () -> res.getString(R.string.app_name + 1));
    }

    @Test
    public void playServicesVersionComesFromTheInteger() throws Exception {
        ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        // The manifest meta-data must carry the same value as the integer resource.
        assertEquals(res.getInteger(R.integer.google_play_services_version), info.metaData.getInt("com.google.android.gms.version"));
    }

    @Test
    public void adAttributesReadThroughTheLibrary() {
        TypedArray a = app.obtainStyledAttributes(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adUnitId, "unit-1").addAttribute(R.attr.adSize, "BANNER").build(), styleable.AdsAttrs);
        assertEquals("unit-1", a.getString(styleable.AdsAttrs_adUnitId));
        assertEquals("BANNER", a.getString(styleable.AdsAttrs_adSize));
        // adSizes was never added to the attribute set, so its slot reads null.
        assertNull(a.getString(styleable.AdsAttrs_adSizes));
    }

    @Test
    public void themesSetTheWindow() {
        assertArrayEquals(new boolean[] {true, true, false}, window(R.style.Theme_IAPTheme));
        assertArrayEquals(new boolean[] {true, false, true}, window(R.style.UnityThemeSelector));
    }

    /**
     * Applies the style to a fresh theme and returns no-title, translucent and fullscreen in that
     * order, each false when the theme leaves it unset.
     */
    private boolean[] window(int style) {
        Resources.Theme theme = res.newTheme();
        theme.applyStyle(style, true);
        TypedArray a = theme.obtainStyledAttributes(new int[] {
                android.R.attr.windowNoTitle, android.R.attr.windowIsTranslucent, android.R.attr.windowFullscreen});
        return new boolean[] {a.getBoolean(0, false), a.getBoolean(1, false), a.getBoolean(2, false)};
    }
}
