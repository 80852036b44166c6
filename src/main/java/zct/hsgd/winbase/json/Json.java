/*
 * Fills an object's public fields from JSON by reflection, walking the class and its superclasses.
 * from reads each key and hands the value to convert. convert turns it into the field's type and
 * recurses into from for nested models and list elements, with newModel building each nested
 * instance. The object being filled is passed down so inner classes can be built inside it.
 */
package zct.hsgd.winbase.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills the public fields of a model object from JSON, by field name (or JsonColumn name).
 * Strings, numbers, booleans, nested models and lists of these are supported. A key that is absent
 * or null leaves the field as it was, unless the field is marked JsonColumn(opt = false).
 */
public class Json {

    /**
     * Throws JSONException when the text is not a JSON object.
     */
    public static <T> T from(String json, T target) throws JSONException {
        return from(new JSONObject(json), target);
    }

    public static <T> T from(JSONObject json, T target) throws JSONException {
        // Walks up to but not including Object, so fields inherited from superclasses are filled
        // too, subclass fields first.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Only public, non-static, non-final fields are filled; all others are silently
                // skipped.
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || !Modifier.isPublic(mod)) {
                    continue;
                }
                JsonColumn column = field.getAnnotation(JsonColumn.class);
                // An empty annotation name falls back to the field name.
                String key = (column != null && column.name().length() > 0) ? column.name() : field.getName();
                if (!json.has(key) || json.isNull(key)) {
                    // Because opt defaults to false, any field annotated with JsonColumn is
                    // required unless it sets opt = true; unannotated fields are always optional.
                    if (column != null && !column.opt()) {
                        throw new JSONException("missing " + key);
                    }
                    continue;
                }
                Object value = convert(json.get(key), field.getType(), field.getGenericType(), target);
                try {
                    field.set(target, value);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    // A value of the wrong type for the field is reported as a JSONException
                    // naming the key.
                    throw new JSONException(key + ": " + e.getMessage());
                }
            }
        }
        return target;
    }

    private static Object convert(Object value, Class<?> type, Type genericType, Object outer) throws JSONException {
        if (type == String.class) {
            // Any JSON value is accepted as a string, e.g. the number 12 becomes "12" and an
            // object becomes its JSON text.
            return String.valueOf(value);
        }
        if (type == int.class || type == Integer.class) {
            // Numbers are narrowed, e.g. 3.9 gives 3; a string such as " 42 " is trimmed and
            // parsed to 42, while a non-numeric string throws NumberFormatException rather than
            // JSONException.
            return (value instanceof Number) ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
        }
        if (type == long.class || type == Long.class) {
            return (value instanceof Number) ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
        }
        if (type == double.class || type == Double.class) {
            return (value instanceof Number) ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim());
        }
        if (type == float.class || type == Float.class) {
            return (value instanceof Number) ? ((Number) value).floatValue() : Float.parseFloat(value.toString().trim());
        }
        if (type == boolean.class || type == Boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            String s = value.toString().trim();
            // Only "true" in any case or "1" give true; every other value, including "yes", gives
            // false.
            return "true".equalsIgnoreCase(s) || "1".equals(s);
        }
        if (type == JSONObject.class || type == JSONArray.class || type == Object.class) {
            // These field types receive the raw org.json value without any conversion.
            return value;
        }
        if (List.class.isAssignableFrom(type)) {
            if (!(value instanceof JSONArray)) {
                throw new JSONException("not an array: " + value);
            }
            Class<?> elementType = Object.class;
            if (genericType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) genericType).getActualTypeArguments()[0];
                // Only a plain class argument is used; a nested generic such as List<List<X>>
                // leaves the element type Object, so its items stay raw JSON values.
                if (arg instanceof Class) {
                    elementType = (Class<?>) arg;
                }
            }
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // JSON null entries stay null, so the list keeps the array's length and order.
                list.add(array.isNull(i) ? null : convert(array.get(i), elementType, elementType, outer));
            }
            return list;
        }
        if (value instanceof JSONObject) {
            try {
                // A nested object is filled into a new model by recursing into from, so its own
                // required keys are enforced too.
                return from((JSONObject) value, newModel(type, outer));
            } catch (ReflectiveOperationException e) {
                throw new JSONException(type.getName() + ": " + e.getMessage());
            }
        }
        // Reached for a type with no rule, or when a model type receives a non-object value.
        throw new JSONException("cannot convert " + value + " to " + type.getName());
    }

    /**
     * A new model; an inner (non-static) model class is made inside the object being filled.
     */
    private static Object newModel(Class<?> type, Object outer) throws ReflectiveOperationException {
        Class<?> enclosing = type.getEnclosingClass();
        if (enclosing != null && !Modifier.isStatic(type.getModifiers())) {
            Constructor<?> c = type.getDeclaredConstructor(enclosing);
            c.setAccessible(true);
            // An inner class needs an enclosing instance; the object being filled is used when it
            // has the right type, otherwise null is passed.
            return c.newInstance(enclosing.isInstance(outer) ? outer : null);
        }
        // Other models need a no-argument constructor, which may be private since setAccessible is
        // called.
        Constructor<?> c = type.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }
}
