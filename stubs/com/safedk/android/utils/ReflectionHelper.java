// Stand-in for the bridge SDK's reflection helper: reads a field by name from an object, looking
// through its class and superclasses (e.g. URLConnection.connected).
package com.safedk.android.utils;

import java.lang.reflect.Field;

public class ReflectionHelper {

    /** Returns the field's value, or null when no class in the hierarchy has it or it can't be read. */
    public static Object getFieldValue(Object obj, String name) {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (ReflectiveOperationException | RuntimeException e) {
                Logger.d("SafeDKReflection", "cannot read " + name + ": " + e);
                return null;
            }
        }
        return null;
    }
}
