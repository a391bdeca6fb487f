/*
 * Finds classes and public methods by name through reflection and calls static methods, turning
 * lookup and call failures into null results.
 */
package com.jh.dependencyManage;

import java.lang.reflect.Method;

/**
 * 按类名查找其他组件的类和方法；组件不在本程序中时返回 null
 */
public class DependencyManage {

	public static DependencyManage newInstance() {
		return new DependencyManage();
	}

	public Class<?> getClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	public Method getMethod(String className, String methodName, Class<?>[] parameterTypes) {
		Class<?> cls = getClass(className);
		if (cls == null) {
			return null;
		}
		try {
			// Needs an exact match on the public method's name and parameter types; otherwise
			// null.
			return cls.getMethod(methodName, parameterTypes);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/**
	 * 调用静态方法，失败时返回 null
	 */
	public Object execute(Class<?> cls, Method method, Object... args) {
		// cls is only checked for null. The call itself passes a null receiver, so only static
		// methods work.
		if (cls == null || method == null) {
			return null;
		}
		try {
			return method.invoke(null, args);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
