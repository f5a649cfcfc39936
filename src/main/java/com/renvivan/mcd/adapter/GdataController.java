/*
 * Reads a JSON stream into a keyed Gdatas container and keeps the lists stored under four keys.
 * init returns true only when parsing and all four lookups finish. Parse and IO errors are printed
 * and give false. Only the first list is reachable from outside, through findAll and findById.
 */
package com.renvivan.mcd.adapter;

import com.renvivan.mcd.gdataclasses.Gdata;
import com.renvivan.mcd.gdataclasses.Gdatas;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.MappingJsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.ArrayList;

public class GdataController {
	private ObjectMapper objectMapper = null;
	private JsonFactory jsonFactory = null;
	private JsonParser jp = null;
	private ArrayList<Gdata> gdatas = null;
	private ArrayList<Gdata> gdatas1 = null;
	private ArrayList<Gdata> gdatas2 = null;
	private ArrayList<Gdata> gdatas3 = null;
	private Gdatas mgdatas = null;
     Gdatas gdatasresponse;
	public GdataController() {
		// ANY visibility on all accessors lets Jackson bind private fields that have no getters or
		// setters.
		objectMapper = new ObjectMapper().setVisibility(PropertyAccessor.ALL,
				JsonAutoDetect.Visibility.ANY);

		jsonFactory = new MappingJsonFactory();
	}

	public boolean init(InputStream is) throws MalformedURLException {
		boolean flag = false;
		try {

			// The reader has no charset argument, so the stream is decoded with the platform
			// default charset.
			jp = jsonFactory.createJsonParser(new InputStreamReader(is));

			mgdatas = objectMapper.readValue(jp, Gdatas.class);
			gdatas = mgdatas.get("GDATA1");
			gdatas1 = mgdatas.get("GDATA2");
			gdatas2 = mgdatas.get("GDATA3");
			gdatas3 = mgdatas.get("GDATA4");

			flag = true;

		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return flag;
	}

	public ArrayList<Gdata> findAll() {
		return gdatas;
	}

	/**
	 * id is a position in the GDATA1 list, not a field value. It must be within 0..size-1, and
	 * init must have succeeded first.
	 */
	public Gdata findById(int id) {
		return gdatas.get(id);
	}

}
