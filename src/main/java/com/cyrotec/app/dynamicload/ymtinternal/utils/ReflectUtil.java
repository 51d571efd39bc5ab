/*
 * Reads and writes fields and looks up and calls methods by name through reflection, returning
 * null instead of throwing on most lookup or access failures. Field access goes through findField,
 * which walks from a start class up its superclass chain. Method calls go through findMethod,
 * which tries an exact declared match and then falls back to findSimilarMethod's loose,
 * boxing-aware matching built on isMatchingMethod, isParamTypesAssignable and toBoxedClass. The
 * invoke helpers take parameter types from the arguments' runtime classes with getArgTypes unless
 * the caller passes types. Every method opens with AppMethodBeat.i, then a PatchProxy.proxy check
 * that can replace its whole body, and calls AppMethodBeat.o before each return.
 */
package com.cyrotec.app.dynamicload.ymtinternal.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.SuppressLocalLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Each method uses one number for both AppMethodBeat.i and every AppMethodBeat.o on its exit
 * paths, including early returns and the throw in findSimilarMethod, so any new return or throw
 * must call o first to keep the pair balanced.
 */
public class ReflectUtil {
	/**
	 * Shared by all methods and handed to each PatchProxy.proxy call along with a number distinct
	 * to that method; when the result reports isSupported, the method returns result.result, cast
	 * to its return type, and skips its own body.
	 */
	public static ChangeQuickRedirect patchRedirect;

	@SuppressLocalLog
	public static Field findField(Class<?> elementClass, String name) {
		AppMethodBeat.i(68632);
		PatchProxyResult result = PatchProxy.proxy(new Object[]{elementClass, name}, null, patchRedirect, true, 354, new Class[]{Class.class, String.class}, Field.class);
		if (result.isSupported) {
			Field patched = (Field) result.result;
			AppMethodBeat.o(68632);
			return patched;
		}
		// A null class gives null rather than an exception; the recursion below never passes null
		// itself.
		if (elementClass == null) {
			AppMethodBeat.o(68632);
			return null;
		}
		Field f = null;
		try {
			// getDeclaredField sees fields of any visibility, but only those declared on this
			// exact class, so inherited fields need the superclass walk in the catch. The nearest
			// declaration wins: if B extends A and both declare x, searching from B returns B.x;
			// if only A declares x, the lookup on B throws and the recursion returns A.x.
			f = elementClass.getDeclaredField(name);

		} catch (NoSuchFieldException e) {
			// 如果找不到，应该是这个class的super去定义了这个field
			if (elementClass.getSuperclass() != null) {
				Field superField = findField(elementClass.getSuperclass(), name);
				AppMethodBeat.o(68632);
				return superField;
			}
			// Reached only at a class with no superclass, such as Object, an interface or a
			// primitive type, so a field missing from the whole chain ends in null.
			e.printStackTrace();
			AppMethodBeat.o(68632);
			return null;
		}
		AppMethodBeat.o(68632);
		return f;
	}


	/************************************ static field ***************************************************/
	@SuppressLocalLog
	public static Object getStaticFieldValue(Class c, String name) {
		AppMethodBeat.i(68633);
		PatchProxyResult result = PatchProxy.proxy(new Object[]{c, name}, null, patchRedirect, true, 355, new Class[]{Class.class, String.class}, Object.class);
		if (result.isSupported) {
			Object patched = result.result;
			AppMethodBeat.o(68633);
			return patched;
		}
		// A null return covers three cases the caller can't tell apart: no such field in the
		// chain, an IllegalAccessException, or a static field whose value is null.
		Field numField = findField(c, name);
		if (numField != null) {
			// setAccessible lets private and protected fields be read; get with a null receiver
			// reads the static value.
			numField.setAccessible(true);
			Object value;
			try {
				value = numField.get(null);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				AppMethodBeat.o(68633);
				return null;
			}
			AppMethodBeat.o(68633);
			return value;
		}
		AppMethodBeat.o(68633);
		return null;
	}

