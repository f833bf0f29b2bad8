/*
 * Resolves a ColorStateList for a resource id and keeps a per-Context cache of lists it inflated
 * itself. On API 23 and later, a() hands the id straight to the platform. Below that, it tries the
 * cache (d), then inflates from XML (c) and stores the result (the three-argument a), and finally
 * falls back to ContextCompat. The cache map and its SparseArrays are shared by all threads and
 * are touched only while holding the lock object c.
 */
package android.support.v7.b.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.an;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

public final class b {

    /**
     * Each thread gets its own TypedValue, created lazily by a(), so e can resolve resource types
     * without allocating on every call.
     */
    private final static ThreadLocal<TypedValue> a_3 = new ThreadLocal<>();
    /**
     * The Context keys are weakly held, so a Context's cached lists are dropped once nothing else
     * holds that Context.
     */
    private final static WeakHashMap<Context, SparseArray<c>>
            b = new WeakHashMap<>(0);
    private final static Object c = new Object();

    public static ColorStateList a(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(resId);
        }

        ColorStateList csl = d(context, resId);

        if (csl != null) {
            return csl;
        }

        // c returns null for plain color values and for failed inflation, and those ids go on to
        // ContextCompat at the end.
        csl = c(context, resId);

        if (csl != null) {
            a(context, resId, csl);
            return csl;
        }

        return ContextCompat.getColorStateList(context, resId);
    }

    private static TypedValue a() {
        TypedValue tv = a_3.get();
        if (tv == null) {
            tv = new TypedValue();
            a_3.set(tv);
        }
        return tv;
    }

    private static void a(Context context, int resId,
            ColorStateList csl) {
        synchronized (c) {
            SparseArray<c> entries = b.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                b.put(context, entries);
            }
            // A second store for the same id replaces the earlier entry, together with the
            // configuration it was inflated under.
            entries.append(resId, new c(csl, context.getResources().getConfiguration()));
        }
    }

    public static Drawable b(Context context, int resId) {
        return an.a().a(context, resId);
    }

    private static ColorStateList c(Context context, int resId) {
        ColorStateList csl = null;
        // A resource that resolves to a literal color int is not an XML file, so only non-color
        // values are parsed.
        if (!e(context, resId)) {
            final Resources r = context.getResources();
            final XmlResourceParser parser = r.getXml(resId);
            try {
                csl = a.a(r, parser, context.getTheme());
            } catch (Exception e) {
                // Any inflation error is logged and turned into null, so a() falls through to
                // ContextCompat instead of throwing.
                Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            }
        }
        return csl;
    }

    private static ColorStateList d(Context context,
            int resId) {
        synchronized (c) {
            SparseArray<c> entries = b.get(context);
            if (entries != null && entries.size() > 0) {
                c entry = entries.get(resId);
                if (entry != null) {
                    // A configuration change (rotation, locale, night mode) makes the entry stale;
                    // it is removed so the next lookup re-inflates it.
                    if (entry.b.equals(context.getResources().getConfiguration())) {
                        return entry.a;
                    } else {
                        entries.remove(resId);
                    }
                }
            }
        }
        return null;
    }

    private static boolean e(Context context, int id) {
        final Resources r = context.getResources();
        final TypedValue value = a();
        // Passing true resolves references, so an id that points to another color still reports a
        // color type.
        r.getValue(id, value, true);
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

}
