/*
 * A map from a string key to a list of colorant rows.
 */
package com.renvivan.mcd.gdataclasses;

import java.util.ArrayList;
import java.util.HashMap;

public class GdataColorants extends HashMap<String, ArrayList<Gdata_Colorant>> {
}
