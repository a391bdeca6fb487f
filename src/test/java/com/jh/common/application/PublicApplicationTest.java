/*
 * Checks that the application Robolectric starts wires up the shared singletons. The application
 * is a PublishApplication and is AppSystem's context. The asset appId.xml gives layoutType placer,
 * and IUSAddress points at the loopback address. ImplerControl hands back CircleAppInit's instance
 * for the circle component.
 */
package com.jh.common.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jh.circle.interfaces.CircleAppInit;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.component.getImpl.ImplerControl;
import com.jh.publish.PublishApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PublicApplicationTest {

	@Test
	public void startSetsUpAppAndRegistry() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof PublishApplication);
		assertSame(RuntimeEnvironment.getApplication(), AppSystem.getInstance().getContext());
		assertEquals("placer", AppSystem.getInstance().readXMLFromAssets("appId.xml", "layoutType"));
		assertTrue(AddressConfig.getInstance().getAddress("IUSAddress").startsWith("http://127.0.0.1:"));
		// assertSame requires the very same instance, not just an equal one, so the registry
		// returns the singleton itself.
		assertSame(CircleAppInit.getInstance(),
				ImplerControl.getInstance().getImpl("circlecomponent", "ICircleAppInit", null));
		// 不在本程序中的组件取不到实现
		assertNull(ImplerControl.getInstance().getImpl("gold", "IStartGoldPage", null));
	}
}
