/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.ixmelia.raldafen.torque.common;

public class BitmapScaleUtill {
}
