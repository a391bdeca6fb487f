/*
 * Looks up the implementation class name in Components and creates an instance by reflection,
 * returning null when there is no entry or creation fails.
 */
package com.jh.component.getImpl;

import com.jh.component.Components;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 按组件名和接口名取得实现；组件不存在时返回 null
 */
public class ImplerControl {
	private static ImplerControl instance = new ImplerControl();

	public static ImplerControl getInstance() {
		return instance;
	}

	/**
	 * 实现类有静态 getInstance() 时取单例，否则用参数（arg 不为 null 时）或无参构造
	 */
	public Object getImpl(String component, String interfaceName, Object arg) {
		String className = Components.getImplClass(component, interfaceName);
		if (className == null) {
			return null;
		}
		try {
			Class<?> cls = Class.forName(className);
			try {
				// Only a public method named getInstance with no parameters is used, and it is
				// called with no receiver, so it must be static.
				Method getInstance = cls.getMethod("getInstance");
				return getInstance.invoke(null);
			} catch (NoSuchMethodException e) {
			}
			if (arg != null) {
				// Uses the first public one-parameter constructor whose parameter type accepts
				// arg.
				for (Constructor<?> c : cls.getConstructors()) {
					Class<?>[] types = c.getParameterTypes();
					if (types.length == 1 && types[0].isInstance(arg)) {
						return c.newInstance(arg);
					}
				}
			}
			// Used when there is no arg, or no constructor matches it. The class then needs a
			// public no-argument constructor.
			return cls.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
