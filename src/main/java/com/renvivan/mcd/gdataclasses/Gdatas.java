/*
 * A map from a string key to a list of Gdata records.
 */
package com.renvivan.mcd.gdataclasses;

import java.util.ArrayList;
import java.util.HashMap;

public class Gdatas extends HashMap<String, ArrayList<Gdata>> {

	private static final long serialVersionUID = 1L;
}
