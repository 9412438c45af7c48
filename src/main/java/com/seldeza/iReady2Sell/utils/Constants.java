/*
 * Three public static final Strings. As compile-time constants they are inlined into the classes
 * that use them, so changing one means recompiling those classes too.
 */
package com.seldeza.iReady2Sell.utils;

/**
 * Push sender id and Twitter consumer credentials. The values are placeholders, not real keys:
 * the push and Twitter stand-ins accept anything.
 */
public class Constants {

	public static final String SENDER_ID = "0";
	public static final String CONSUMER_KEY = "0";
	public static final String CONSUMER_SECRET = "0";
}
