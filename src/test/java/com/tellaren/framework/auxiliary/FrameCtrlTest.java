/*
 * Checks FrameCtrl's frame-rate text and its window. A proxy Graphics records only the strings
 * drawn. The first frame of 20 ms shows 1000/20, which is 50.00. A 30 ms frame then averages 25
 * ms, which is 40.00. After 1001 frames totalling 20 + 30 + 999 × 20 = 20030 ms, the count drops
 * by 100 to 901. The time is scaled by 901/1001.
 */
package com.tellaren.framework.auxiliary;

import static org.junit.Assert.assertEquals;

import com.tellaren.framework.Graphics;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class FrameCtrlTest {

	@Test
	public void itPaintsTheFpsAndDropsAHundredFramesPastAThousand() {
		List<String> drawn = new ArrayList<String>();
		Graphics graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(),
				new Class<?>[] { Graphics.class }, (proxy, method, args) -> {
					if (method.getName().equals("drawString")) drawn.add((String) args[0]);
					return null;
				});
		FrameCtrl ctrl = new FrameCtrl(graphics, null);
		ctrl.paint(0, 0, 20);
		assertEquals("50.00", drawn.get(0));
		ctrl.paint(0, 0, 30);
		assertEquals("40.00", drawn.get(1));
		for (int i = 2; i < 1001; i++) {
			ctrl.paint(0, 0, 20);
		}
		assertEquals(901, ctrl.frameCount);
		assertEquals(20030.0 * 901 / 1001, ctrl.frameTime, 0.001);
	}
}
