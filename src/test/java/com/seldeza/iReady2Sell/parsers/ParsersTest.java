/*
 * Feeds raw reply strings straight to the parsers with a Recorder as the caller, which collects
 * reported results in messages and handed-over data in data. A status of "0" passes on the
 * server's message with a false status. A malformed reply is reported as a failure with an empty
 * message. A sync list writes new products to DatabaseHandler and removes deleted ones.
 */
package com.seldeza.iReady2Sell.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seldeza.iReady2Sell.AppTest;
import com.seldeza.iReady2Sell.db.DatabaseHandler;

import org.junit.Test;

public class ParsersTest extends AppTest {

	/**
	 * JUnit 4 makes a new test instance for each test method, so each test starts with an empty
	 * Recorder.
	 */
	private Recorder caller = new Recorder();

	@Test
	public void statusZeroHandsOnTheServersMessage() {
		// ProductParser reads its reply through parseSyncList, which takes an extra "1" argument.
		new CategoryParser().parseList("{\"status\":\"0\",\"message\":\"Unknown app\"}", caller);
		new LocationParser().parseList("{\"status\":\"0\",\"message\":\"No locations\"}", caller);
		new ProductParser().parseSyncList("{\"status\":\"0\",\"message\":\"No products\"}", caller, "1");
		assertEquals(3, caller.messages.size());
		assertFalse(caller.messages.get(0).getStatus());
		assertEquals("Unknown app", caller.messages.get(0).getMessage());
		assertEquals("No locations", caller.messages.get(1).getMessage());
		assertEquals("No products", caller.messages.get(2).getMessage());
	}

	@Test
	public void aRegistrationOrInboxReplyIsAnsweredOnce() {
		// Each of the three replies yields exactly one message, and none yields data, even with an
		// empty result array.
		new MessageParser().ParseMessage("{\"status\":\"1\",\"message\":\"Device registered\"}", caller, null);
		new MessageParser().ParseMessage("{\"status\":\"0\",\"message\":\"deviceUDID is required\"}", caller, null);
		new NotificationsParser().parseList("{\"status\":\"0\",\"message\":\"No inbox\",\"result\":[]}", caller);
		assertEquals(3, caller.messages.size());
		assertTrue(caller.messages.get(0).getStatus());
		// A successful registration's text arrives as extraInfo, not as message.
		assertEquals("Device registered", caller.messages.get(0).getExtraInfo());
		assertFalse(caller.messages.get(1).getStatus());
		assertEquals("No inbox", caller.messages.get(2).getMessage());
		assertTrue(caller.data.isEmpty());
	}

	@Test
	public void malformedRepliesAreFailuresWithoutText() {
		// These are not JSON, a result array where the product parser wants an object, and a
		// string where the location parser wants a list. All three are failures with an empty
		// message.
		new CategoryParser().parseList("<html>", caller);
		new ProductParser().parseSyncList("{\"result\":[]}", caller, "1");
		new LocationParser().parseList("{\"result\":\"none\"}", caller);
		assertEquals(3, caller.messages.size());
		for (int i = 0; i < 3; i++) {
			assertFalse(caller.messages.get(i).getStatus());
			assertEquals("", caller.messages.get(i).getMessage());
		}
	}

	@Test
	public void syncListStoresNewProductsAndRemovesDeletedOnes() {
		// The new product is stored with its price.
		new ProductParser().parseSyncList("{\"result\":{\"new\":[{\"id\":\"41\",\"name\":\"Tea\",\"price\":\"300\",\"categoryid\":\"1\",\"locationId\":\"1\",\"branchId\":\"1\"}],\"deleted\":[]}}", caller, "1");
		assertEquals("300", DatabaseHandler.getInstance().getProduct("41").getProductPrice());
		new ProductParser().parseSyncList("{\"result\":{\"new\":[],\"deleted\":[{\"id\":\"41\"}]}}", caller, "1");
		assertTrue(DatabaseHandler.getInstance().getProduct("41") == null);
		// Each successful sync hands over data once, giving two entries for two calls.
		assertEquals(2, caller.data.size());
	}
}
