/*
 * Stand-in for the com.star library's CallBack interface (the library is not available).
 * The plain one-method listener the app's screens and adapters call each other through.
 */
package com.star.interfaces;

/**
 * Listener whose meaning of type ("CLICKED", "REFRESH", ...) is agreed between caller and implementer.
 */
public interface CallBack {

	void notify(Object obj, String type);
}
