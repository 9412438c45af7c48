/*
 * Stand-in for the Facebook SDK 3.x LoginButton (the SDK is not used).
 * Type only: the app declares a field of this type and never uses it.
 */
package com.facebook.widget;

/**
 * Facebook's login button; unused.
 */
public class LoginButton {
}
