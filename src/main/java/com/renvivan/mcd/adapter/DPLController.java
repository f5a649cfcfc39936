/*
 * Parses a JSON stream with Jackson into a keyed container and keeps three lists from it: details,
 * base DPL/MPL entries and colorant DPL/MPL entries. init must run before the three getters. Until
 * it has run, or when parsing fails, the getters return null, because errors are only printed.
 */
package com.renvivan.mcd.adapter;

import com.renvivan.mcd.gdataclasses.Gdata_dplmpl;
import com.renvivan.mcd.gdataclasses.Gdata_dplmpls;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DPLController {
	private JsonParser jp = null;
	private ObjectMapper objectMapper = null;
	private JsonFactory jsonFactory = null;
	private ArrayList<Gdata_dplmpl> dplmpls = null;
	private ArrayList<Gdata_dplmpl> colorant = null;
	private ArrayList<Gdata_dplmpl> details = null;
	private Gdata_dplmpls mdplmpls = null;
	public DPLController() {
		objectMapper = new ObjectMapper();
		jsonFactory = new JsonFactory();
	}
	@JsonProperty("GDATA_details")
	public void init(InputStream is) {
		try {System.out.println("init");
		
			// A parser is built over the raw stream and bound to Gdata_dplmpls in one read.
			jp = jsonFactory.createJsonParser(is);
			mdplmpls = objectMapper.readValue(jp, Gdata_dplmpls.class);
			// A missing key leaves null.
			details = mdplmpls.get("DETAILS");
			dplmpls = mdplmpls.get("GDATA_BASE_DPL_MPL");
			colorant = mdplmpls.get("GDATA_COLORANT_DPL_MPL");

		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
public ArrayList<Gdata_dplmpl> findAllDplMpl() {
		
		return dplmpls;
	}
public ArrayList<Gdata_dplmpl> findAllColorant() {
	
	return colorant;
}
public ArrayList<Gdata_dplmpl> findDetails() {
	
	return details;
}
}
