/*
 * Feeds empty, non-JSON and wrongly typed reply bodies to the response parsers and checks that
 * they fall back to defaults instead of throwing. badRepliesNeverThrow finds the parser classes by
 * listing their class files under target/classes and loads each one by name. It builds every
 * direct BaseResponse subclass from each body, checks the code, and calls every public no-argument
 * method it declares. missingAndMalformedFields checks particular fallbacks of the order,
 * promotion and WeChat pay parsers.
 */
package com.brivovo.business.parser;

import static org.junit.Assert.*;

import com.brivovo.business.model.Order;
import java.io.File;
import java.lang.reflect.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	@Test
	public void badRepliesNeverThrow() throws Exception {
		String[] bodies = { "", "<html>", "{code:100}", "{code:100,data:'x'}", "{code:100,data:[{}]}",
				"{code:100,data:{goods:[{}],list:[{}],products:[{}]}}",
				"{code:100,data:[{images:'x',count:'x'}]}",
				"{code:100,data:{startDate:'x',goods:'x',images:{}}}" };
		// The folder path is relative to the working directory, so the test only finds the classes
		// when it runs from the project root.
		for (String f : new File("target/classes/com/brivovo/business/parser").list()) {
			Class<?> c = Class.forName("com.brivovo.business.parser." + f.replace(".class", ""));
			// Only classes whose direct superclass is BaseResponse are checked. Every other class
			// loops over an empty array and is skipped.
			for (String b : c.getSuperclass() == BaseResponse.class ? bodies : new String[0]) {
				BaseResponse r = (BaseResponse) c.getConstructor(String.class).newInstance(b);
				// Bodies beginning with "{" parse and carry code 100, while "" and "<html>" must
				// leave the code at -1. The message joins class and body so a failure names its
				// case.
				assertEquals(c + b, b.startsWith("{") ? 100 : -1, r.code);
				// getDeclaredMethods leaves out inherited methods, so only getters the parser
				// itself declares are exercised on each broken body.
				for (Method m : c.getDeclaredMethods())
					if (Modifier.isPublic(m.getModifiers()) && m.getParameterCount() == 0)
						m.invoke(r);
			}
		}
	}

	@Test
	public void missingAndMalformedFields() {
		OrderDetailParser d = new OrderDetailParser("{data:{orderID:'E1',payment:'2'}}");
		assertEquals(2, d.getOrder().getPayment());
		assertTrue(d.getGoods().isEmpty());
		OrderListParser l = new OrderListParser("{data:[{orderID:'a',time:'t'},{orderID:'b',images:'x'}]}");
		// The second order has images as a string instead of an array and is dropped, which leaves
		// only the first.
		assertEquals(1, l.getOrders().size());
		assertEquals("t", ((Order) l.getOrders().get(0)).getTime());
		assertNull(new PromotionParser("{code:100}").getPromotion());
		assertNotNull(new PromotionParser("{data:{}}").getPromotion());
		// One non-numeric discountPrice makes the whole promotion null, whereas an empty data
		// object still gives a promotion.
		assertNull(new PromotionParser("{data:{dishOfPromotions:[{discountPrice:'x'}]}}").getPromotion());
		assertEquals(5, new WechatPayParser("{data:{payment:5,appId:'w'}}").getPayInfo().getPayType());
		// A non-numeric payment falls back to pay type 0 instead of failing the parse.
		assertEquals(0, new WechatPayParser("{code:100,data:{payment:'x'}}").getPayInfo().getPayType());
	}
}
