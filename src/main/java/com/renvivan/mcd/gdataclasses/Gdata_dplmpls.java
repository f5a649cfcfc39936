/*
 * A map from a string key to a list of Gdata_dplmpl rows.
 */
package com.renvivan.mcd.gdataclasses;

import java.util.ArrayList;
import java.util.HashMap;

public class Gdata_dplmpls extends HashMap<String, ArrayList<Gdata_dplmpl>> {

}
