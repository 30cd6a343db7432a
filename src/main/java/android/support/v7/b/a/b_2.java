package android.support.v7.b.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

/**
 * Resolves color state lists. From API 23 the platform call is used. Below that, XML lists are
 * inflated here and cached per context.
 */
public final class b_2 {
    // Color state lists inflated here on older platforms, per context and resource id
    private static final WeakHashMap<Context, SparseArray<a_2>> b = new WeakHashMap(0);
    private static final Object c = new Object();
    private static final ThreadLocal<TypedValue> a = new ThreadLocal();

    public static ColorStateList a(Context context, int resId) {
        ColorStateList colorStateList;
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(resId);
        }
        ColorStateList csl = getCachedColorStateList(context, resId);
        if (csl != null) {
            return csl;
        }
        // Only a freshly inflated list is stored. Without one, the support lookup is used
        // and nothing is cached, so the next call tries to inflate again.
        csl = inflateColorStateList(context, resId);
        if (csl != null) {
            addCachedColorStateList(context, resId, csl);
            colorStateList = csl;
        } else {
            colorStateList = ContextCompat.getColorStateList(context, resId);
        }
        return colorStateList;
    }

    public static Drawable b(Context context, int resId) {
        return AppCompatDrawableManager.get().getDrawable(context, resId);
    }

    /**
     * Returns one TypedValue per thread, reused so isColorInt allocates nothing. Callers must
     * not keep it past the next call on the same thread.
     */
    private static TypedValue a() {
        TypedValue typedValue = a.get();
        if (typedValue != null) {
            return typedValue;
        }
        typedValue = new TypedValue();
        a.set(typedValue);
        return typedValue;
    }

    // Cached list for this context, dropped when the configuration has changed
    private static ColorStateList getCachedColorStateList(Context context, int resId) {
        // Every read and write of b holds c, since neither WeakHashMap nor SparseArray is
        // synchronized.
        synchronized (c) {
            SparseArray<a_2> entries = b.get(context);
            if (entries != null && entries.size() > 0) {
                a_2 entry = entries.get(resId);
                if (entry != null) {
                    if (entry.b.equals(context.getResources().getConfiguration())) {
                        return entry.a;
                    }
                    // The stale entry is removed, so the caller inflates again and stores a list
                    // made for the current configuration.
                    entries.remove(resId);
                }
            }
            return null;
        }
    }

    private static void addCachedColorStateList(Context context, int resId, ColorStateList value) {
        synchronized (c) {
            SparseArray<a_2> entries = b.get(context);
            if (entries == null) {
                entries = new SparseArray();
                b.put(context, entries);
            }
            // The configuration is stored with the list so that a lookup can tell when it no longer
            // matches.
            entries.append(resId, new a_2(value, context.getResources().getConfiguration()));
        }
    }

    private static ColorStateList inflateColorStateList(Context context, int resId) {
        if (isColorInt(context, resId)) {
            return null;
        }
        Resources r = context.getResources();
        XmlResourceParser xml = r.getXml(resId);
        try {
            return ColorStateList.createFromXml(r, xml);
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        } finally {
            xml.close();
        }
    }

    // True for plain color values (types 28..31), which have no XML to inflate
    private static boolean isColorInt(Context context, int resId) {
        Resources r = context.getResources();
        TypedValue value = a();
        // Passing true resolves references, so an id that aliases a plain color is also skipped.
        r.getValue(resId, value, true);
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    private static class a_2 {
        final Configuration b;
        final ColorStateList a;

        a_2(ColorStateList value, Configuration config) {
            this.a = value;
            this.b = config;
        }
    }
}
