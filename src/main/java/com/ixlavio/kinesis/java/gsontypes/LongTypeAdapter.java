/*
 * A Gson adapter for longs whose read hands off to readLenient. IntTypeAdapter calls the same
 * readLenient and casts its result to int.
 */
package com.ixlavio.kinesis.java.gsontypes;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a long leniently: null, empty or malformed values give 0, numbers may come as strings and
 * fractions are truncated.
 */
public class LongTypeAdapter extends TypeAdapter<Long> {
    @Override
    public void write(JsonWriter out, Long value) throws IOException {
        out.value(value);
    }

    @Override
    public Long read(JsonReader in) throws IOException {
        return readLenient(in);
    }

    /**
     * Every branch consumes exactly one value, so the reader stays in step. Objects, arrays and
     * booleans are skipped and give 0.
     */
    static long readLenient(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return 0;
        }
        if (token != JsonToken.NUMBER && token != JsonToken.STRING) {
            in.skipValue();
            return 0;
        }
        // nextString also returns the text of a NUMBER token, so both kinds of token parse the
        // same way.
        String text = in.nextString().trim();
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            try {
                // This is the fallback for fractions and exponents, so "12.7" gives 12. The cast
                // clamps doubles that are out of range to Long's limits.
                return (long) Double.parseDouble(text);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }
}
