/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class ShopFragmentFourBean implements Serializable {
}
