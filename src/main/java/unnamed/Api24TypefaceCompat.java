/*
 * Builds an Android Typeface from a list of font files through hidden platform classes reached by
 * reflection. The static block runs once, when the class loads, and looks up the FontFamily class,
 * its no-argument constructor, its addFontWeightStyle method and
 * Typeface.createFromFamiliesWithDefault; if any lookup fails, the error is logged and all four
 * fields are null. createTypeface then makes one family, memory-maps each font file and adds it
 * with its face index, weight and italic flag. It then turns the finished family into a typeface.
 * Any failed step makes it return null rather than throw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.List;

public final class Api24TypefaceCompat extends TextRangeUtils {
    public static final Constructor fontFamilyConstructor;
    public static final Class fontFamilyClass;
    public static final Method addFontWeightStyleMethod;
    public static final Method createFromFamiliesMethod;

    static {
        Constructor constructor = null;
        Class familyClass;
        Method addFontMethod;
        Method createMethod;
        try {
            Class[] createParams = new Class[1];
            familyClass = Class.forName("android.graphics.FontFamily");
            Constructor familyConstructor = familyClass.getConstructor((Class[]) null);
            Class[] addParams = new Class[5];
            addParams[0] = ByteBuffer.class;
            Class intType = addParams[1] = int.class;
            addParams[2] = List.class;
            addParams[3] = intType;
            addParams[4] = boolean.class;
            addFontMethod = familyClass.getMethod("addFontWeightStyle", addParams);
            // The method takes an array of FontFamily, a type that can't be named in source, so a
            // one-element array is made only to get its class.
            createParams[0] = Array.newInstance(familyClass, 1).getClass();
            createMethod = Typeface.class.getMethod("createFromFamiliesWithDefault", createParams);
            // The constructor is stored only after every lookup succeeded, so on failure it stays
            // null along with the other three fields.
            constructor = familyConstructor;
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            ReflectiveOperationException error = e;
            Log.e("TypefaceCompatApi24Impl", error.getClass().getName(), error);
            familyClass = null;
            createMethod = null;
            addFontMethod = null;
        }
        fontFamilyConstructor = constructor;
        fontFamilyClass = familyClass;
        addFontWeightStyleMethod = addFontMethod;
        createFromFamiliesMethod = createMethod;
    }

    @Override
    public final Typeface createTypeface(Context context, FontFileInfo[] fontInfoArr) {
        Object family = null;
        try {
            family = fontFamilyConstructor.newInstance((Object[]) null);
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException ignored) {}
        if (family != null) {
            // Caches mapped buffers by URI, so several entries that point at the same file, such
            // as different faces of one collection, share a single mapping.
            SmallMap buffers = new SmallMap(0);
            for (FontFileInfo fontInfo : fontInfoArr) {
                Uri uri = fontInfo.uri;
                ByteBuffer byteBuffer = (ByteBuffer) buffers.get(uri);
                if (byteBuffer == null) {
                    byteBuffer = FontFileMapper.mapFile(context, uri);
                    buffers.put(uri, byteBuffer);
                }
                // A file that can't be mapped stops the whole typeface from being built; a null is
                // also cached for that URI.
                if (byteBuffer == null) {
                    return null;
                }
                Object[] args = new Object[5];
                args[0] = byteBuffer;
                int ttcIndex = fontInfo.ttcIndex;
                int weight = fontInfo.weight;
                boolean italic = fontInfo.isItalic;
                boolean added = false;
                try {
                    Method addFont = addFontWeightStyleMethod;
                    args[1] = ttcIndex;
                    args[2] = null;
                    args[3] = weight;
                    args[4] = italic;
                    added = (Boolean) addFont.invoke(family, args);
                } catch (IllegalAccessException | InvocationTargetException ignored) {}
                if (!added) {
                    return null;
                }
            }
            Typeface typeface = null;
            try {
                Object[] args = new Object[1];
                // The family goes into a one-element FontFamily array, and that array is passed as
                // the single argument rather than spread as varargs.
                Array.set(args[0] = Array.newInstance(fontFamilyClass, 1), 0, family);
                typeface = (Typeface) createFromFamiliesMethod.invoke(null, args);
            } catch (IllegalAccessException | InvocationTargetException ignored) {}
            if (typeface == null) {
                return null;
            }
            return Typeface.create(typeface, 0);
        }
        return null;
    }
}
