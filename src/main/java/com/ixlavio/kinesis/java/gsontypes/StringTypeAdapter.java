/*
 * A Gson adapter for strings whose read consumes one value and whose write passes the string
 * through unchanged.
 */
package com.ixlavio.kinesis.java.gsontypes;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a string leniently: null gives "", and numbers and booleans give their text.
 */
public class StringTypeAdapter extends TypeAdapter<String> {
    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return "";
        }
        if (token == JsonToken.BOOLEAN) {
            return String.valueOf(in.nextBoolean());
        }
        // NUMBER tokens come back as their text. An object or array token makes nextString throw.
        return in.nextString();
    }
}
