/*
 * Reflection helpers for JsonMapper; failures are logged and give null.
 */
package cn.uc.gamesdk.netjson;

import cn.uc.gamesdk.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class ReflectUtil {
	private static final String TAG = "ReflectUtil";
	private static final Class<?>[] WRAPPERS = { Integer.class, Long.class, Boolean.class,
			Double.class, Float.class, Short.class, Byte.class, Character.class };
	private static final Class<?>[] PRIMITIVES = { int.class, long.class, boolean.class,
			double.class, float.class, short.class, byte.class, char.class };

	private ReflectUtil() {
	}

	public static Object newInstance(Class<?> cls, Class<?>[] types, Object[] args) {
		try {
			Constructor<?> c = cls.getDeclaredConstructor(types);
			c.setAccessible(true);
			return c.newInstance(args);
		} catch (Exception e) {
			Logger.debug(TAG, "newInstance", cls.getName(), e);
			return null;
		}
	}

	/** The element class of a List<T> field, or Object when the field has no type argument. */
	public static Class<?> getListElementType(Field f) {
		Type type = f.getGenericType();
		if (type instanceof ParameterizedType) {
			Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
			if (arg instanceof Class) {
				return (Class<?>) arg;
			}
		}
		return Object.class;
	}

	/** Numbers are converted to the field's type; null leaves a primitive field as it is. */
	public static void setFieldValue(Object target, Field f, Object value) {
		Class<?> type = getPrimitiveType(f.getType());
		if (value == null && type.isPrimitive()) {
			return;
		}
		if (value instanceof Number) {
			Number n = (Number) value;
			if (type == int.class) {
				value = n.intValue();
			} else if (type == long.class) {
				value = n.longValue();
			} else if (type == double.class) {
				value = n.doubleValue();
			} else if (type == float.class) {
				value = n.floatValue();
			}
		}
		try {
			f.setAccessible(true);
			f.set(target, value);
		} catch (Exception e) {
			Logger.debug(TAG, "setFieldValue", f.getName(), e);
		}
	}

	public static Object getFieldValue(Object target, Field f) {
		try {
			f.setAccessible(true);
			return f.get(target);
		} catch (Exception e) {
			Logger.debug(TAG, "getFieldValue", f.getName(), e);
			return null;
		}
	}

	/** The primitive class for a wrapper class, so both count as simple; other classes as they are. */
	public static Class<?> getPrimitiveType(Class<?> cls) {
		for (int i = 0; i < WRAPPERS.length; i++) {
			if (WRAPPERS[i] == cls) {
				return PRIMITIVES[i];
			}
		}
		return cls;
	}
}
