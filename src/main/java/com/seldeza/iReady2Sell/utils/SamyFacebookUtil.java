package com.seldeza.iReady2Sell.utils;

import java.util.Arrays;
import java.util.List;

/**
 * Facebook helper values shared by the publishing code.
 */
public class SamyFacebookUtil {

	/**
	 * Permissions asked for before posting to Facebook.
	 */
	public static final List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");
}