	@SuppressLocalLog
	public static Object getStaticFieldValueByName(String className, String fieldName) {
		AppMethodBeat.i(68634);
		PatchProxyResult result = PatchProxy.proxy(new Object[]{className, fieldName}, null, patchRedirect, true, 356, new Class[]{String.class, String.class}, Object.class);
		if (result.isSupported) {
			Object patched = result.result;
			AppMethodBeat.o(68634);
			return patched;
		}
		Field numField = null;
		try {
			// Class.forName loads and initializes the class through the loader of this class, so a
			// class visible only to another loader is reported as not found and gives null.
			numField = findField(Class.forName(className), fieldName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			AppMethodBeat.o(68634);
			return null;
		}
		if (numField != null) {
			numField.setAccessible(true);
			Object value;
			try {
				value = numField.get(null);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				AppMethodBeat.o(68634);
				return null;
			}
			AppMethodBeat.o(68634);
			return value;
		}
		AppMethodBeat.o(68634);
		return null;
	}


	@SuppressLocalLog
	public static void setStaticFieldValue(Class c, String name, Object val) {
		AppMethodBeat.i(68635);
		if (PatchProxy.proxy(new Object[]{c, name, val}, null, patchRedirect, true, 357, new Class[]{Class.class, String.class, Object.class}, Void.TYPE).isSupported) {
			AppMethodBeat.o(68635);
			return;
		}
		// A missing field leaves everything unchanged without error, and only
		// IllegalAccessException is caught and printed, so the caller gets no sign of whether the
		// write happened.
		Field numField = findField(c, name);
		if (numField != null) {
			numField.setAccessible(true);
			try {
				numField.set(null, val);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		AppMethodBeat.o(68635);
	}


	/************************************ member field ***************************************************/
	@SuppressLocalLog
	public static Object getFieldValue(Object owner, String name) {
		AppMethodBeat.i(68636);
		PatchProxyResult result = PatchProxy.proxy(new Object[]{owner, name}, null, patchRedirect, true, 358, new Class[]{Object.class, String.class}, Object.class);
		if (result.isSupported) {
			Object patched = result.result;
			AppMethodBeat.o(68636);
			return patched;
		}
		// The search starts at owner's runtime class, so owner must be non-null, and fields
		// declared on any superclass are reachable.
		Object value = getFieldValueFrom(owner.getClass(), owner, name);
		AppMethodBeat.o(68636);
		return value;
	}

	@SuppressLocalLog
	public static Object getFieldValueFrom(Class startClass, Object owner, String name) {
		AppMethodBeat.i(68637);
		PatchProxyResult result = PatchProxy.proxy(new Object[]{startClass, owner, name}, null, patchRedirect, true, 359, new Class[]{Class.class, Object.class, String.class}, Object.class);
		if (result.isSupported) {
			Object patched = result.result;
			AppMethodBeat.o(68637);
			return patched;
		}
		// Starting at a chosen startClass rather than owner's runtime class reaches a superclass
		// field that a subclass hides with a field of the same name; startClass should be owner's
		// class or one of its superclasses for get to accept owner.
		Field numField = findField(startClass, name);
		if (numField != null) {
			numField.setAccessible(true);
			Object value;
			try {
				value = numField.get(owner);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				AppMethodBeat.o(68637);
				return null;
			}
			AppMethodBeat.o(68637);
			return value;
		}
		AppMethodBeat.o(68637);
		return null;
	}

	@SuppressLocalLog
	public static void setFieldValue(Object owner, String name, Object val) {
		AppMethodBeat.i(68638);
		if (PatchProxy.proxy(new Object[]{owner, name, val}, null, patchRedirect, true, 360, new Class[]{Object.class, String.class, Object.class}, Void.TYPE).isSupported) {
			AppMethodBeat.o(68638);
			return;
		}
		// As in getFieldValue, the lookup starts at owner's runtime class.
		setFieldValueFrom(owner.getClass(), owner, name, val);
		AppMethodBeat.o(68638);
	}

	@SuppressLocalLog
	public static void setFieldValueFrom(Class startClass, Object owner, String name, Object val) {
		AppMethodBeat.i(68639);
		if (PatchProxy.proxy(new Object[]{startClass, owner, name, val}, null, patchRedirect, true, 361, new Class[]{Class.class, Object.class, String.class, Object.class}, Void.TYPE).isSupported) {
			AppMethodBeat.o(68639);
			return;
		}
		// Writes through the first field named name found from startClass upward; setAccessible
		// allows private fields, and a missing field leaves owner unchanged with no error.
		Field numField = findField(startClass, name);
		if (numField != null) {
			numField.setAccessible(true);
			try {
				numField.set(owner, val);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		AppMethodBeat.o(68639);
	}


	/*********************************** method ****************************************************/
	@SuppressLocalLog
	public static Method findMethod(Class<?> elementClass, String name,
									Class<?>... parameterTypes) {
		AppMethodBeat.i(68640);
		PatchProxyResult result = PatchProxy.proxy(new Object[]{elementClass, name, parameterTypes}, null, patchRedirect, true, 362, new Class[]{Class.class, String.class, Class[].class}, Method.class);
		if (result.isSupported) {
			Method patched = (Method) result.result;
			AppMethodBeat.o(68640);
			return patched;
		}
		if (elementClass == null) {
			AppMethodBeat.o(68640);
			return null;
		}
		Method m = null;
		try {
			// The exact lookup covers only methods declared on elementClass itself with exactly
			// these parameter types, so Integer.class does not match an int parameter and
			// inherited methods are not found here.
			m = elementClass.getDeclaredMethod(name, parameterTypes);
			m.setAccessible(true);
		} catch (NoSuchMethodException e) {
			try {
				// The loosely matched method is returned without the setAccessible call made
				// above; the invoke helpers call setAccessible themselves.
				m = findSimilarMethod(elementClass, name, parameterTypes);
			} catch (NoSuchMethodException e2) {
				e2.printStackTrace();
				AppMethodBeat.o(68640);
				return null;
			}
		}
		AppMethodBeat.o(68640);
		return m;
	}

	@SuppressLocalLog
	private static Method findSimilarMethod(Class<?> elementClass,
											String name, Class<?>[] parameterTypes) throws NoSuchMethodException {
		AppMethodBeat.i(68641);
		PatchProxyResult result = PatchProxy.proxy(new Object[]{elementClass, name, parameterTypes}, null, patchRedirect, true, 363, new Class[]{Class.class, String.class, Class[].class}, Method.class);
		if (result.isSupported) {
			Method patched = (Method) result.result;
			AppMethodBeat.o(68641);
			return patched;
		}
		final Class<?> searchedClass = elementClass;
		// Public methods, inherited ones included, are tried first; getMethods returns them in no
		// particular order, so when several overloads match loosely, which one comes back is not
		// fixed.
		for (Method method : elementClass.getMethods()) {
			if (isMatchingMethod(method, name, parameterTypes)) {
				AppMethodBeat.o(68641);
				return method;
			}
		}

		// Next come the declared methods of each class up the superclass chain, which covers
		// non-public methods that getMethods leaves out; the nearest class with a match wins.
		do {
			for (Method method : elementClass.getDeclaredMethods()) {
				if (isMatchingMethod(method, name, parameterTypes)) {
					AppMethodBeat.o(68641);
					return method;
				}
			}
			elementClass = elementClass.getSuperclass();
		} while (elementClass != null);

		// searchedClass keeps the starting class for the message, because by now the loop has
		// walked elementClass to null.
		NoSuchMethodException notFound = new NoSuchMethodException("No similar method " + name + " with params "
				+ Arrays.toString(parameterTypes) + " could be found on type " + searchedClass + ".");
		AppMethodBeat.o(68641);
		throw notFound;
	}

	@SuppressLocalLog
	private static boolean isMatchingMethod(Method method, String name, Class<?>[] parameterTypes) {
		AppMethodBeat.i(68642);
		PatchProxyResult result = PatchProxy.proxy(new Object[]{method, name, parameterTypes}, null, patchRedirect, true, 364, new Class[]{Method.class, String.class, Class[].class}, Boolean.TYPE);
		if (result.isSupported) {
			boolean patched = (Boolean) result.result;
			AppMethodBeat.o(68642);
			return patched;
		}
		boolean matches = method.getName().equals(name) && isParamTypesAssignable(method.getParameterTypes(), parameterTypes);
		AppMethodBeat.o(68642);
		return matches;
	}

	private static boolean isParamTypesAssignable(Class<?>[] methodTypes, Class<?>[] invokeTypes) {
		AppMethodBeat.i(68643);
		PatchProxyResult result = PatchProxy.proxy(new Object[]{methodTypes, invokeTypes}, null, patchRedirect, true, 365, new Class[]{Class[].class, Class[].class}, Boolean.TYPE);
		if (result.isSupported) {
			boolean patched = (Boolean) result.result;
			AppMethodBeat.o(68643);
			return patched;
		}
		// Parameter counts must be equal, so a varargs method matches only when its array is
		// passed as a single argument type.
		if (methodTypes.length != invokeTypes.length) {
			AppMethodBeat.o(68643);
			return false;
		}
		for (int i = 0; i < invokeTypes.length; ++i) {
			// Object.class is what getArgTypes records for a null argument, so that position
			// matches any parameter type. Example: args (null, 5) give types [Object, Integer];
			// for m(String, int), position 0 is skipped and int boxes to Integer, which is
			// assignable from Integer, so m matches.
			if (invokeTypes[i] == Object.class) {
				continue;
			}
			// Boxing both sides lets a primitive parameter accept its wrapper and the reverse;
			// subtypes also pass, e.g. a CharSequence parameter accepts a String argument.
			if (!toBoxedClass(methodTypes[i]).isAssignableFrom(toBoxedClass(invokeTypes[i]))) {
				AppMethodBeat.o(68643);
				return false;
			}
		}
		AppMethodBeat.o(68643);
		return true;
	}

	public static Class<?> toBoxedClass(Class<?> primitive) {
		AppMethodBeat.i(68644);
		PatchProxyResult result = PatchProxy.proxy(new Object[]{primitive}, null, patchRedirect, true, 366, new Class[]{Class.class}, Class.class);
		if (result.isSupported) {
			Class<?> patched = (Class<?>) result.result;
			AppMethodBeat.o(68644);
			return patched;
		}
		if (primitive == null) {
			AppMethodBeat.o(68644);
			return null;
		}
		// Non-primitive classes, including arrays and wrappers, skip these checks and are returned
		// unchanged; void maps to Void, so every primitive class gets a wrapper.
		if (primitive.isPrimitive()) {
			if (boolean.class == primitive) {
				AppMethodBeat.o(68644);
				return Boolean.class;
			}
			if (int.class == primitive) {
				AppMethodBeat.o(68644);
				return Integer.class;
			}
			if (long.class == primitive) {
				AppMethodBeat.o(68644);
				return Long.class;
			}
			if (short.class == primitive) {
				AppMethodBeat.o(68644);
				return Short.class;
			}
			if (byte.class == primitive) {
				AppMethodBeat.o(68644);
				return Byte.class;
			}
			if (double.class == primitive) {
				AppMethodBeat.o(68644);
				return Double.class;
			}
			if (float.class == primitive) {
				AppMethodBeat.o(68644);
				return Float.class;
			}
			if (char.class == primitive) {
				AppMethodBeat.o(68644);
				return Character.class;
			}
			if (void.class == primitive) {
				AppMethodBeat.o(68644);
				return Void.class;
			}
		}
		AppMethodBeat.o(68644);
		return primitive;
	}

	@SuppressLocalLog
	public static Object invokeStaticNoArgs(Class<?> clazz, String name) {
		AppMethodBeat.i(68645);
		PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz, name}, null, patchRedirect, true, 367, new Class[]{Class.class, String.class}, Object.class);
		if (result.isSupported) {
			Object patched = result.result;
			AppMethodBeat.o(68645);
			return patched;
		}
		// The empty varargs array gives an empty type list, so only a method named name with no
		// parameters can match.
		Object ret = invokeStaticMethod(clazz, name);
		AppMethodBeat.o(68645);
		return ret;
	}

	@SuppressLocalLog
	public static Object invokeStaticMethod(Class<?> clazz, String name,
											Object... args) {
		AppMethodBeat.i(68646);
		PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz, name, args}, null, patchRedirect, true, 368, new Class[]{Class.class, String.class, Object[].class}, Object.class);
		if (result.isSupported) {
			Object patched = result.result;
			AppMethodBeat.o(68646);
			return patched;
		}
		// Types come from the arguments' runtime classes, so a primitive argument arrives boxed: a
		// call with the argument 5 looks for f(Integer), misses f(int) in the exact lookup and
		// then finds it through the loose match.
		Method m = findMethod(clazz, name, getArgTypes(args));
		if(m == null) {
			AppMethodBeat.o(68646);
			return null;
		}
		Object ret = null;
		try {
			m.setAccessible(true);
			// Any exception, including an InvocationTargetException that wraps one thrown by the
			// target, is printed and turned into null, which is also what a void method or a null
			// result returns.
			ret = m.invoke(null, args);
		} catch (Exception e) {
			e.printStackTrace();
			AppMethodBeat.o(68646);
			return null;
		}
		AppMethodBeat.o(68646);
		return ret;
	}


	@SuppressLocalLog
	public static Object invokeMethod(Object owner, String name, Object... args) {
		AppMethodBeat.i(68647);
		PatchProxyResult result = PatchProxy.proxy(new Object[]{owner, name, args}, null, patchRedirect, true, 369, new Class[]{Object.class, String.class, Object[].class}, Object.class);
		if (result.isSupported) {
			Object patched = result.result;
			AppMethodBeat.o(68647);
			return patched;
		}
		// The lookup starts at owner's runtime class; use invokeMethodWithTypes with explicit
		// types when a null argument could match more than one overload.
		Object ret = invokeMethodWithTypes(owner,name,getArgTypes(args),args);
		AppMethodBeat.o(68647);
		return ret;
	}

	@SuppressLocalLog
	public static Object invokeMethodWithTypes(Object owner, String name,Class[] types, Object[] args) {
		AppMethodBeat.i(68648);
		PatchProxyResult result = PatchProxy.proxy(new Object[]{owner, name, types, args}, null, patchRedirect, true, 370, new Class[]{Object.class, String.class, Class[].class, Object[].class}, Object.class);
		if (result.isSupported) {
			Object patched = result.result;
			AppMethodBeat.o(68648);
			return patched;
		}
		// Caller-supplied types let the exact lookup hit directly, e.g. new Class[]{int.class} for
		// an int parameter; owner must be non-null.
		Method m = findMethod(owner.getClass(), name, types);
		Object ret = null;
		try {
			m.setAccessible(true);
			ret = m.invoke(owner, args);
		} catch (Exception e) {
			e.printStackTrace();
			AppMethodBeat.o(68648);
			return null;
		}
		AppMethodBeat.o(68648);
		return ret;
	}

	/**
	 * 获取参数类型列表
	 */
	@SuppressLocalLog
	public static Class<?>[] getArgTypes(Object[] args) {
		AppMethodBeat.i(68649);
		PatchProxyResult result = PatchProxy.proxy(new Object[]{args}, null, patchRedirect, true, 371, new Class[]{Object[].class}, Class[].class);
		if (result.isSupported) {
			Class<?>[] patched = (Class<?>[]) result.result;
			AppMethodBeat.o(68649);
			return patched;
		}
		Class<?>[] argTypes = null;
		// Null and empty argument arrays both give an empty type array, never null.
		if (args == null || args.length <= 0) {
			argTypes = new Class[] {};
		}else {
			final int LEN = args.length;
			argTypes = new Class[LEN];
			for (int i = 0; i < LEN; i++) {
				// A null argument has no runtime class, so Object.class is recorded, which
				// isParamTypesAssignable treats as matching any parameter.
				argTypes[i] = args[i] == null ? Object.class : args[i].getClass();
			}
		}
		AppMethodBeat.o(68649);
		return argTypes;
	}

	@SuppressLocalLog
	public static Object invokeMethodOn(Class<?> startClass, Object owner,
										String name, Object... args) {
		AppMethodBeat.i(68650);
		PatchProxyResult result = PatchProxy.proxy(new Object[]{startClass, owner, name, args}, null, patchRedirect, true, 372, new Class[]{Class.class, Object.class, String.class, Object[].class}, Object.class);
		if (result.isSupported) {
			Object patched = result.result;
			AppMethodBeat.o(68650);
			return patched;
		}
		Object ret = invokeMethodOnWithTypes(startClass,owner,name,getArgTypes(args), args);
		AppMethodBeat.o(68650);
		return ret;
	}

	@SuppressLocalLog
	public static Object invokeMethodOnWithTypes(Class<?> startClass, Object owner,
										String name, Class[] types,Object[] args) {
		AppMethodBeat.i(68651);
		PatchProxyResult result = PatchProxy.proxy(new Object[]{startClass, owner, name, types, args}, null, patchRedirect, true, 373, new Class[]{Class.class, Object.class, String.class, Class[].class, Object[].class}, Object.class);
		if (result.isSupported) {
			Object patched = result.result;
			AppMethodBeat.o(68651);
			return patched;
		}
		// The search starts at startClass and finds methods declared there or above, but
		// Method.invoke still dispatches virtually, so an instance method that owner's class
		// overrides runs the override.
		Method m = findMethod(startClass, name, types);
		if(m == null) {
			AppMethodBeat.o(68651);
			return null;
		}
		m.setAccessible(true);
		Object ret = null;
		try {
			// owner is the receiver; for a static method found this way it is ignored.
			ret = m.invoke(owner, args);
		} catch (Exception e) {
			e.printStackTrace();
			AppMethodBeat.o(68651);
			return null;
		}
		AppMethodBeat.o(68651);
		return ret;
	}
}
